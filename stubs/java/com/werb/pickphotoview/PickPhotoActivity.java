// Stand-in for the PickPhotoView library (com.werb.pickphotoview): the picker screen. It lists
// the jpg/jpeg/png files under the public Pictures and DCIM folders, newest first, as a grid of
// thumbnails; a tap returns RESULT_OK with the file's absolute path in an ArrayList<String> extra
// "intent_img_list_select". Back returns RESULT_CANCELED (the default result).
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PickPhotoActivity extends Activity {

    static final String EXTRA_SPAN_COUNT = "span_count";
    static final String EXTRA_TOOLBAR_COLOR = "toolbar_color";
    static final String EXTRA_TOOLBAR_ICON_COLOR = "toolbar_icon_color";

    private final List<File> files = new ArrayList<>();
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header below is the title bar, so the theme's own one is dropped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        Intent intent = getIntent();
        int span = Math.max(1, intent.getIntExtra(EXTRA_SPAN_COUNT, 3));
        thumbSize = getResources().getDisplayMetrics().widthPixels / span;

        TextView title = new TextView(this);
        title.setText(files.isEmpty() ? "No photos found" : "Pick a photo");
        title.setTextSize(20);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setBackgroundColor(Color.parseColor(extra(EXTRA_TOOLBAR_COLOR, "#000000")));
        title.setTextColor(Color.parseColor(extra(EXTRA_TOOLBAR_ICON_COLOR, "#FFFFFF")));

        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PickPhotoActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbSize));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(thumbnail(files.get(position)));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> selected = new ArrayList<>();
                selected.add(files.get(position).getAbsolutePath());
                Intent data = new Intent();
                data.putStringArrayListExtra("intent_img_list_select", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                collect(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(f);
            }
        }
    }

    /** Decodes the file subsampled by a power of two, no smaller than the grid cell. */
    private Bitmap thumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= thumbSize && options.outHeight / (sample * 2) >= thumbSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private String extra(String name, String otherwise) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : otherwise;
    }
}
