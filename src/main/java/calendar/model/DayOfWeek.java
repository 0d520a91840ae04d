/*
 * Seven constants from MONDAY to SUNDAY; ordinal() runs from 0 to 6.
 */
package calendar.model;

/** День недели. */
public enum DayOfWeek {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;
}
