package app.util;

import app.json.JsonObject2;

/**
 * Reads a JSON object text into a hash of its fields; toString writes it back as compact JSON.
 */
public class TextHasher {
    public static JsonObject2 hash(String json) {
        return JsonObject2.parse(json);
    }
}
