package com.zenrimex.cloudphotoframes.Trending;

/**
 * One trending frame: its name, its type ("D" or another frame type), and the URLs of its sample
 * and full frame image. Every field starts as an empty string.
 */
public class TrendingItems {

    String str_TrendName = "";
    String str_TrenCat = "";
    String str_TrendSamplePath = "";
    String str_TrendImagePath = "";


    public String getStr_TrendName() {
        return str_TrendName;
    }

    public void setStr_TrendName(String str_TrendName) {
        this.str_TrendName = str_TrendName;
    }

    public String getStr_TrenCat() {
        return str_TrenCat;
    }

    public void setStr_TrenCat(String str_TrenCat) {
        this.str_TrenCat = str_TrenCat;
    }

    public String getStr_TrendSamplePath() {
        return str_TrendSamplePath;
    }

    public void setStr_TrendSamplePath(String str_TrendSamplePath) {
        this.str_TrendSamplePath = str_TrendSamplePath;
    }

    public String getStr_TrendImagePath() {
        return str_TrendImagePath;
    }

    public void setStr_TrendImagePath(String str_TrendImagePath) {
        this.str_TrendImagePath = str_TrendImagePath;
    }
}
