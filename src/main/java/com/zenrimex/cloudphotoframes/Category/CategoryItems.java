/*
 * Plain holder for one category's name, frame count, ID, image name, file link and display ID, all
 * kept as strings with getters and setters.
 */
package com.zenrimex.cloudphotoframes.Category;

public class CategoryItems {

	/**
	 * Fields start as empty strings, so a getter returns null only if a setter was given null;
	 * they are package-private, so other classes in this package can read them directly.
	 */
	String str_CatName = "";
	String str_CatFrameCount = "";
	String str_CatID = "";
	String str_CatImageName = "";
	String str_CatFileLink = "";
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

    public String getStr_CatImageName() {
        return str_CatImageName;
    }

    public void setStr_CatImageName(String str_CatImageName) {
        this.str_CatImageName = str_CatImageName;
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
