/*
 * Enum with the single constant feedback_type.
 */
package app.util;

public enum FeedbackKind {
    feedback_type,
}
