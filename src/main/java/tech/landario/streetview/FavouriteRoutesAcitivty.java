package tech.landario.streetview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import tech.landario.streetview.adapters.FavouriteRouteAdapter;
import tech.landario.streetview.utils.AppSettings;

/**
 * Lists the saved routes. A tap reopens one in RouteActivity; a long press deletes it after
 * confirmation.
 */
public class FavouriteRoutesAcitivty extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView rvItems = findViewById(R.id.rvItems);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        rvItems.setAdapter(new FavouriteRouteAdapter(this, AppSettings.getFavRoutes()));
    }
}
