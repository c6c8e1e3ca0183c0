package com.zenrimex.cloudphotoframes.Utility;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a URL and parses the body as a JSON object. A blocking network read, so it must run off
 * the main thread.
 */
public class JSONfunctions {

    /**
     * Throws on an I/O error, a non-2xx status or a body that is not a JSON object; the callers'
     * catch blocks handle it.
     */
    public JSONObject getJSONfromURL(String url, Context context) throws IOException, JSONException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return new JSONObject(response.body().string());
        } finally {
            response.close();
        }
    }
}
