/*
 * Shows a fixed list of FamousPlace entries as rows with an image and a name, and opens
 * StreetViewActivity at a row's coordinates when the row is tapped. The activity passed in does
 * three jobs: it is the inflater context, the source for resource lookups and the launcher for the
 * intent. The list is read by index on each bind and is not copied.
 */
package tech.landario.streetview.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tech.landario.streetview.R;
import tech.landario.streetview.StreetViewActivity;
import tech.landario.streetview.models.FamousPlace;

public class FamousPlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<FamousPlace> famousPlaces;

    public FamousPlacesAdapter(Activity activity,List<FamousPlace> famousPlaces){
        this.activity = activity;
        this.famousPlaces = famousPlaces;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.famous_place_item, parent, false);
        return new FamousPlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final FamousPlace famousPlace = famousPlaces.get(position);

        FamousPlaceViewHolder famousPlaceHolder = (FamousPlaceViewHolder) holder;

        famousPlaceHolder.tvName.setText(famousPlace.getPlaceName());

        // The model names its drawable with a string, so the resource id is looked up by that name
        // in this app's package at bind time. The name has to match a drawable resource for an
        // image to appear.
        famousPlaceHolder.ivFamousPlace.setImageResource(activity.getResources().getIdentifier(famousPlace.getDrawable(), "drawable", activity.getPackageName()));

        famousPlaceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The coordinates travel as two extras under the LATITUDE and LONGITUDE keys, the
                // same keys the favourite Street View adapter uses for the same activity.
                activity.startActivity(new Intent(activity,StreetViewActivity.class)
                        .putExtra("LATITUDE",famousPlace.getLat())
                        .putExtra("LONGITUDE",famousPlace.getLng()));

            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the RecyclerView shows no rows instead of calling size()
        // on null.
        if(famousPlaces == null) {
            return 0;
        }

        return famousPlaces.size();
    }

    public class FamousPlaceViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivFamousPlace;
        private TextView tvName;

        FamousPlaceViewHolder(@NonNull View view) {
            super(view);

            ivFamousPlace = view.findViewById(R.id.ivFamousPlace);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
