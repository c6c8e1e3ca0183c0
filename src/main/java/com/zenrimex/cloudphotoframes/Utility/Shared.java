/*
 * Keeps app-wide static state that the screens share: category, frame, trending and ad lists, plus
 * the currently chosen category, frame and bitmaps. The category builders turn fixed names and
 * drawable-name patterns into lists. Each category's file-link prefix is later passed, with its
 * frame count, to get_FrameImagesResource to list that category's frames. Other methods fill lists
 * from JSON or plain HTTP, transform bitmaps, keep a persistent user id in SharedPreferences, and
 * hold activities by name so one screen can finish another.
 */
package com.zenrimex.cloudphotoframes.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.zenrimex.cloudphotoframes.Category.CategoryItems;
import com.zenrimex.cloudphotoframes.Category.CategoryResourceItems;
import com.zenrimex.cloudphotoframes.Category.TopBarItems;
import com.zenrimex.cloudphotoframes.FrameImages.FrameResourceItems;
import com.zenrimex.cloudphotoframes.Trending.TrendingItems;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shared {

    /**
     * Every list below is static and is cleared and refilled by its builder, so readers always see
     * the result of the latest call for the whole process.
     */
    public static ArrayList<CategoryItems> cat_list = new ArrayList<>();
    public static ArrayList<CategoryResourceItems> cat_list_resource = new ArrayList<>();
    public static ArrayList<CategoryResourceItems> rip_list_resource = new ArrayList<>();
    public static ArrayList<TopBarItems> cat_topbar_list = new ArrayList<>();
    public static ArrayList<FrameResourceItems> cat_frame_resource_list = new ArrayList<>();
    public static ArrayList<TrendingItems> trending_frame_list = new ArrayList<>();
    public static ArrayList<AdzData> adzList = new ArrayList<>();
    public static ArrayList<UserData> userData = new ArrayList<>();
    public static int intAdz = 0;
    public static Boolean isInternetPresent = false,isNewVersionPresent = false;
    /**
     * Replaced with a fresh JSONfunctions on each JSON load, so it holds the instance from the
     * most recent load only.
     */
    public static JSONfunctions get_array_list;
    public static Bitmap bm_prisma = null,bm_result_prisma = null;
    public static String str_frame_number = "";
    public static String share_image_path = "";
    public static int int_screen_num = 0;
    public static String str_cat_name = "",str_cat_frame_count = "",str_cat_frame_link = "",str_cat_file_link = "",str_catID = "",str_catDisplayID="";
    public static Uri image_shareUri;
    /**
     * Reassigned from the Context on each user-id call instead of being cached once.
     */
    private static SharedPreferences sharecloud;
    private static String MY_PREFS_NAME = "CPF";
    /**
     * Preference key under which the persistent user id is stored in the "CPF" preferences file.
     */
    private static final String MIXPANEL_DISTINCT_ID_NAME = "CPF $UserId";
    /**
     * Created lazily by addActivities; stays null until the first registration, which is why
     * removeActivity checks for null.
     */
    private static HashMap<String, Activity> screenStack;

    /**
     * Builds the four fixed RIP categories with ids 1 to 4. The thumbnail for index i is the
     * drawable named "rip_" + i, looked up by name, so index 2 uses rip_2. getIdentifier returns 0
     * when no such drawable exists.
     */
    public static void GetRIP(Context ctx) {
        try {
            // Cleared first so repeated calls replace the list instead of appending duplicates.
            rip_list_resource.clear();
            for (int i = 0; i < 4; i++) {
                CategoryResourceItems menu = new CategoryResourceItems();
                if (i == 0) {
                    menu.setStr_CatName("RIP double frames");
                    menu.setStr_CatFrameCount("4");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("1");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("rip_" + i, "drawable",
                            ctx.getPackageName()));
                    // The file link is a drawable-name prefix, not a URL; get_FrameImagesResource
                    // appends frame numbers to it, and its value picks the frame type there.
                    menu.setStr_CatFileLink("rdf_");
                } else if (i == 1) {
                    menu.setStr_CatName("RIP single frames");
                    menu.setStr_CatFrameCount("4");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("2");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("rip_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("rsf_");
                } else if (i == 2) {
                    menu.setStr_CatName("RIP quotes double");
                    menu.setStr_CatFrameCount("4");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("3");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("rip_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("rdq_");
                } else if (i == 3) {
                    menu.setStr_CatName("RIP quotes single");
                    menu.setStr_CatFrameCount("4");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("4");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("rip_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("rsq_");
                }
                rip_list_resource.add(menu);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as GetRIP for the eight main categories, ids 1 to 8, with thumbnails cat_0 to
     * cat_7. The frame count is kept as text and should match how many numbered drawables exist
     * for the category's prefix.
     */
    public static void get_CatlistResource(Context ctx) {
        try {
            cat_list_resource.clear();
            for (int i = 0; i < 8; i++) {
                CategoryResourceItems menu = new CategoryResourceItems();
                if (i == 0) {
                    menu.setStr_CatName("Double Cloud Frames");
                    // Frame counts are strings; "07" and "08" below keep a leading zero.
                    menu.setStr_CatFrameCount("35");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("1");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("cat_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("f_");
                } else if (i == 1) {
                    menu.setStr_CatName("Best Cloud Frames");
                    menu.setStr_CatFrameCount("30");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("2");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("cat_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("fs_");
                } else if (i == 2) {
                    menu.setStr_CatName("Classic Cloud Frames");
                    menu.setStr_CatFrameCount("20");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("3");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("cat_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("cl_");
                } else if (i == 3) {
                    menu.setStr_CatName("2018 Cloud Frames");
                    menu.setStr_CatFrameCount("20");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("4");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("cat_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("cf_");
                } else if (i == 4) {
                    menu.setStr_CatName("Cloudy Frames");
                    menu.setStr_CatFrameCount("13");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("5");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("cat_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("fl_");
                } else if (i == 5) {
                    menu.setStr_CatName("Winter Cloud Frames");
                    menu.setStr_CatFrameCount("07");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("6");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("cat_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("w_");
                } else if (i == 6) {
                    menu.setStr_CatName("Holy Cloud Frames");
                    menu.setStr_CatFrameCount("12");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("7");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("cat_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("h_");
                } else if (i == 7) {
                    menu.setStr_CatName("Snow Frames");
                    menu.setStr_CatFrameCount("08");
                    menu.setStr_CatDisplayID("1");
                    menu.setStr_CatID("8");
                    menu.setStr_CatImagePath(ctx.getResources().getIdentifier("cat_" + i, "drawable",
                            ctx.getPackageName()));
                    menu.setStr_CatFileLink("s_");
                }
                cat_list_resource.add(menu);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists frames numbered 1 to max_frames for a drawable prefix. Example: prefix "f_" and i = 3
     * give sample drawable "f_3s", full drawable "f_3" and type "D". A max_frames of zero or less
     * leaves the list empty.
     */
    public static void get_FrameImagesResource(Context ctx, int max_frames, String str_fileName) {
        try {
            cat_frame_resource_list.clear();
            String frame_type = "";
            // Numbering starts at 1, unlike the category thumbnails, which start at 0.
            for (int i = 1; i <= max_frames; i++) {
                FrameResourceItems menu = new FrameResourceItems();
                int sampleID = ctx.getResources().getIdentifier(str_fileName + i + "s", "drawable", ctx.getPackageName());
                int downloadID = ctx.getResources().getIdentifier(str_fileName + i, "drawable", ctx.getPackageName());
                // Prefixes "f_", "rdq_" and "rdf_" give type "D", the "SL" group below gives "SL",
                // and "pip_" gives "P". Matching ignores case.
                if (str_fileName.equalsIgnoreCase("f_") || str_fileName.equalsIgnoreCase("rdq_") ||
                        str_fileName.equalsIgnoreCase("rdf_")) {
                    frame_type = "D";
                    menu.setStr_frame_imgLink(downloadID);
                } else if (str_fileName.equalsIgnoreCase("fs_") || str_fileName.equalsIgnoreCase("s_") ||
                        str_fileName.equalsIgnoreCase("h_") || str_fileName.equalsIgnoreCase("w_") ||
                        str_fileName.equalsIgnoreCase("fl_") || str_fileName.equalsIgnoreCase("cf_") ||
                        str_fileName.equalsIgnoreCase("cl_") || str_fileName.equalsIgnoreCase("rsq_") ||
                        str_fileName.equalsIgnoreCase("rsf_")) {
                    frame_type = "SL";
                    menu.setStr_frame_imgLink(downloadID);
                } else if (str_fileName.equalsIgnoreCase("pip_")) {
                    frame_type = "P";
                    menu.setStr_frame_imgLink(downloadID);
                }
                menu.setStr_frame_cat_type(frame_type);
                menu.setStr_frame_sampleLink(sampleID);
                cat_frame_resource_list.add(menu);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the top-bar list from the "category" array of the JSONObject that getJSONfromURL
     * returns for str_response. Each item needs string fields "category_id" and "name".
     */
    public static void get_CatTopBarlist(Context ctx, String str_response) {
        try {
            cat_topbar_list.clear();
            JSONObject json;
            JSONArray array;
            String strR = "category", str_CatID = "category_id", str_CatName = "name";
            get_array_list = new JSONfunctions();
            json = get_array_list.getJSONfromURL(str_response, ctx);
            // A null result from getJSONfromURL throws a NullPointerException here, which the
            // generic handler catches, leaving the list empty.
            array = json.getJSONArray(strR);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TopBarItems menu = new TopBarItems();
                // getString throws JSONException on a missing key, which stops the loop and keeps
                // only the items read before it.
                menu.setStr_CatID(item.getString(str_CatID));
                menu.setStr_CatName(item.getString(str_CatName));
                cat_topbar_list.add(menu);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other loaders, returns a new list instead of filling a static one. On failure it
     * returns whatever was parsed so far, possibly empty, never null. Also reads the "category"
     * array, with image_name, image_cat, sample_path and frame_path per item.
     */
    public static ArrayList<TrendingItems> get_trendingImageslist(Context ctx, String str_response) {
        ArrayList<TrendingItems> list = new ArrayList<>();
        try {
            JSONObject json;
            JSONArray array;
            String str_image_name = "image_name", str_image_cat = "image_cat", str_sample_path = "sample_path",
                    str_frame_path = "frame_path", strR = "category";
            get_array_list = new JSONfunctions();
            json = get_array_list.getJSONfromURL(str_response, ctx);
            array = json.getJSONArray(strR);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TrendingItems menu = new TrendingItems();
                menu.setStr_TrendName(item.getString(str_image_name));
                menu.setStr_TrenCat(item.getString(str_image_cat));
                menu.setStr_TrendSamplePath(item.getString(str_sample_path));
                menu.setStr_TrendImagePath(item.getString(str_frame_path));
                list.add(menu);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Downloads and decodes an image on the calling thread. An IOException, including a malformed
     * URL (MalformedURLException is a subclass), returns null, and decodeStream also returns null
     * when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales to exactly the given size, ignoring aspect ratio; the true flag turns on filtering
     * for smoother scaling.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int bitmapWidth, int bitmapHeight) {
        return Bitmap.createScaledBitmap(image, bitmapWidth, bitmapHeight, true);
    }

    /**
     * createBitmap sizes the output to the rotated bounds, so a 90-degree turn of 400x300 gives
     * 300x400, and other angles give a larger canvas with transparent corners.
     */
    public static Bitmap rotate(Bitmap bitmap, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * A scale of -1 mirrors that axis; passing true for both gives the same pixels as a 180-degree
     * rotation, and false for both gives an unchanged copy.
     */
    public static Bitmap flip(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio, which may enlarge small images.
     * Example: 4000x3000 gives ratio 1.333, so the size is 1000x750 for maxSize 1000. A portrait
     * 3000x4000 gives ratio 0.75, so height is 1000 and width is 750.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            // The int cast truncates, so the computed side can be one pixel short of the exact
            // ratio.
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Loads the "appslist" array into adzList, reading name, apppackage, appplink and image_path
     * per item. Each item's image is downloaded in turn inside the loop, so the call takes as long
     * as all downloads together.
     */
    public static void GetAdzList(Context ctx, String strUrl) {
        try {
            adzList.clear();
            JSONObject json;
            JSONArray array;
            String str_appslist = "appslist", str_apppackage = "apppackage", str_name = "name", str_appplink =
                    "appplink", str_image_path = "image_path";
            get_array_list = new JSONfunctions();
            json = get_array_list.getJSONfromURL(strUrl, ctx);
            array = json.getJSONArray(str_appslist);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AdzData adz = new AdzData();
                adz.setAdz_name(item.getString(str_name));
                adz.setAdz_package(item.getString(str_apppackage));
                adz.setAdz_link(item.getString(str_appplink));
                adz.setAdz_image_url(item.getString(str_image_path));
                Bitmap bm = getBitmapFromURL(adz.getAdz_image_url());
                // A failed download stores a null bitmap; the entry is still added.
                adz.setAdz_bitmap(bm);
                adzList.add(adz);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs a blocking OkHttp GET and returns the body as text. On IOException it returns the
     * literal string "Exception" rather than null, so callers get a string on that path either
     * way.
     */
    public static String GetUserData(String strUrl) {
        String result="";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(strUrl)
                .get()
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "Exception";
        }
        return result;
    }

    /**
     * Stores uId only when no id is saved yet, and returns the stored id after that. Example: a
     * first call with "abc" saves and returns "abc"; a later call with "xyz" still returns "abc".
     */
    public static String getUserId(Context c, String uId) {
        sharecloud = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String mixpanelDistinctID = sharecloud.getString(MIXPANEL_DISTINCT_ID_NAME, null);
        if (mixpanelDistinctID == null) {
            SharedPreferences.Editor editor = sharecloud.edit();
            editor.putString(MIXPANEL_DISTINCT_ID_NAME, uId);
            // commit writes synchronously, so the id is on disk before this returns.
            editor.commit();
            mixpanelDistinctID = uId;
        }
        return mixpanelDistinctID;
    }
    /**
     * Reads the id saved by getUserId without writing anything; returns null if getUserId has
     * never run.
     */
    public static String getUserData(Context c) {
        sharecloud = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String suId = sharecloud.getString(MIXPANEL_DISTINCT_ID_NAME, null);
        return suId;
    }

    /**
     * Registers an activity under a name so removeActivity can finish it later. The first
     * registration for a name is kept: later ones with the same name, and null activities, are
     * ignored.
     */
    public static void addActivities(String className, Activity activity) {
        if (screenStack == null)
            screenStack = new HashMap<>();

        if (activity != null && !screenStack.containsKey(className))
            screenStack.put(className, activity);
    }

// Finish and forget the cached activity registered under the given name
    public static void removeActivity(String className) {
        if (screenStack != null && screenStack.size() > 0) {
            Activity activity = screenStack.get(className);
            // isDestroyed guards against finishing an activity that has already been torn down.
            // The entry is removed only after finish is called.
            if (activity != null && !activity.isDestroyed()) {
                activity.finish();
                screenStack.remove(className);
            }
        }
    }


}
