/*
 * Shows nearby places as rows with name, address, rating and an icon loaded by Glide, and passes a
 * tapped row's place and position to the listener the caller supplied. Rows stay hidden until
 * updateList(true) is called, because isShow starts false. updateList changes the flag and rebinds
 * every row.
 */
package tech.landario.streetview.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import tech.landario.streetview.R;
import tech.landario.streetview.interfaces.OnRecyclerClickListener;
import tech.landario.streetview.models.PlaceSingleModel;
import tech.landario.streetview.utils.Utils;

public class NearbyPlacesAdapter extends RecyclerView.Adapter {

    /**
     * Every bind reads this flag. While it is false, each row is set to GONE but the item count
     * does not change, so the rows exist but take up no space.
     */
    private boolean isShow;
    private Activity context;
    private List<PlaceSingleModel> placeSingleModels = new ArrayList<>();
    private OnRecyclerClickListener<PlaceSingleModel> onRecyclerClickListener;

    public NearbyPlacesAdapter(Activity context , List<PlaceSingleModel> placeSingleModels , OnRecyclerClickListener<PlaceSingleModel> onRecyclerClickListener) {
        this.context = context;
        this.placeSingleModels = placeSingleModels;
        this.onRecyclerClickListener = onRecyclerClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nearby_place_item, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PlaceViewHolder placeHolder = (PlaceViewHolder) holder;

        // Visibility is set in both branches because holders are recycled; a row hidden earlier
        // has to be made visible again when it is rebound with isShow true.
        if (!isShow) {
            placeHolder.itemView.setVisibility(View.GONE);
        } else {

            placeHolder.itemView.setVisibility(View.VISIBLE);

            final PlaceSingleModel item = placeSingleModels.get(position);

            placeHolder.tvTitle.setText(item.getName());

            placeHolder.tvDescription.setText(item.getFormattedAddress());

            // Concatenating with an empty string turns the rating into its default string form
            // before it goes to the TextView.
            placeHolder.tvRating.setText(item.getRating() + "");

            // Each bind builds and starts its own spinner, which Glide shows as the placeholder
            // until the icon arrives.
            CircularProgressDrawable drawable = new CircularProgressDrawable(context);
            drawable.setStrokeWidth(5f);
            drawable.start();

            // The icon is decoded at 300 by 300 pixels and scaled to fit inside the ImageView
            // without cropping.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(drawable)
                    .override(300,300);

            Glide.with(context)
                    .asBitmap()
                    .apply(options)
                    .load(item.getIcon())
                    .into(placeHolder.ivPlace);

            placeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerClickListener.onItemClick(item , position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // When Utils.isEmpty reports the list empty, the count is 0 and size() is never called.
        if (Utils.isEmpty(placeSingleModels)) return 0;
        return placeSingleModels.size();
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle;
        private TextView tvDescription;
        private ImageView ivPlace;
        private TextView tvRating;

        public PlaceViewHolder(@NonNull View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            ivPlace = view.findViewById(R.id.ivPlace);
            tvRating = view.findViewById(R.id.tvRating);
        }
    }

    /**
     * Lets the caller show or hide all rows at once. notifyDataSetChanged rebinds every holder so
     * the new flag takes effect on screen.
     */
    public void updateList(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }
}
