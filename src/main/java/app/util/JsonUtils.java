package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import app.json.JsonObject2;

public abstract class JsonUtils {


    /**
     * Null json gives null, but malformed json throws, just as in parseJsonOrThrow.
     */
    public static <T> T parseJson(String json, Class<T> classOf) {

        Gson gson = createGson();
        if (json == null) {
            return null;
        }

        T obj = gson.fromJson(json, classOf);
        if (obj == null) {
            return null;

        }

        return obj;
    }

    public static Gson createGson() {
        // Every method here uses this pattern for Date fields, so parsing and writing agree.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public static <T> T parseJsonOrThrow(String json, Class<T> classOf) {

        Gson gson = createGson();
        T obj = gson.fromJson(json, classOf);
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

    public static String toJson(Object object) {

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

    public static <T> T fromJson(String json, Class<T> classOf) {
        return parseJson(json, classOf);
    }

    /**
     * Like parseJsonType, for a generic type such as a TypeToken's.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        return (T) parseJsonType(json, type);
    }

    /**
     * A JSON array as a list of that class; null for null or malformed text.
     */
    public static <T> List<T> parseJsonList(String json, Class<T> classOf) {
        return fromJson(json, TypeToken.getParameterized(List.class, classOf).getType());
    }

    public static <T> List<T> parseArray(String json, Class<T> classOf) {
        return parseJsonList(json, classOf);
    }

    /**
     * A JSON object as a map of its fields; null for null or malformed text.
     */
    public static Map<String, Object> toMap(String json) {
        return fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
