package com.zenrimex.cloudphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrimex.cloudphotoframes.FrameImages.FrameResourceItems;
import com.zenrimex.cloudphotoframes.Utility.Shared;

/**
 * Frame list of the category chosen through Shared (str_cat_name, str_cat_frame_count,
 * str_cat_file_link). A tap opens the editor for the frame's type: "D" DualFrameActivity, "SL"
 * SingleFrameLandActivity; other types do nothing.
 */
public class FrameActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setTitle(Shared.str_cat_name);

            // The count is text such as "07"; a non-numeric value lands in the catch below and
            // leaves the grid empty.
            int frame_count = Integer.parseInt(Shared.str_cat_frame_count);
            Shared.get_FrameImagesResource(this, frame_count, Shared.str_cat_file_link);

            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mRecyclerView.setAdapter(new FrameAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImage;

            ViewHolder(View v) {
                super(v);
                this.mImage = (ImageView) v.findViewById(R.id.frame_image);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(FrameActivity.this).inflate(R.layout.frame_grid_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mImage.setImageResource(Shared.cat_frame_resource_list.get(position).getStr_frame_sampleLink());
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    FrameResourceItems item = Shared.cat_frame_resource_list.get(position);
                    // The editors read the frame from Shared: on screen 1 the link is the
                    // drawable id as decimal text, and the number is the 1-based index.
                    Shared.int_screen_num = 1;
                    Shared.str_cat_frame_link = String.valueOf(item.getStr_frame_imgLink());
                    Shared.str_frame_number = String.valueOf(position + 1);
                    if (item.getStr_frame_cat_type().equals("D")) {
                        startActivity(new Intent(FrameActivity.this, DualFrameActivity.class));
                    } else if (item.getStr_frame_cat_type().equals("SL")) {
                        startActivity(new Intent(FrameActivity.this, SingleFrameLandActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return Shared.cat_frame_resource_list.size();
        }
    }
}
