package com.zenrimex.cloudphotoframes.FrameImages;

/**
 * One frame of a category: its type ("D", "SL", "P" or empty) and the drawable resource ids of its
 * thumbnail and full image, which stay 0 until set.
 */
public class FrameResourceItems {

    String str_frame_cat_type = "";
    int str_frame_sampleLink = 0;
    int str_frame_imgLink = 0;


    public String getStr_frame_cat_type() {
        return str_frame_cat_type;
    }

    public void setStr_frame_cat_type(String str_frame_cat_type) {
        this.str_frame_cat_type = str_frame_cat_type;
    }

    public int getStr_frame_sampleLink() {
        return str_frame_sampleLink;
    }

    public void setStr_frame_sampleLink(int str_frame_sampleLink) {
        this.str_frame_sampleLink = str_frame_sampleLink;
    }

    public int getStr_frame_imgLink() {
        return str_frame_imgLink;
    }

    public void setStr_frame_imgLink(int str_frame_imgLink) {
        this.str_frame_imgLink = str_frame_imgLink;
    }
}
