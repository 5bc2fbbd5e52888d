/*
 * Converts the API's timestamps into Date objects.
 */
package br.com.cyroto.radiopajeu.helpers;

import java.util.Date;

public class DateUtils {

    /**
     * The API's timestamps are milliseconds since the epoch; null is taken as 0.
     */
    public static Date toDate(Long timestamp) {
        // A null gives the epoch instead of a NullPointerException from unboxing.
        return new Date(timestamp == null ? 0 : timestamp);
    }
}
