/*
 * Five fixed keys for ad event parameters, written in lower case.
 */
package app.util;

public enum AdEventKey {
    ads_type, ads_position, ads_id, user_country_level, button_name
}
