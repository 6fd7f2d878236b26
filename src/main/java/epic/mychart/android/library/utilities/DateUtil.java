/*
 * Formats dates in the device's date style and parses strings against three fixed patterns.
 * Parsing is strict: formats are non-lenient, and the whole trimmed string must be consumed.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and formats dates.
 */
public final class DateUtil {

    public enum DateFormatType {
        SERVER_DATE("M/d/yyyy"),
        SERVER_DATE_TIME("yyyy-MM-dd'T'HH:mm:ss"),
        ISO_DATE("yyyy-MM-dd");

        private final String pattern;

        DateFormatType(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    private DateUtil() {
    }

    public static String getFormattedDate(Context context, Date date) {
        return android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    /**
     * @return the date read with the first format that fits the whole string, or null
     */
    public static Date parseDate(String dateString) {
        // values() returns the constants in declaration order, so the server date pattern is tried
        // first, then server date-time, then ISO. Each pattern that fails returns null and the
        // next one is tried.
        for (DateFormatType type : DateFormatType.values()) {
            Date date = parseDateWithFormat(dateString, type);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static Date parseDateWithFormat(String dateString, DateFormatType type) {
        if (dateString == null) {
            return null;
        }
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps digits and separators independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(type.getPattern(), Locale.US);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year.
        format.setLenient(false);
        String trimmed = dateString.trim();
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        Date date = format.parse(trimmed, position);
        // parse stops at the first character it cannot use, so trailing text leaves the index
        // short of the length and gives null. Date-time input tried with the ISO pattern is
        // rejected here because only its first ten characters are consumed. On outright failure
        // the index stays 0 and the date is null.
        return position.getIndex() == trimmed.length() ? date : null;
    }
}
