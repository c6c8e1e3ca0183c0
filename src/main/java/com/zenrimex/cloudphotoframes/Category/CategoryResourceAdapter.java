/*
 * Shows a list of categories as tiles, each with its name and a bundled drawable, and opens
 * FrameActivity when a tile is tapped. The list passed to the constructor is kept by reference and
 * read on every bind and every tap. A tap copies the chosen item's fields into static fields of
 * Shared and empties Shared.cat_frame_resource_list. It then starts FrameActivity with no extras,
 * so that shared state is the only thing here that carries the selection forward. Each tap is also
 * logged as a "category" event to both Firebase Analytics and Flurry.
 */
package com.zenrimex.cloudphotoframes.Category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrimex.cloudphotoframes.FrameActivity;
import com.zenrimex.cloudphotoframes.R;
import com.zenrimex.cloudphotoframes.Utility.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryResourceAdapter extends RecyclerView.Adapter<CategoryResourceAdapter.ViewHolder> {
    /**
     * Not copied: getItemCount and each bind see whatever the caller's list holds at that moment.
     */
    private ArrayList<CategoryResourceItems> catItems;
    private Context mContext;
    /**
     * Assigned only in onCreateViewHolder. TrackEvent can rely on it because a click listener is
     * set only on a holder that onCreateViewHolder created.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public CategoryResourceAdapter(Context context, ArrayList<CategoryResourceItems> list) {
        this.catItems = list;
        this.mContext = context;
    }

    /**
     * Looks up the row's title, image, progress bar and clickable container once, so binding does
     * not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_category;
        public TextView mTileImage;
        public ImageView mImage;
        public ProgressBar mProgress;

        public ViewHolder(View v) {
            super(v);
            this.mTileImage = (TextView) v.findViewById(R.id.title_imgeOne);
            this.mImage = (ImageView) v.findViewById(R.id.imageOne);
            this.mProgress = (ProgressBar) v.findViewById(R.id.pbrOne);
            this.rl_category = (RelativeLayout) v.findViewById(R.id.rlOne);
        }
    }

    @Override
    public CategoryResourceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // lets the row's layout parameters take effect.
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.image_grid_with_title_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryResourceAdapter.ViewHolder holder, final int position) {
        holder.mTileImage.setText(this.catItems.get(position).getStr_CatName());
        // Images come from local resources and are set at once, so the row's progress bar is
        // hidden straight away.
        holder.mProgress.setVisibility(View.GONE);
        holder.mImage.setImageResource(this.catItems.get(position).getStr_CatImagePath());
        holder.rl_category.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Tapping the first tile copies item 0's name, frame count, file link, ID and
                // display ID into Shared before FrameActivity starts.
                Shared.str_cat_name = catItems.get(position).getStr_CatName();
                Shared.str_cat_frame_count = catItems.get(position).getStr_CatFrameCount();
                Shared.str_cat_file_link = catItems.get(position).getStr_CatFileLink();
                Shared.str_catID = catItems.get(position).getStr_CatID();
                Shared.str_catDisplayID = catItems.get(position).getStr_CatDisplayID();
                // Empties the shared frame list so nothing from an earlier selection is left in it
                // when FrameActivity opens.
                Shared.cat_frame_resource_list.clear();
                // Runs after the Shared writes above, so both logs carry the values of the tile
                // just tapped.
                TrackEvent(Shared.str_cat_name, Shared.str_catID);
                FlurryEvent(Shared.str_cat_name, Shared.str_catID);
                Intent fetch_images_intent = new Intent(mContext, FrameActivity.class);
                mContext.startActivity(fetch_images_intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.catItems.size();
    }


    /**
     * Sends one "category" Firebase event with the name and ID as string parameters.
     */
    private void TrackEvent (String catName, String catID){
        Bundle bundle = new Bundle();
        bundle.putString("category_name", catName);
        bundle.putString("category_id", catID);
        this.mFirebaseAnalytics.logEvent("category", bundle);
    }

    private void FlurryEvent (String catName, String catID){
        Map<String, String> flurry_params = new HashMap<>();
        flurry_params.put("category_name", catName);
        flurry_params.put("category_id", catID);
        // The true flag starts a timed event, and the next line ends it at once, so Flurry records
        // it with almost no duration.
        FlurryAgent.logEvent("category", flurry_params, true);
        FlurryAgent.endTimedEvent("category");
    }
}
