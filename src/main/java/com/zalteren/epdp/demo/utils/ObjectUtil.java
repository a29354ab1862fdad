/*
 * Forwards each static call, with the same arguments, to the same-named method of
 * com.zalteren.epdp.common.utils.ObjectUtil and returns its result unchanged, so null handling and
 * the SQL produced are entirely that class's; the private constructor keeps the class from being
 * instantiated.
 */
package com.zalteren.epdp.demo.utils;

import com.zalteren.epdp.common.base.entity.PagingParameter;

import java.util.Map;

/**
 * Parameter maps and paging SQL for the demo DAO.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    public static Map<String, Object> newParamMap(String name, Object value) {
        return com.zalteren.epdp.common.utils.ObjectUtil.newParamMap(name, value);
    }

    public static Map<String, Object> objectToMap(Object object) {
        return com.zalteren.epdp.common.utils.ObjectUtil.objectToMap(object);
    }

    public static String getCountSql(String sql) {
        return com.zalteren.epdp.common.utils.ObjectUtil.getCountSql(sql);
    }

    public static String getPagingSql(String sql, PagingParameter paging) {
        return com.zalteren.epdp.common.utils.ObjectUtil.getPagingSql(sql, paging);
    }
}
