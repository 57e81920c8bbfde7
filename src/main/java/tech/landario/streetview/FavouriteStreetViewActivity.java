/*
 * Shows the saved street views in a vertical list by handing the list that AppSettings returns to
 * the adapter. The list is read only in onCreate, so it reflects what was saved when the screen
 * was created.
 */
package tech.landario.streetview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import tech.landario.streetview.adapters.FavouriteStreetViewAdapter;
import tech.landario.streetview.utils.AppSettings;

/**
 * Lists the saved street views. A tap opens one; a long press deletes it after confirmation.
 */
public class FavouriteStreetViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView rvItems = findViewById(R.id.rvItems);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        rvItems.setAdapter(new FavouriteStreetViewAdapter(this, AppSettings.getFavStreetView()));
    }
}
