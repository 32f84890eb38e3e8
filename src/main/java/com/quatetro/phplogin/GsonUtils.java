/*
 * Static helpers that turn JSON text into Java objects and back with a default Gson. Each call
 * builds a fresh Gson, so every field name is used as its JSON key and no Gson instance is shared.
 */
package com.quatetro.phplogin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {


    public static Gson getGson() {
        return new GsonBuilder().create();
    }

    /**
     * 用来将Json串转换为JavaBean
     */
    public static <T> T json2T(String json, Class<T> cls) {
        // Null input gives null; malformed JSON makes Gson throw to the caller.
        if (json == null) {
            return null;
        }
        return getGson().fromJson(json, cls);
    }

    //Json转换为List<T>
    public static <T> T jsonToList(String json, Type typeOfT) {
        // Any Type works here, not only lists, e.g. a TypeToken's type. Unlike json2T, parse
        // errors are caught: the stack trace is printed and null returned, so null means either
        // null input or bad JSON.
        try {
            if (json == null) {
                return null;
            }
            return getGson().fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用来将JavaBean转换为Json串
     */
    public static <T> String t2Json(T obj) {
        return getGson().toJson(obj);
    }


}
