/*
 * Lists saved favourite Street View spots by title, opens StreetViewActivity at a tapped spot's
 * location, and deletes a spot after a confirmed long press. Deletion changes the list passed to
 * the constructor, saves what is left through AppSettings.setFavStreetView and refreshes all rows,
 * so storage and display stay aligned.
 */
package tech.landario.streetview.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tech.landario.streetview.R;
import tech.landario.streetview.StreetViewActivity;
import tech.landario.streetview.interfaces.Callback;
import tech.landario.streetview.models.FavouriteStreetView;
import tech.landario.streetview.utils.AppSettings;
import tech.landario.streetview.utils.DialogUtils;

public class FavouriteStreetViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    private List<FavouriteStreetView> itemsList;

    public FavouriteStreetViewAdapter(Activity activity, List<FavouriteStreetView> itemsList){
        this.activity = activity;
        this.itemsList = itemsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_favourite_street, parent, false);
        return new FavouriteStreetHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates FavouriteStreetHolder
        // instances.
        FavouriteStreetHolder streetHolder = (FavouriteStreetHolder) holder;

        final FavouriteStreetView favouriteStreetView = itemsList.get(position);

        streetHolder.tvTitle.setText(favouriteStreetView.getTitle());

        streetHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved location is split into two double extras under the same LATITUDE and
                // LONGITUDE keys the famous places adapter uses.
                activity.startActivity(new Intent(activity, StreetViewActivity.class)
                        .putExtra("LATITUDE", favouriteStreetView.getLocation().latitude)
                        .putExtra("LONGITUDE", favouriteStreetView.getLocation().longitude));
            }
        });

        streetHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only an explicit true from the dialog deletes the item; null and false keep it.
                // Returning true below consumes the long press, so no click follows it.
                DialogUtils.confirmationDialog(activity, "Are you sure you want to delete this item?", new Callback<Boolean>() {
                    @Override
                    public void call(Boolean confirmed) {
                        if(confirmed != null && confirmed){
                            removeItem(position);
                        }
                    }
                });
                return true;
            }
        });

    }

    /**
     * Saving the whole list after the removal replaces the stored favourites. The full refresh
     * rebinds each row, so the position it captures matches the shifted list.
     */
    private void removeItem(int position) {
        itemsList.remove(position);
        AppSettings.setFavStreetView(itemsList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty and gives no rows.
        if(itemsList == null) {
            return 0;
        }

        return itemsList.size();
    }

    public class FavouriteStreetHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        FavouriteStreetHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}
