package com.zalteren.epdp.common.utils;

import com.zalteren.epdp.common.exception.ParamDataException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Time stamps for audit columns and their text forms.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static Timestamp getCurrentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static String timestamp2String(String pattern, Timestamp timestamp) {
        return new SimpleDateFormat(pattern).format(timestamp);
    }

    /**
     * @param date a day as yyyy-MM-dd
     * @return its start, or null for a null or blank text
     * @throws ParamDataException when the text is no such day
     */
    public static Timestamp string2Timestamp(String date) {
        if (StringUtils.isBlank(date)) {
            return null;
        }
        try {
            return new Timestamp(new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()).getTime());
        } catch (ParseException e) {
            throw new ParamDataException("日期格式有误:" + date);
        }
    }
}
