package app.db;

import h.b0.q0;

import java.util.Date;

/**
 * Converts both ways between Date and epoch milliseconds. null maps to null in each direction.
 */
public class DateConverter {
    @q0
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @q0
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
