/*
 * Reads table metadata from annotations by reflection: the table name from @DBTable on a class,
 * and the name or value of the field marked @PrimaryKey or @CompareKey. Only fields the class
 * declares itself are searched, and the first match in getDeclaredFields order is used. Failures
 * are swallowed and give null, or 0 for the compare key value.
 */
package com.obrevio.syncsdk.utils;

import android.util.Log;

import com.obrevio.syncsdk.CompareKey;
import com.obrevio.syncsdk.DBTable;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;

public class TableHelper {


    // 获取表名
    public static String getTableName(final Class<?> clazz) {
        // A class without @DBTable gives null.
        DBTable dbTableAnnotation = clazz.getAnnotation(DBTable.class);
        if (dbTableAnnotation != null) {
            return dbTableAnnotation.tableName();
        }
        return null;
    }

    public static String getPrimaryKey(Class cls) {
        try {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                PrimaryKey primaryKey = (PrimaryKey) field.getAnnotation(PrimaryKey.class);
                if (primaryKey != null) {
                    return field.getName();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getPrimaryKeyValue(Object obj) {
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                if (primaryKey != null) {
                    Log.v("mtest", "eeea  primaryKey name " + field.getName() + "    " + field.get(obj));
                    // A null key value throws here and is caught, so the result is null, the same
                    // as having no key field.
                    return field.get(obj).toString();
                }
            }
        } catch (Exception e) {
            Log.v("mtest", "eeea  primaryKey name " + e.toString());
        }
        return null;
    }

    public static String getCompareKey(Class cls) {
        try {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                CompareKey primaryKey = (CompareKey) field.getAnnotation(CompareKey.class);
                if (primaryKey != null) {
                    return field.getName();
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static long getCompareKeyValue(Object obj) {
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                CompareKey primaryKey = field.getAnnotation(CompareKey.class);
                if (primaryKey != null) {
                    Log.v("mtest", "eeea  primaryKey name " + field.getName() + "    " + field.get(obj));
                    // The value's text is parsed, so a number or a numeric string works; anything
                    // else throws and yields 0.
                    String s = field.get(obj).toString();
                    // 10 位的值按秒处理，转换为毫秒
                    if (s.length() == 10) {
                        return Long.parseLong(s) * 1000;
                    } else {
                        return Long.parseLong(s);
                    }

                }
            }
        } catch (Exception e) {
            Log.v("mtest", "eeea  primaryKey name " + e.toString());
        }
        // Also returned when no field has @CompareKey.
        return 0;
    }


}
