package app.json;

import org.json.JSONArray;

/**
 * A JSON array built up with add; written out as JSON by toString.
 */
public class JsonArray2 extends JSONArray {

    public boolean add(Object value) {
        put(value);
        return true;
    }
}
