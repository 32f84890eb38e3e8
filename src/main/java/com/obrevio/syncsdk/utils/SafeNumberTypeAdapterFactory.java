/*
 * Gives Gson lenient readers for int, Integer, double and Double: a value may be a JSON number or
 * a string, and JSON null, an empty string or text that does not parse all read as null instead of
 * failing. create returns null for every other type, which tells Gson to use its normal adapter.
 * Writing is unchanged.
 */
package com.obrevio.syncsdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SafeNumberTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (rawType == Integer.class || rawType == int.class) {
            return (TypeAdapter<T>) new SafeIntegerAdapter();
        } else if (rawType == Double.class || rawType == double.class) {
            return (TypeAdapter<T>) new SafeDoubleAdapter();
        }
        return null;
    }

    private static class SafeIntegerAdapter extends TypeAdapter<Integer> {
        @Override
        public Integer read(JsonReader in) throws IOException {
            JsonToken upcoming = in.peek();

            // 处理 null 值
            if (upcoming == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            try {
                // 统一将值作为字符串读取处理
                String stringValue = in.nextString();
                if (stringValue.isEmpty()) {
                    return null;
                }
                // Values outside int range, such as 2147483648, or with a fraction, such as "5.0",
                // throw NumberFormatException and read as null.
                return Integer.parseInt(stringValue);
            } catch (NumberFormatException e) {
                // 转换失败返回 null
                return null;
            }
        }

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // A null Integer is written as JSON null.
            out.value(value);
        }
    }

    private static class SafeDoubleAdapter extends TypeAdapter<Double> {
        @Override
        public Double read(JsonReader in) throws IOException {
            JsonToken upcoming = in.peek();

            // 处理 null 值
            if (upcoming == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            try {
                // 统一将值作为字符串读取处理
                String stringValue = in.nextString();
                if (stringValue.isEmpty()) {
                    return null;
                }
                // Also accepts forms such as "1e3", which gives 1000.0.
                return Double.parseDouble(stringValue);
            } catch (NumberFormatException e) {
                // 转换失败返回 null
                return null;
            }
        }

        @Override
        public void write(JsonWriter out, Double value) throws IOException {
            out.value(value);
        }
    }
}
