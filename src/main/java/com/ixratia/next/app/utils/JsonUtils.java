/*
 * Wraps fastjson and org.json calls so that parse or serialization errors come back as null, or as
 * an empty string from parseValues, instead of as exceptions; callers must check the result.
 */
package com.ixratia.next.app.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static <T> T parseObject(String text, Class<T> clazz) {
        T object = null;
        // Null or empty text returns null without calling fastjson.
        if (!TextUtils.isEmpty(text)) {
            try {
                object = JSON.parseObject(text, clazz);
            } catch (Exception e) {
                // parse failure yields null
            }

        }
        return object;
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        List<T> object = null;
        try {
            object = JSON.parseArray(text, clazz);
        } catch (Exception e) {
            // parse failure yields null
        }
        return object;
    }


    public static String toJsonString(Object data) {
        String jsonString = null;
        try {
            jsonString = JSON.toJSONString(data);
        } catch (Exception e) {
            // serialization failure yields null
        }
        return jsonString;
    }


    public static String convertTime(Date date, String dataFormat) {
        String result = null;
        try {
            // The date is serialized as a JSON string value, so the result carries double quotes
            // around the formatted text.
            result = JSON.toJSONStringWithDateFormat(date, dataFormat);
        } catch (Exception e) {
            // formatting failure yields null
        }
        return result;
    }


    public static String parseValues(String stringData, String key) {
        String id = "";
        try {

            JSONObject jsonObject = new JSONObject(stringData);
            // optString gives an empty string for a missing key and the text form of a non-string
            // value, such as "5" for the number 5.
            id = jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return id;
    }
}
