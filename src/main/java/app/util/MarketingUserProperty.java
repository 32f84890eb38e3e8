/*
 * Lists marketing user property names as enum constants in lower snake case.
 */
package app.util;

public enum MarketingUserProperty {
    marketing_type,
    is_test,
    abtest_project_code,
    abtest_group_name,
    traffic_source,
    onb_project_code,
    onb_project_name, user_country_level
}
