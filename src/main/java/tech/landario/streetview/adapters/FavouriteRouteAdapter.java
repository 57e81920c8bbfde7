/*
 * Lists saved favourite routes with their endpoints and distance, opens RouteActivity for a tapped
 * route, and deletes a route after a long press is confirmed. Deletion edits the same list the
 * adapter was given. It then writes the whole remaining list back through AppSettings.setFavRoutes
 * and refreshes every row, so the stored favourites and the shown rows stay in step.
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
import tech.landario.streetview.RouteActivity;
import tech.landario.streetview.interfaces.Callback;
import tech.landario.streetview.models.FavouriteRoute;
import tech.landario.streetview.utils.AppSettings;
import tech.landario.streetview.utils.DialogUtils;

public class FavouriteRouteAdapter extends RecyclerView.Adapter<FavouriteRouteAdapter.FavouriteitemHolder>{

    private Activity activity;
    private List<FavouriteRoute> itemsList;

    public FavouriteRouteAdapter(Activity activity, List<FavouriteRoute> itemsList){
        this.activity = activity;
        this.itemsList = itemsList;
    }

    @NonNull
    @Override
    public FavouriteitemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_favourite_route, parent, false);
        return new FavouriteitemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavouriteitemHolder holder, final int position) {

        final FavouriteRoute favouriteRoute = itemsList.get(position);

        holder.to.setText(favouriteRoute.getTitleTo());
        holder.from.setText(favouriteRoute.getTitleFrom());

        // A distance of 1000 or more is divided by 1000 and shown in kilometres; anything smaller
        // is shown in metres as it is. For example, 1500.0 becomes "1.5km" and 850.0 becomes
        // "850.0m", because a double is appended in its default string form.
        double distance = favouriteRoute.getDistance();
        if(distance >= 1000){
            holder.tvDistance.setText((distance/1000) + "km");
        } else {
            holder.tvDistance.setText(distance + "m");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each endpoint value is sent together with its display title, so the opened
                // activity gets both the route data and the names for it from this one intent.
                activity.startActivity(new Intent(activity, RouteActivity.class).
                putExtra("ROUTE_TO", favouriteRoute.getDest()).
                            putExtra("ROUTE_FROM",favouriteRoute.getFrom()).
                            putExtra("ROUTE_FROM_NAME",favouriteRoute.getTitleFrom()).
                            putExtra("ROUTE_TO_NAME",favouriteRoute.getTitleTo()));
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Nothing is deleted until the dialog reports true; a null or false result leaves
                // the list unchanged.
                DialogUtils.confirmationDialog(activity, "Are you sure you want to delete this item?", new Callback<Boolean>() {
                    @Override
                    public void call(Boolean confirmed) {
                        if(confirmed != null && confirmed){
                            removeItem(position);
                        }
                    }
                });

                // Returning true consumes the long press, so it does not also count as an ordinary
                // click that would open the route.
                return true;
            }
        });

    }

    /**
     * Removes the item by index, saves the shortened list, then redraws all rows.
     * notifyDataSetChanged rebinds every holder, so each row's listeners pick up its new position
     * after the list shifts.
     */
    private void removeItem(int position) {
        itemsList.remove(position);
        AppSettings.setFavRoutes(itemsList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows instead of failing on size().
        if(itemsList == null) {
            return 0;
        }

        return itemsList.size();
    }

    public class FavouriteitemHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView from;
        private TextView to;
        private TextView tvDistance;

        FavouriteitemHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            from = view.findViewById(R.id.tvFrom);
            to = view.findViewById(R.id.tvTo);
            tvDistance = view.findViewById(R.id.tvDistance);
        }
    }
}
