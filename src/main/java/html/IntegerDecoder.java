/*
 * Parses a signed integer whose prefix picks the radix; the default is returned only for null
 * input.
 */
package html;

public abstract class IntegerDecoder {
    // Accepts decimal, octal (leading 0) and hexadecimal (0x, 0X or #) values, optionally negative.
    public static final int decode(CharSequence param, int defaultVal) {
        if (param == null) {
            return defaultVal;
        }
        String trimmedString = param.toString();
        boolean negative = false;
        int len = trimmedString.length();
        int i = 0;
        if ('-' == trimmedString.charAt(0)) {
            negative = true;
            i = 1;
        }
        int radix = 10;
        if ('0' == trimmedString.charAt(i)) {
            // A lone zero, signed or not, returns 0 before reading past it.
            if (i == len - 1) {
                return 0;
            }
            char firstDigit = trimmedString.charAt(i + 1);
            if ('x' == firstDigit || 'X' == firstDigit) {
                i += 2;
                radix = 16;
            } else {
                // Any other char after a leading 0 means octal, so "017" parses "17" in radix 8 as
                // 15.
                i++;
                radix = 8;
            }
        } else if ('#' == trimmedString.charAt(i)) {
            i++;
            radix = 16;
        }
        // The sign is applied after parsing, so "-#1F" gives 31 times -1, which is -31.
        if (negative) {
            return Integer.parseInt(trimmedString.substring(i), radix) * -1;
        }
        return Integer.parseInt(trimmedString.substring(i), radix);
    }
}
