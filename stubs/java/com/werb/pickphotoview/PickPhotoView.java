// Stand-in for the PickPhotoView library (com.werb.pickphotoview): a builder that opens
// PickPhotoActivity for result with request code 21793. Only the grid's span count and the
// title bar colours are used; the picker always returns one photo, offers no camera and lists
// no GIFs, so the other settings are accepted and have no effect.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

public class PickPhotoView {

    public static class Builder {

        private final Activity activity;
        private int spanCount = 3;
        private String toolbarColor = "#000000";
        private String toolbarIconColor = "#FFFFFF";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPickPhotoSize(int size) {
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder setLightStatusBar(boolean lightStatusBar) {
            return this;
        }

        public Builder setStatusBarColor(String color) {
            return this;
        }

        public Builder setToolbarColor(String color) {
            toolbarColor = color;
            return this;
        }

        public Builder setToolbarIconColor(String color) {
            toolbarIconColor = color;
            return this;
        }

        public Builder setClickSelectable(boolean clickSelectable) {
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, PickPhotoActivity.class);
            intent.putExtra(PickPhotoActivity.EXTRA_SPAN_COUNT, spanCount);
            intent.putExtra(PickPhotoActivity.EXTRA_TOOLBAR_COLOR, toolbarColor);
            intent.putExtra(PickPhotoActivity.EXTRA_TOOLBAR_ICON_COLOR, toolbarIconColor);
            activity.startActivityForResult(intent, 21793);
        }
    }
}
