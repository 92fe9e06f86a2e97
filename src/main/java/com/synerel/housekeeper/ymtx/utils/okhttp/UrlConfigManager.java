/*
 * Looks up request endpoints by key in the app's url XML resource, loading them into a static list
 * on the first lookup. Each Node element becomes a URLData holding its key, its net type and
 * BASE_URL joined to its relative Url. getURLData loads the list lazily, refreshUrl reloads it,
 * and getAuthorKeyURL fetches the getAuthKey entry using the application instance.
 */
package com.synerel.housekeeper.ymtx.utils.okhttp;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.URLData;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UrlConfigManager {
    /**
     * Shared by all callers and rebuilt whole on each load; it is null until the first lookup.
     */
    private static ArrayList<URLData> urlList;

    /**
     * Public and assignable; a new value only affects lists built afterwards, for example through
     * refreshUrl.
     */
    public static String BASE_URL = MyApplication.BASE_URL;

    private static void fetchUrlDataFromXml(Context context) {
        // The list is replaced before parsing starts, so a parse error leaves only the nodes read
        // up to that point.
        urlList = new ArrayList<URLData>();
        Resources res = context.getApplicationContext().getResources();
        XmlResourceParser xrp = res.getXml(R.xml.url);
        try {
            int event = xrp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:
                        String tagName = xrp.getName();
                        // Only Node tags are read; all other tags are skipped.
                        if ("Node".equals(tagName)) {
                            String key = xrp.getAttributeValue(null, "Key");
                            URLData data = new URLData();
                            data.setKey(key);
                            data.setNetType(xrp.getAttributeValue(null, "NetType"));
                            data.setUrl(BASE_URL + xrp.getAttributeValue(null, "Url"));
                            urlList.add(data);
                        }
                        break;
                }
                event = xrp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the parser whether or not parsing succeeded.
            xrp.close();
        }
    }

    public static URLData getURLData(Context context, String keyword) {
        // An empty list also triggers a reload, so a resource with no Node entries is parsed again
        // on every lookup.
        if (urlList == null || urlList.isEmpty()) {
            fetchUrlDataFromXml(context);
        }
        for (URLData data : urlList) {
            if (keyword.equals(data.getKey())) {
                return data;
            }
        }
        // An unknown key returns a blank URLData rather than null, so a caller's null check does
        // not catch it.
        return new URLData();
    }


    public static void refreshUrl(Context context){
        fetchUrlDataFromXml(context);
    }

    public static URLData getAuthorKeyURL() {
        // Uses the application instance as the context, so no Activity is needed.
        return UrlConfigManager.getURLData(MyApplication.getInstance(), "getAuthKey");
    }
}
