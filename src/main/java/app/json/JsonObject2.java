package app.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object built up with putValue or parsed from text; lookups answer null for a missing
 * key instead of throwing. Nested objects and arrays are written out as JSON by toString.
 */
public class JsonObject2 extends JSONObject {

    public JsonObject2() {
        super();
    }

    private JsonObject2(String json) throws JSONException {
        super(json);
    }

    /**
     * Parses a JSON object text; malformed text throws IllegalArgumentException.
     */
    public static JsonObject2 parse(String json) {
        try {
            return new JsonObject2(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JsonObject2 parseObject(String json) {
        return parse(json);
    }

    public JsonObject2 putValue(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public boolean containsKey(String key) {
        return has(key);
    }

    @Override
    public Object get(String key) {
        return opt(key);
    }

    @Override
    public String getString(String key) {
        Object value = opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public JsonObject2 getJsonObject(String key) {
        Object value = opt(key);
        if (value instanceof JsonObject2) {
            return (JsonObject2) value;
        }
        return value instanceof JSONObject ? parse(value.toString()) : null;
    }
}
