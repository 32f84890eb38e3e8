/*
 * Builds configured Gson instances and offers static helpers that convert between JSON text and
 * Java objects. getGson is the common configuration: fields annotated with Ignore are skipped,
 * dates use DATE_FORMAT and SafeNumberTypeAdapterFactory is registered, and the object-conversion
 * helpers call it, so each call builds a fresh instance. Another group parses JSON text into a
 * tree to read, add, remove or rename top-level keys and writes it back as a string. Two helpers
 * build their own one-off Gson with a caller-given naming or exclusion rule.
 */
package com.obrevio.syncsdk.utils;

import android.util.Log;

import com.obrevio.syncsdk.Ignore;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GsonUtil {
    /**
     * Applied by getGson and getNullGson only; the helpers that build their own GsonBuilder do not
     * use it.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Gson getGson() {
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(Ignore.class) != null?true:false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .setDateFormat(DATE_FORMAT)
                .registerTypeAdapterFactory(new SafeNumberTypeAdapterFactory())
                .create();
    }
    /**
     * Same exclusion and date format as getGson, but serializeNulls writes null members instead of
     * dropping them, and SafeNumberTypeAdapterFactory is not registered.
     */
    public static Gson getNullGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(Ignore.class) != null?true:false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .setDateFormat(DATE_FORMAT)
                .create();
    }
    public static <T> T json2T(String jsonStr, Class<T> class_z) {
        return getGson().fromJson(jsonStr, class_z);
    }
    /**
     * The only instance method here, so callers need a GsonUtil object.
     */
    public  String Object2Json2(Object rsp) {

        return getGson().toJson(rsp);
    }
    /**
     * Serializes through getGson, which already drops null fields, then removes any JSON null
     * member and turns each empty-string member into an explicit null, writing with getNullGson so
     * those nulls survive. Example: a bean with name "" and age 3 gives {"name":null,"age":3}.
     * Only top-level members are examined, and rsp must serialize to a JSON object or
     * getAsJsonObject throws.
     */
    public static <T> String BeanToJsonConNull(T rsp) {
        JsonObject jsonObject=getGson().toJsonTree(rsp).getAsJsonObject();
        Log.v("mtest","testjson 22 "+jsonObject.toString());
        // Iterator.remove is used so removing a member does not break the loop.
        for (Iterator<Map.Entry<String, JsonElement>> it = jsonObject.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, JsonElement> entry = it.next();
            if (entry.getValue().isJsonNull()) {
                it.remove();
            } else if (isJsonString(entry.getValue())) {
                if (entry.getValue().getAsString().equals("")) {
                    Log.v("mtest","testjson 33 ");

                    jsonObject.add(entry.getKey(), null);
                }
            }
        }
        return getNullGson().toJson(jsonObject);
    }
    /**
     * tye must describe a TreeMap type, since the result is returned as a TreeMap without any
     * check here.
     */
    public static  <T> TreeMap<T, T> jsontoMap(String json, Type tye) {
        return getGson().fromJson(json,tye);
    }
    public static  <T> TreeMap<String, T> jsontoMaps(String json, Type tye) {
        return getGson().fromJson(json,tye);
    }
    /**
     * True only for a non-null primitive holding a string, so numbers and booleans written as JSON
     * literals give false.
     */
    public static boolean isJsonString(JsonElement jsonElem) {
        if (jsonElem == null || jsonElem.isJsonNull()) {
            return false;
        }

        if (!jsonElem.isJsonPrimitive()) {
            return false;
        }

        JsonPrimitive json = jsonElem.getAsJsonPrimitive();

        return json.isString();
    }

    /**
     * Sets key to value converted with getGson, replacing any existing value, and writes the
     * object back; a non-object root such as an array throws IllegalArgumentException.
     */
    public static String addProperty(String json, String key, Object value) {
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()) {
            // Handle error: input JSON is not a JSON Object
            throw new IllegalArgumentException("Input JSON is not a JSON Object");
        }

        JsonObject jsonObject = element.getAsJsonObject();

        JsonElement valueElement = getGson().toJsonTree(value);
        jsonObject.add(key, valueElement);

        return jsonObject.toString();
    }

    /**
     * Returns the value's JSON text rather than its content: a string value a comes back as "a"
     * with quotes, a number 5 as 5. A missing key or non-object root gives null.
     */
    public static String getProperty(String json, String key) {
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            if (jsonObject.has(key)) {
                return jsonObject.get(key).toString();
            }
        }
        return null;
    }

    public static boolean hasProperty(String json, String key) {
        JsonElement element = JsonParser.parseString(json);
        return element.isJsonObject() && element.getAsJsonObject().has(key);
    }

    /**
     * Only top-level keys are removed; keys that are absent are ignored.
     */
    public static String excludeProperties(String json, String... keys) {
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()) {
            throw new IllegalArgumentException("Input JSON is not a JSON Object");
        }

        JsonObject jsonObject = element.getAsJsonObject();
        for (String key : keys) {
            jsonObject.remove(key);
        }
        return jsonObject.toString();
    }

    /**
     * Non-object input yields an immutable empty set.
     */
    public static Set<String> getPropertyNames(String json) {
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            return jsonObject.keySet();
        }
        return Collections.emptySet();
    }

    /**
     * Because the value is removed and then added, the renamed key moves to the end of the
     * object's member order.
     */
    public static String renameProperty(String json, String oldKey, String newKey) {
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            if (jsonObject.has(oldKey)) {
                JsonElement value = jsonObject.get(oldKey);
                jsonObject.remove(oldKey);
                jsonObject.add(newKey, value);
                return jsonObject.toString();
            }
        }
        // Throwing an exception if the input JSON is not a JSON Object or the oldKey is not found
        throw new IllegalArgumentException("Input JSON is not a JSON Object or key not found");
    }
    /**
     * Null input gives null; parse errors propagate as Gson exceptions, unlike jsonToList.
     */
    public static <T> T complexJsonToObj(String jsonStr, Class<T> clzz) {
        Gson gson = GsonUtil.getGson();
        if (null == jsonStr) {
            return null;
        }
        T tValue = gson.fromJson(jsonStr, clzz);
        if (null == tValue) {
            return null;
        }
        return tValue;
    }

    /**
     * Any parse or type failure is printed and returned as null, so callers cannot tell bad input
     * from null input.
     */
    public static <T> T jsonToList(String jsonStr, Type clzz) {
        Gson gson = GsonUtil.getGson();
        if (null == jsonStr) {
            return null;
        }

        try {
            return gson.fromJson(jsonStr, clzz);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Before binding, each top-level JSON null is replaced with an empty string, so {"name":null}
     * binds name as ""; nested nulls are untouched, and malformed input throws from parseString.
     */
    public static <T> T complexJsonToObjConNull(String jsonStr, Class<T> clzz) {
        Gson gson = GsonUtil.getGson();
        if (null == jsonStr) {
            return null;
        }
        JsonElement jsonElement = JsonParser.parseString(jsonStr);
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();

            for (Map.Entry<String, JsonElement> entry : entries) {
                if (entry.getValue().isJsonNull()) {
                    jsonObject.add(entry.getKey(), gson.toJsonTree(""));
                }
            }
            jsonStr = jsonObject.toString();
        }
        T tValue = gson.fromJson(jsonStr, clzz);
        if (null == tValue) {
            return null;
        }
        return tValue;
    }


    /**
     * The element type comes from type, so a TypeToken for the full List type is needed for typed
     * elements.
     */
    public static <T> List<T> json2Collection(String jsonStr, Type type) {
        List<T> tCollections = getGson().fromJson(jsonStr, type);
        return tCollections;
    }

    public static <T> String t2Json2(T t) {
        String json = GsonUtil.getGson().toJson(t);
        return json;
    }
    /**
     * Uses a plain GsonBuilder, so unlike getGson it does not skip Ignore fields, apply
     * DATE_FORMAT or register the number adapter factory.
     */
    public static String toJsonWithNamingStrategy(Object object, FieldNamingStrategy strategy) {
        return new GsonBuilder()
                .setFieldNamingStrategy(strategy)
                .create()
                .toJson(object);
    }

    /**
     * Matches by Java field name only, in any class reached from object, and Ignore annotations
     * are not honored here.
     */
    public static String toJsonExcludeFields(Object object, String... excludeFields) {
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Exclude fields whose name is one of the given names
                        return Arrays.asList(excludeFields).contains(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create()
                .toJson(object);
    }
}
