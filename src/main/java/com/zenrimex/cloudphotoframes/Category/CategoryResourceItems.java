/*
 * Holds one category entry for the adapters: name, frame count, ID, file link and display ID as
 * strings, plus an int image.
 */
package com.zenrimex.cloudphotoframes.Category;

public class CategoryResourceItems {

    String str_CatName = "";
    String str_CatFrameCount = "";
    String str_CatID = "";
    /**
     * Holds an Android resource ID, not a path; the adapters pass it straight to
     * ImageView.setImageResource. Its default of 0 is never a valid resource ID.
     */
    int str_CatImagePath = 0;
    String str_CatFileLink = "";
    /**
     * The string fields default to empty, so a getter returns null only after a setter was given
     * null.
     */
    String str_CatDisplayID = "";


    public String getStr_CatDisplayID() {
        return str_CatDisplayID;
    }

    public void setStr_CatDisplayID(String str_CatDisplayID) {
        this.str_CatDisplayID = str_CatDisplayID;
    }

    public String getStr_CatID() {
        return str_CatID;
    }

    public void setStr_CatID(String str_CatID) {
        this.str_CatID = str_CatID;
    }

    public String getStr_CatName() {
        return str_CatName;
    }

    public void setStr_CatName(String str_CatName) {
        this.str_CatName = str_CatName;
    }

    public int getStr_CatImagePath() {
        return str_CatImagePath;
    }

    public void setStr_CatImagePath(int str_CatImagePath) {
        this.str_CatImagePath = str_CatImagePath;
    }

    public String getStr_CatFileLink() {
        return str_CatFileLink;
    }

    public void setStr_CatFileLink(String str_CatFileLink) {
        this.str_CatFileLink = str_CatFileLink;
    }

    public String getStr_CatFrameCount() {
        return str_CatFrameCount;
    }

    public void setStr_CatFrameCount(String str_CatFrameCount) {
        this.str_CatFrameCount = str_CatFrameCount;
    }
}
