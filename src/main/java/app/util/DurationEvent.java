/*
 * A single constant, event_duration; the enum has no other members.
 */
package app.util;

public enum DurationEvent {
    event_duration
}
