/*
 * Compares, copies, fills and hashes byte and char arrays by content, treating null as a value.
 */
package util;

public abstract class Arrays2 {
    public static boolean areEqual(byte[] a, byte[] b) {
        // The same reference, including two nulls, is equal; exactly one null is not.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i != a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean areEqual(char[] a, char[] b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i != a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] copy(byte[] data) {
        if (data == null) {
            // Null stays null; otherwise the result is a new array with the same contents.
            return null;
        }
        byte[] res = new byte[data.length];
        System.arraycopy(data, 0, res, 0, data.length);
        return res;
    }

    public static void fill(byte[] a, byte val) {
        for (int i = 0; i < a.length; i++) {
            a[i] = val;
        }
    }

    public static int computeHash(byte[] a) {
        if (a == null) {
            return 0;
        }
        // Null hashes to 0 and an empty array to 1; elements fold from last to first, so {1} gives
        // 2 times 257 XOR 1, which is 515.
        int hash = a.length + 1;
        int i = a.length;
        while (true) {
            i -= 1;
            if (i < 0) {
                return hash;
            } else {
                // Bytes are sign-extended before the XOR, so -1 flips every bit of the hash.
                hash = (hash * 257) ^ a[i];
            }
        }
    }

    public static int computeHash(char[] a) {
        if (a == null) {
            return 0;
        }
        int hash = a.length + 1;
        int i = a.length;
        while (true) {
            i -= 1;
            if (i < 0) {
                return hash;
            } else {
                // Chars are unsigned, so each XORs a value from 0 to 65535.
                hash = (hash * 257) ^ a[i];
            }
        }
    }
}
