/*
 * Parses one JSON asset on every call, with no caching, and answers only the showAds flag.
 */
package com.misavio.policesuitphotoframes.json;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads assets/ad_config.json, the settings that tell whether the app shows ads.
 */
public class AdConfig {

    /** Whether ads are on; true, as shipped, when the settings can't be read. */
    public static boolean shouldShowAds(Context context) {
        try {
            InputStream in = context.getAssets().open("ad_config.json");
            try {
                // The \\A delimiter matches only at the start of input, so next() returns the
                // whole stream as one token.
                String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // A missing key also means ads are on.
                return new JSONObject(json).optBoolean("showAds", true);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return true;
        }
    }
}
