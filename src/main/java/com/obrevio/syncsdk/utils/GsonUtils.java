/*
 * Converts between Java objects and JSON with Gson, and edits JSON object strings by parsing them,
 * changing top-level members and printing the result. getGson builds a new Gson on each call that
 * skips @Ignore fields, uses DATE_FORMAT and reads numbers through SafeNumberTypeAdapterFactory;
 * getNullGson keeps the first two rules and also writes null members. On a non-object root,
 * addProperty, excludeProperties and renameProperty throw IllegalArgumentException, while the
 * query helpers return false, an empty set or null.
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

public class GsonUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";// 时间格式


    /**
     * 将复杂数据类型转换成json串
     *
     * @param object
     * @param <T>
     * @return
     */
    public static <T> String BeanToJsonConNull(T object) {
        // Only top-level members change below. getAsJsonObject throws IllegalStateException when
        // the object does not serialize to a JSON object, such as a list.
        Gson gson = getGson();
        JsonElement jsonElement = gson.toJsonTree(object);
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        Log.v("mtest", "testjson 22 "+asJsonObject.toString());
        // Replacing the value of a key that already exists leaves the key set unchanged, so
        // iteration goes on. Example: a tree {"a":null,"b":"","c":"x"} becomes {"b":null,"c":"x"}.
        for (Iterator<Map.Entry<String, JsonElement>> iterator = asJsonObject.entrySet().iterator();
             iterator.hasNext(); ) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            JsonElement value = entry.getValue();
            if (entry.getValue().isJsonNull()) {
                iterator.remove();
            } else if (isJsonString(value)&&value.getAsString().equals("")) {
                Log.v("mtest", "testjson 33 ");
                asJsonObject.add(entry.getKey(), null);

            }
        }
        // getNullGson writes the JsonNull members set above; getGson would drop them from the
        // output.
        return getNullGson().toJson(asJsonObject);


    }

    /**
     * Sets name to value converted by getGson, replacing any member of that name; a null value
     * becomes an explicit JSON null member.
     */
    public static String addProperty(String json, String name, Object value) {
        JsonElement jsonElement = JsonParser.parseString(json);

        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            final Gson gson = getGson();

            jsonObject.add(name, gson.toJsonTree(value));
            return jsonObject.toString();
        } else {
            throw new IllegalArgumentException("Input JSON is not a JSON Object");
        }


    }

    /**
     * 将复杂的json 类型 转化成复杂的数据类型
     *
     * @param json
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T complexJsonToObj(String json, Class<T> tClass) {
        // Null input gives null. Through the safe adapters, Integer or Double fields holding
        // non-numeric text read as null instead of failing.
        Gson gson = getGson();
        if (json == null) {
            return null;
        }
        T t = gson.fromJson(json, tClass);
        if (t == null) {
            return null;
        }
        return t;
    }

    /**
     * 将复杂的json 类型 转化成复杂的数据类型
     *
     * @param json
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T complexJsonToObjConNull(String json, Class<T> tClass) {
        // Same as complexJsonToObj, except that top-level JSON nulls become empty strings before
        // deserializing.
        Gson gson = getGson();
        if (json == null) {
            return null;
        }
        JsonElement jsonElement = JsonParser.parseString(json);
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            // Replacing the values of existing keys keeps the key set unchanged during the loop.
            // Example: {"name":null,"age":null} becomes {"name":"","age":""}. A String field then
            // gets "", and an Integer field still gets null because the safe adapter reads an
            // empty string as null.
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                if (entry.getValue().isJsonNull()) {
                    jsonObject.add(entry.getKey(), gson.toJsonTree(""));
                }
            }
            json = jsonObject.toString();
        }
        T t = gson.fromJson(json, tClass);
        if (t == null) {
            return null;
        }
        return t;
    }


    public static String excludeProperties(String json, String... properties) {
        JsonElement jsonElement = JsonParser.parseString(json);

        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            for (String property : properties) {
                jsonObject.remove(property);
            }

            return jsonObject.toString();
        } else {
            throw new IllegalArgumentException("Input JSON is not a JSON Object");
        }
    }

    /**
     * Builds a new instance on every call; nothing is cached or shared.
     */
    public static Gson getGson() {
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    // Fields declared with @Ignore are left out both when writing and when
                    // reading.
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        // 跳过被 @Ignore 注解标记的字段
                        return fieldAttributes.getAnnotation(Ignore.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .setDateFormat(DATE_FORMAT)// 设置日期时间格式，另有2个重载方法// 在序列化和反序化时均生效
                .registerTypeAdapterFactory(new SafeNumberTypeAdapterFactory())
                .create();
    }

    /**
     * A non-object root, such as an array, counts as not having the property.
     */
    public static boolean hasProperty(String json, String property) {
        JsonElement jsonElement = JsonParser.parseString(json);

        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            return jsonObject.has(property);
        }

        return false;
    }

    /**
     * Returns the key set of a freshly parsed object in document order; a non-object root gives an
     * immutable empty set.
     */
    public static Set<String> getPropertyNames(String json) {
        JsonElement jsonElement = JsonParser.parseString(json);

        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            return jsonObject.keySet();
        }

        return Collections.emptySet();
    }

    /**
     * category must name a TreeMap type, because the result is assigned to TreeMap; a plain Map
     * type ends in ClassCastException.
     */
    public static <T> TreeMap<T, T> jsontoMap(String json, Type category) {
        Gson gson = getGson();
        TreeMap<T, T> data = gson.fromJson(json, category);
        return data;

    }

    public static <T> TreeMap<String, T> jsontoMaps(String json, Type category) {
        Gson gson = getGson();
        TreeMap<String, T> data = gson.fromJson(json, category);
        return data;

    }

    /**
     * True only for a JSON string primitive; null, JSON null, numbers, booleans, arrays and
     * objects give false.
     */
    public static boolean isJsonString(JsonElement element) {
        if (null == element || element.isJsonNull()||!element.isJsonPrimitive()) return false;
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        return primitive.isString();
    }

    /**
     * Returns the member printed as JSON, not its raw text: {"a":"x"} gives "x" with the quotes,
     * {"a":5} gives 5. A missing key or a non-object root gives null.
     */
    public static String getProperty(String json, String property) {
        JsonElement jsonElement = JsonParser.parseString(json);

        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            if (jsonObject.has(property)) {
                return jsonObject.get(property).toString();
            }
        }

        return null;
    }


    /**
     * The moved member goes to the end of the key order, and any member already named newName is
     * replaced. Throws when the root is not an object or when oldName is absent.
     */
    public static String renameProperty(String json, String oldName, String newName) {
        JsonElement jsonElement = JsonParser.parseString(json);

        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            if (jsonObject.has(oldName)) {
                JsonElement value = jsonObject.get(oldName);
                jsonObject.remove(oldName);
                jsonObject.add(newName, value);

                return jsonObject.toString();
            }
        }

        throw new IllegalArgumentException("Input JSON is not a JSON Object or key not found");
    }

    public static <T> String t2Json2(T t) {
        Gson gson = getGson();
        return gson.toJson(t);
    }

    public String Object2Json2(Object t) {
        Gson gson = getGson();
        return gson.toJson(t);
    }

    public static <T> T json2T(String json, Class<T> clazz) {
        Gson gson = getGson();
        return gson.fromJson(json, clazz);
    }


    /**
     * Accepts any target type. Null input or any exception while parsing gives null, after
     * printing the stack trace.
     */
    public static <T> T jsonToList(String json, Type category) {
        if (json == null) {
            return null;
        }
        T t;
        try {
            Gson gson = getGson();
            t = gson.fromJson(json, category);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }

    public static <T> List<T> json2Collection(String json, Type category) {
        Gson gson = getGson();
        List<T> tlist = gson.fromJson(json, category);
        return tlist;
    }

    /**
     * Used by BeanToJsonConNull to write explicit nulls. Unlike getGson, it registers no
     * SafeNumberTypeAdapterFactory, so int and double values are read by Gson's default adapters.
     */
    public static Gson getNullGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        // 跳过被 @Ignore 注解标记的字段
                        return fieldAttributes.getAnnotation(Ignore.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .setDateFormat(DATE_FORMAT)// 设置日期时间格式，另有2个重载方法// 在序列化和反序化时均生效
                .create();

    }

    public static String toJsonWithNamingStrategy(Object obj, FieldNamingStrategy strategy) {
        Gson gson = new GsonBuilder().setFieldNamingStrategy(strategy).create();
        return gson.toJson(obj);
    }

    public static String toJsonExcludeFields(Object obj, String... excludeFields) {
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return Arrays.asList(excludeFields).contains(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        return gson.toJson(obj);
    }

}
