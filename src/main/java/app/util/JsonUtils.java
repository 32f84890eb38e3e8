package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import app.json.JsonObject2;

public abstract class JsonUtils {


    /**
     * Null json gives null, but malformed json throws, just as in parseJsonOrThrow.
     */
    public static Object parseJson(String json, Class classOf) {

        Gson gson = createGson();
        if (json == null) {
            return null;
        }

        Object obj = gson.fromJson(json, classOf);
        if (obj == null) {
            return null;

        }

        return obj;
    }

    public static Gson createGson() {
        // Every method here uses this pattern for Date fields, so parsing and writing agree.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public static Object parseJsonOrThrow(String json, Class classOf) {

        Gson gson = createGson();
        Object obj = gson.fromJson(json, classOf);
        return obj;
    }

    /**
     * Unlike parseJson, syntax and type errors are caught and give null.
     */
    public static Object parseJsonType(String json, Type type) {

        if (json == null) {
            return null;
        }
        try {
            Gson gson = createGson();
            Object obj = gson.fromJson(json, type);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String toJson3(Object object) {

        Gson gson = createGson();
        return gson.toJson(object);
    }

    /**
     * Parses a JSON object text; malformed text throws IllegalArgumentException.
     */
    public static JsonObject2 parseObject(String json) {
        return JsonObject2.parse(json);
    }

    public static JsonObject2 parse(String json) {
        return JsonObject2.parse(json);
    }
}
