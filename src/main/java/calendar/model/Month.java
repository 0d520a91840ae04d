/*
 * Twelve constants from JANUARY to DECEMBER; ordinal() is month number minus one.
 */
package calendar.model;

/**
 * Месяцы года.
 */
public enum Month {
    JANUARY,
    FEBRUARY,
    MARCH,
    APRIL,
    MAY,
    JUNE,
    JULY,
    AUGUST,
    SEPTEMBER,
    OCTOBER,
    NOVEMBER,
    DECEMBER;
}
