/*
 * Bean pairing a category name with its ID. Both default to empty strings.
 */
package com.zenrimex.cloudphotoframes.Category;

public class TopBarItems {

    String str_CatName = "";
    String str_CatID = "";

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
}
