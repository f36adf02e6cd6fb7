/*
 * Converts a Date to milliseconds since the epoch; a null date throws.
 */
package com.core.sdk.utils;

import java.util.Date;

public class SDKTimeUtil {

    public static long date2Millis(Date date) {
        return date.getTime();
    }
}
