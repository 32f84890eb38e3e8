/*
 * Turns an object into an org.json JSONObject by reflection over the fields its runtime class
 * declares itself, so inherited fields are left out. tojsonObject picks a branch by field type and
 * recurses into nested objects and list elements. For List or ArrayList fields, getListGenericType
 * and getGenericClassFromParameterizedType read the element class from the generic signature, and
 * isnormal decides whether the list is stored as is or converted element by element.
 */
package com.obrevio.syncsdk.utils;

import com.obrevio.syncsdk.Ignore;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {


    /**
     * Resolves the type argument at index to a class: List<String> gives String, List<Map<K,V>>
     * gives Map, and List<? extends Item> gives Item. A type variable, a wildcard without a class
     * bound, or an index past the last argument gives Object.class.
     */
    private static Class<?> getGenericClassFromParameterizedType(ParameterizedType parameterizedType, int index) {
        Type[] type = parameterizedType.getActualTypeArguments();
        if (type != null && index < type.length) {
            Type genericType = type[index];
            if (genericType instanceof Class<?>) {
                return (Class<?>) genericType;
            } else if (genericType instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) genericType).getRawType();
            } else if (genericType instanceof WildcardType) {
                Type[] upperBounds = ((WildcardType) genericType).getUpperBounds();
                if (upperBounds.length > 0 && upperBounds[0] instanceof Class<?>) {
                    return (Class<?>) upperBounds[0];
                }
            }
        }
        return Object.class;
    }

    /**
     * A raw List field has a plain Class as its generic type and falls through to Object.class.
     * For an array of a parameterized type, such as List<String>[], the component's argument,
     * String, is returned.
     */
    public static Class<?> getListGenericType(Field field) {
        Type genericType = field.getGenericType();

        if (genericType instanceof ParameterizedType) {
            return getGenericClassFromParameterizedType((ParameterizedType) genericType, 0);
        } else if (genericType instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) genericType).getGenericComponentType();
            if (componentType instanceof ParameterizedType) {
                return getGenericClassFromParameterizedType((ParameterizedType) componentType, 0);
            }
        } else if (genericType instanceof WildcardType) {
            Type[] upperBounds = ((WildcardType) genericType).getUpperBounds();
            if (upperBounds.length > 0 && upperBounds[0] instanceof Class<?>) {
                return (Class<?>) upperBounds[0];
            }
        }

        return Object.class;
    }

    /**
     * Only primitives, enums, arrays and String count; boxed types such as Integer do not.
     */
    public static boolean isnormal(Class<?> cs) {
        if (cs.isPrimitive() || cs.isEnum() || cs.isArray() || cs.equals(String.class)) {
            return true;

        } else {
            return false;
        }
    }

    public static String toJson(Object t) {

        JSONObject jsonObject = null;
        jsonObject = tojsonObject(t);
        return jsonObject == null ? null : jsonObject.toString();

    }

    /**
     * Any exception while reading a field returns null for the whole object, not a partial result;
     * toJson then returns null. Boxed numbers, booleans and characters are written as their values,
     * a date as its time in milliseconds, and a null enum, like a null string, is left out.
     */
    public static JSONObject tojsonObject(Object t) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            Class<?> clazz = t.getClass();
            // getDeclaredFields also returns private and static fields, so those are written too;
            // setAccessible is what lets private fields be read.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Although it is read before the @Ignore check, the annotation is used only after
                // the value is written, so an ignored primary key gets no newkey entry either.
                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                Ignore ignore = field.getAnnotation(Ignore.class);
                if (ignore != null) {
                    continue;
                }
                if (field.getType().isPrimitive()) {
                    jsonObject.put(field.getName(), field.get(t));
                } else if (field.getType().isArray()) {
                    jsonObject.put(field.getName(), field.get(t));
                } else if (field.getType().isEnum()) {
                    jsonObject.put(field.getName(), field.get(t) == null ? null : field.get(t).toString());
                } else if (field.getType().equals(List.class) || field.getType().equals(ArrayList.class)) {
                    // A list of String or enum values is stored as the list itself. Any other
                    // element class, including Object for a raw list, is converted item by item.
                    if (JsonUtils.isnormal(JsonUtils.getListGenericType(field))) {
                        jsonObject.put(field.getName(), field.get(t));
                    } else {
                        List clientProvideRealmGammaList = (List) field.get(t);
                        JSONArray clientProvideRealmGammaJSONArray = new JSONArray();
                        // A null list throws here, which makes the whole result null.
                        for (int i = 0; i < clientProvideRealmGammaList.size(); i++) {
                            JSONObject subjsonObject = tojsonObject(clientProvideRealmGammaList.get(i));
                            clientProvideRealmGammaJSONArray.put(subjsonObject);
                        }
                        jsonObject.put(field.getName(), clientProvideRealmGammaJSONArray);

                    }
                } else if (field.getType().equals(String.class)) {
                    jsonObject.put(field.getName(), field.get(t));
                } else if (Number.class.isAssignableFrom(field.getType()) || field.getType().equals(Boolean.class) || field.getType().equals(Character.class)) {
                    jsonObject.put(field.getName(), field.get(t));
                } else if (field.getType().equals(Date.class)) {
                    jsonObject.put(field.getName(), field.get(t) == null ? null : ((Date) field.get(t)).getTime());
                } else {
                    // Every other type is treated as a nested bean. A null value gives a null
                    // child, and putting null removes the key, so the member is left out.
                    JSONObject jsonObject1 = tojsonObject(field.get(t));
                    jsonObject.put(field.getName(), jsonObject1);
                }
                // The primary key value is written a second time under "newkey": a key field id =
                // 7 gives both "id":7 and "newkey":7.
                if (primaryKey != null) {
                    jsonObject.put("newkey", field.get(t));
                }
            }
            return jsonObject;
        } catch (Exception e) {
            return null;
        }
    }


}
