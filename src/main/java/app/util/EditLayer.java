/*
 * Four lower-case ad keys, the same names as AdEventKey's first four.
 */
package app.util;

public enum EditLayer {
    ads_type, ads_position,  ads_id, user_country_level
}
