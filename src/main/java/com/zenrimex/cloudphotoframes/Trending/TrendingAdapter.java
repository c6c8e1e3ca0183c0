/*
 * Binds a caller-supplied list of TrendingItems to grid tiles. Each tile loads its sample image
 * URL through Picasso; a tap writes the item's frame URL and name into Shared with screen number
 * 2, then starts the editor chosen by the item's type.
 */
package com.zenrimex.cloudphotoframes.Trending;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenrimex.cloudphotoframes.DualFrameActivity;
import com.zenrimex.cloudphotoframes.R;
import com.zenrimex.cloudphotoframes.SingleFrameLandActivity;
import com.zenrimex.cloudphotoframes.Utility.Shared;

import java.util.ArrayList;

/**
 * Grid adapter for trending tiles, each showing its sample image from the network. A tap opens the
 * editor on the remote frame (screen 2): DualFrameActivity for type "D", else
 * SingleFrameLandActivity.
 */
public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.ViewHolder> {
    private ArrayList<TrendingItems> trendItems;
    private Context mContext;

    public TrendingAdapter(Context context, ArrayList<TrendingItems> list) {
        // The caller's list is kept by reference, and the tile count and clicks read it at each
        // use.
        this.trendItems = list;
        this.mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImage;

        public ViewHolder(View v) {
            super(v);
            this.mImage = (ImageView) v.findViewById(R.id.trending_image);
        }
    }

    @Override
    public TrendingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.trending_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TrendingAdapter.ViewHolder holder, final int position) {
        // Each bind starts a new load into the holder's view.
        Picasso.with(this.mContext).load((this.trendItems.get(position)).getStr_TrendSamplePath()).into(holder.mImage);
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The editors read the frame from Shared: on screen 2 the link is the frame URL.
                TrendingItems item = trendItems.get(position);
                Shared.int_screen_num = 2;
                Shared.str_cat_frame_link = item.getStr_TrendImagePath();
                Shared.str_cat_name = item.getStr_TrendName();
                // On screen 2 the frame number is the trend name, not an index.
                Shared.str_frame_number = item.getStr_TrendName();
                Intent intent;
                // Every type except "D", empty included, opens the landscape single editor,
                // whereas FrameActivity ignores unknown types.
                if (item.getStr_TrenCat().equals("D")) {
                    intent = new Intent(mContext, DualFrameActivity.class);
                } else {
                    intent = new Intent(mContext, SingleFrameLandActivity.class);
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.trendItems.size();
    }
}
