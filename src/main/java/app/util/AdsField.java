/*
 * Six constants, ads_type to fail_code, whose snake_case names label ad-event fields.
 */
package app.util;

public enum AdsField {
    ads_type,
    ads_position,
    ads_id,
    user_country_level, //国家等级
    is_success,
    fail_code
}
