/*
 * Four constants naming points fields: country level, exchanges, consumed points and remaining
 * points.
 */
package app.util;

public enum PointsField {
    user_country_level, //国家等级
    exchanged_count,
    consume_points,
    remain_points

}
