package com.zalteren.epdp.common.utils;

import com.google.gson.Gson;

/**
 * JSON text of objects for log lines.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    /** @return the object as JSON; "null" for null */
    public static String serializeObject(Object object) {
        return GSON.toJson(object);
    }
}
