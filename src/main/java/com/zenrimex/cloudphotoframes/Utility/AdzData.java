package com.zenrimex.cloudphotoframes.Utility;

import android.graphics.Bitmap;

/**
 * One entry of the promoted-apps list: name, package, store link, image URL and the downloaded
 * image, which stays null when the download failed.
 */
public class AdzData {

    String adz_name = "";
    String adz_package = "";
    String adz_link = "";
    String adz_image_url = "";
    Bitmap adz_bitmap = null;


    public void setAdz_name(String adz_name) {
        this.adz_name = adz_name;
    }

    public void setAdz_package(String adz_package) {
        this.adz_package = adz_package;
    }

    public void setAdz_link(String adz_link) {
        this.adz_link = adz_link;
    }

    public String getAdz_image_url() {
        return adz_image_url;
    }

    public void setAdz_image_url(String adz_image_url) {
        this.adz_image_url = adz_image_url;
    }

    public void setAdz_bitmap(Bitmap adz_bitmap) {
        this.adz_bitmap = adz_bitmap;
    }
}
