/*
 * Shows the places of one category in a list. The category comes from the CATEGORY extra and also
 * becomes the action bar title. The raw JSON is parsed on every creation into a map from category
 * name to places, and the list for this category goes to the adapter.
 */
package tech.landario.streetview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import tech.landario.streetview.adapters.FamousPlacesAdapter;
import tech.landario.streetview.models.FamousPlace;

/**
 * Lists the famous places of the CATEGORY extra, read from res/raw/famous_places.json. A tap
 * opens Street View there.
 */
public class FamousPlacesActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String category = getIntent().getStringExtra("CATEGORY");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(category);
        }
        // The anonymous TypeToken subclass keeps the full generic map type, which Gson needs to
        // build FamousPlace objects instead of untyped maps.
        Type type = new TypeToken<Map<String, List<FamousPlace>>>() {}.getType();
        Map<String, List<FamousPlace>> places = new Gson().fromJson(
                new InputStreamReader(getResources().openRawResource(R.raw.famous_places)), type);
        RecyclerView rvItems = findViewById(R.id.rvItems);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        // get returns null when the file has no key equal to the extra.
        rvItems.setAdapter(new FamousPlacesAdapter(this, places.get(category)));
    }
}
