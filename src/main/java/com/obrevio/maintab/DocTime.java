/*
 * Lists ten named time ranges, from Today to OverNinetyDaysAgo.
 */
package com.obrevio.maintab;

public enum DocTime {
    Today,
    Yesterday,
    ThisWeek,
    LastWeek,
    Earlier,
    LastSevenDays,
    LastThirtyDays,
    LastSixtyDays,
    LastNinetyDays,
    OverNinetyDaysAgo,
}
