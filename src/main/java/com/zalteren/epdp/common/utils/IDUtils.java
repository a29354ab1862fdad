package com.zalteren.epdp.common.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keys for new rows.
 */
public final class IDUtils {

    private static final AtomicLong LAST = new AtomicLong();

    private IDUtils() {
    }

    /**
     * @return a decimal number that fits a long, greater than every one returned before: the
     *         current time in microseconds, or one more than the last id when that is not less
     */
    public static String getIdString() {
        return String.valueOf(LAST.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000)));
    }
}
