package app.util;

import java.util.regex.Pattern;

/**
 * Address checks for the addresses the network interfaces report.
 */
public class NetUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");

    /**
     * True for a dotted quad such as "192.168.1.5"; false for IPv6 text and anything else.
     */
    public static boolean isIPv4Address(String address) {
        return address != null && IPV4.matcher(address).matches();
    }
}
