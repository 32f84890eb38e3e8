package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a text for sending as a request key: Base64 of its UTF-8 bytes, on one line. Null or
 * empty text gives "".
 */
public class ApiKeyEncoder {
    public String encode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
