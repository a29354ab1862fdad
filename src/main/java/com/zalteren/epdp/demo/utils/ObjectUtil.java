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

    /** @return SQL that counts the rows of sql */
    public static String getCountSql(String sql) {
        return "SELECT COUNT(1) FROM (" + sql + ") t";
    }

    /** @return sql limited to the page that paging names; sql itself when paging is null or unset */
    public static String getPagingSql(String sql, PagingParameter paging) {
        if (paging == null || paging.getPageSize() <= 0) {
            return sql;
        }
        return sql + " LIMIT " + (Math.max(paging.getPageIndex(), 1) - 1) * paging.getPageSize() + "," + paging.getPageSize();
    }
}
