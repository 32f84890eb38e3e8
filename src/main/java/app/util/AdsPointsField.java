/*
 * Five constants naming ad fields, ending in get_points instead of a success flag.
 */
package app.util;

public enum AdsPointsField {
    ads_type,
    ads_position,
    ads_id,
    user_country_level, //国家等级
    get_points

}
