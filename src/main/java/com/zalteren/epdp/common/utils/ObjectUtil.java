package com.zalteren.epdp.common.utils;

import com.zalteren.epdp.common.base.entity.PagingParameter;

import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.TypeMismatchException;

/**
 * Parameter maps, count and page SQL for named queries, and property copies between beans.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    public static Map<String, Object> newParamMap(String name, Object value) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(name, value);
        return params;
    }

    /** @return property name -> value of every readable property but "class"; empty for null */
    public static Map<String, Object> objectToMap(Object object) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (object != null) {
            BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(object);
            for (PropertyDescriptor pd : bean.getPropertyDescriptors()) {
                if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
                    params.put(pd.getName(), bean.getPropertyValue(pd.getName()));
                }
            }
        }
        return params;
    }

    /** @return SQL that counts the rows of sql */
    public static String getCountSql(String sql) {
        return "SELECT COUNT(1) FROM (" + sql + ") t";
    }

    /**
     * @return sql limited to the page that paging names (pageIndex from 1); sql itself when paging
     *         is null or its page size unset
     */
    public static String getPagingSql(String sql, PagingParameter paging) {
        if (paging == null || paging.getPageSize() <= 0) {
            return sql;
        }
        return sql + " LIMIT " + (Math.max(paging.getPageIndex(), 1) - 1) * paging.getPageSize() + "," + paging.getPageSize();
    }

    /** Copies the source's non-null properties to the target's properties of the same name. */
    public static void assignChangedField(Object source, Object target) {
        assignChangedField(source, target, Collections.<String, String>emptyMap());
    }

    /**
     * Copies the source's non-null properties to the target, a property to the one that the
     * mapping names (source name -> target name) or else to the one of the same name, converted
     * to the target property's type as Spring's BeanWrapper converts ("1" to 1). A target with no
     * such writable property, or whose type cannot take the value, is skipped.
     */
    public static void assignChangedField(Object source, Object target, Map<String, String> sourceToTarget) {
        BeanWrapper from = PropertyAccessorFactory.forBeanPropertyAccess(source);
        BeanWrapper to = PropertyAccessorFactory.forBeanPropertyAccess(target);
        for (PropertyDescriptor pd : from.getPropertyDescriptors()) {
            String name = pd.getName();
            Object value = pd.getReadMethod() == null ? null : from.getPropertyValue(name);
            String targetName = sourceToTarget.getOrDefault(name, name);
            if (value != null && !"class".equals(name) && to.isWritableProperty(targetName)) {
                try {
                    to.setPropertyValue(targetName, value);
                } catch (TypeMismatchException e) {
                    // a value that the target's type cannot take is skipped
                }
            }
        }
    }

    /** Copies the properties of the same name and a compatible type, nulls included. */
    public static void copyBean(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }
}
