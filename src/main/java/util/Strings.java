/*
 * Turns byte arrays into chars and Strings, one char per byte or by decoding UTF-8, and lowercases
 * ASCII letters.
 */
package util;

public abstract class Strings {
    public static char[] bytesToChars(byte[] in) {
        char[] out = new char[in.length];
        for (int i = 0; i != out.length; i++) {
            // Masking with 255 keeps each byte in 0 to 255, so byte -1 becomes char 255.
            out[i] = (char) (in[i] & 255);
        }
        return out;
    }

    public static String bytesToLatin1String(byte[] in) {
        return new String(bytesToChars(in));
    }

    public static String bytesToUtf8String(byte[] in) {
        // First pass counts the chars needed; four-byte sequences take a surrogate pair.
        int i = 0;
        int length = 0;
        while (i < in.length) {
            length++;
            // The lead byte sets the step: 1111xxxx skips four bytes, 1110xxxx three, 110xxxxx two
            // and anything else one.
            if ((in[i] & 240) == 240) {
                length++;
                i += 4;
            } else if ((in[i] & 224) == 224) {
                i += 3;
            } else if ((in[i] & 192) == 192) {
                i += 2;
            } else {
                i++;
            }
        }
        char[] out = new char[length];
        int outIndex = 0;
        i = 0;
        while (i < in.length) {
            char c;
            if ((in[i] & 240) == 240) {
                // For F0 9F 98 80 the code point is 0x1F600; less 0x10000 gives 0xF600, so the
                // high surrogate 0xD83D is stored here and the low surrogate 0xDE00 is stored
                // below.
                int uc = (((((in[i] & 7) << 18) | ((in[i + 1] & 63) << 12)) | ((in[i + 2] & 63) << 6)) | (in[i + 3] & 63)) - 65536;
                c = (char) (56320 | (uc & 1023));
                out[outIndex] = (char) (55296 | (uc >> 10));
                i += 4;
                outIndex++;
            } else if ((in[i] & 224) == 224) {
                // E2 82 AC gives 0x2000, 0x80 and 0x2C, which combine to 0x20AC.
                c = (char) ((((in[i] & 15) << 12) | ((in[i + 1] & 63) << 6)) | (in[i + 2] & 63));
                i += 3;
            } else if ((in[i] & 208) == 208) {
                c = (char) (((in[i] & 31) << 6) | (in[i + 1] & 63));
                i += 2;
            } else if ((in[i] & 192) == 192) {
                c = (char) (((in[i] & 31) << 6) | (in[i + 1] & 63));
                i += 2;
            } else {
                c = (char) (in[i] & 255);
                i++;
            }
            out[outIndex] = c;
            outIndex++;
        }
        return new String(out);
    }

    public static String toLowerAscii(String s) {
        char[] ca = s.toCharArray();
        boolean isChanged = false;
        for (int i = 0; i != ca.length; i++) {
            char c = ca[i];
            // Only A to Z are shifted by 32; when none is found the same String object is
            // returned.
            if ('A' <= c && 'Z' >= c) {
                isChanged = true;
                ca[i] = (char) (c + 32);
            }
        }
        if (isChanged) {
            return new String(ca);
        }
        return s;
    }
}
