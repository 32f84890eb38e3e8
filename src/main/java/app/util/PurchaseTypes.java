package app.util;

/**
 * Product ids of the one-time purchases, which do not renew: the next billing date of such a
 * purchase is its stored expiry. Slots without a known product are null and match nothing.
 */
public class PurchaseTypes {
    public static final String NON_RENEWING_1 = "bs_ts_lifetime_t90";
    public static final String NON_RENEWING_2 = null;
    public static final String NON_RENEWING_3 = null;
    public static final String NON_RENEWING_4 = null;
    public static final String NON_RENEWING_5 = null;
    public static final String NON_RENEWING_6 = null;
    public static final String NON_RENEWING_7 = null;
}
