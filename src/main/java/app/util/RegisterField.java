/*
 * Five constants naming sign-up fields: source, success, failure reason, source detail and type.
 */
package app.util;

public enum RegisterField {
    register_source,
    is_success,
    fail_reason,
    register_source_detail,
    register_type
}
