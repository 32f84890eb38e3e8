/*
 * Lists user property names as enum constants, including subscription item name and free status.
 */
package app.util;

public enum UserProperty {
    marketing_type,
    subscription_items_name,
    is_free,
    is_test,
    abtest_project_code,
    abtest_group_name,
    traffic_source,
    onb_project_code,
    onb_project_name,
    user_country_level
}
