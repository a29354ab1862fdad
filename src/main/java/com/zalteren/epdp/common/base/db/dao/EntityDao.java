package com.zalteren.epdp.common.base.db.dao;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

/**
 * Table access for one entity type. The table and its columns follow from the entity class:
 * table "sys_" + snake_case of the class name less a leading "Sys", column = property name with
 * its first letter upper-cased, unless the field names another with @Column; the key carries @Id.
 */
public interface EntityDao<T> {

    /** @return the row with this key, or null when there is none or id is null */
    T get(String id) throws DaoAccessException;

    /** Inserts the entity with its key set to id. */
    void save(T entity, String id) throws DaoAccessException;

    /** Writes every column, nulls included, to the row with the entity's key. */
    void update(T entity) throws DaoAccessException;

    /** Writes the non-null properties to the row with the entity's key. */
    void updateChange(T entity) throws DaoAccessException;

    /** Updates each entity, every column, by its key. */
    void updates(List<T> entities) throws DaoAccessException;

    void delete(String id) throws DaoAccessException;

    /** @return the rows equal to every non-null property of the example */
    List<T> query(T example) throws DaoAccessException;

    /** @return the rows of the SQL, mapped onto the entity by column name */
    List<T> query(String sql, Map<String, ?> params) throws DaoAccessException;

    <E> List<E> queryForList(String sql, Map<String, ?> params, RowMapper<E> rowMapper) throws DaoAccessException;

    /**
     * @return one page of the SQL's rows with their total count; all rows when paging is null or
     *         unset. The total record and page counts are written into paging.
     */
    <E> ResultData<E> queryDataStore(String sql, Map<String, ?> params, RowMapper<E> rowMapper,
            PagingParameter paging) throws DaoAccessException;
}
