/*
 * Generates SQL for one entity table from reflection on the entity type and runs it through a
 * shared NamedParameterJdbcTemplate. The constructor fixes the table name, the ordered
 * property-to-column map and the key property once, and every later statement is built from these.
 * Named parameters carry the property names, so an entity or a property map binds them directly.
 * Reads alias each column back to its property name and map rows with one BeanPropertyRowMapper.
 * Every template call passes through jdbc, so Spring's data-access failures surface as
 * DaoAccessException.
 */
package com.zalteren.epdp.common.base.db.dao;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.utils.ObjectUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;

import javax.persistence.Column;
import javax.persistence.Id;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;

/**
 * EntityDao over Spring JDBC for the entity type T named in the subclass's declaration. The
 * mapping is read from T alone, never from the runtime class of a model that extends it.
 */
public abstract class EntityDaoSupport<T> implements EntityDao<T> {

    /**
     * Injected by field, so it is still null inside the constructor; only methods called after
     * injection may use it.
     */
    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    private final Class<T> entityClass;

    private final String table;

    /** property name -> column name, in declaration order */
    private final Map<String, String> columns = new LinkedHashMap<String, String>();

    private String keyProperty;

    /**
     * Built once for entityClass and shared by get and both query methods.
     */
    private final RowMapper<T> entityMapper;

    @SuppressWarnings("unchecked")
    protected EntityDaoSupport() {
        // Walks up from the runtime class to the class that extends EntityDaoSupport<X> directly,
        // so a subclass of a concrete DAO still finds X, the type argument of that declaration.
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) c.getGenericSuperclass()).getRawType() == EntityDaoSupport.class)) {
            c = c.getSuperclass();
        }
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        entityClass = (Class<T>) type;
        // Example: EnterpriseBase becomes Enterprise_Base and then sys_enterprise_base; a class
        // named SysUser loses its Sys prefix first and gives sys_user.
        table = "sys_" + StringUtils.removeStart(entityClass.getSimpleName(), "Sys")
                .replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(entityClass)) {
            // Only properties with both a getter and a setter become columns, which keeps getClass
            // out.
            if (pd.getReadMethod() == null || pd.getWriteMethod() == null) {
                continue;
            }
            Field field = findField(pd.getName());
            Column column = field == null ? null : field.getAnnotation(Column.class);
            // Without @Column the column is the capitalized property name, so entId becomes EntId
            // and orgUnitID becomes OrgUnitID.
            columns.put(pd.getName(), column != null ? column.name() : StringUtils.capitalize(pd.getName()));
            if (field != null && field.isAnnotationPresent(Id.class)) {
                keyProperty = pd.getName();
            }
        }
        entityMapper = BeanPropertyRowMapper.newInstance(entityClass);
    }

    private Field findField(String name) {
        // Searches entityClass and then its superclasses, so annotations on inherited fields
        // count; the most derived declaration of a name wins.
        for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    private String selectAll() {
        StringJoiner select = new StringJoiner(", ", "SELECT ", " FROM " + table);
        // Each column is aliased to its property name, as in EntId AS `entId`, so the row mapper
        // finds the property whatever the column is called.
        columns.forEach((property, column) -> select.add(column + " AS `" + property + "`"));
        return select.toString();
    }

    private String keyCondition() {
        // Example: " WHERE EntId = :entId"; the parameter is named after the property so a bean
        // parameter source can bind it.
        return " WHERE " + columns.get(keyProperty) + " = :" + keyProperty;
    }

    private String updateSql(T entity, boolean changedOnly) {
        BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(entity);
        StringJoiner set = new StringJoiner(", ", "UPDATE " + table + " SET ", keyCondition());
        columns.forEach((property, column) -> {
            // The key never goes into SET because it is the WHERE condition; with changedOnly a
            // null property is left out, so an EnterpriseBase with only entId and entName set
            // gives UPDATE sys_enterprise_base SET EntName = :entName WHERE EntId = :entId.
            if (!property.equals(keyProperty) && !(changedOnly && bean.getPropertyValue(property) == null)) {
                set.add(column + " = :" + property);
            }
        });
        return set.toString();
    }

    @Override
    public T get(String id) throws DaoAccessException {
        // A null id returns null without touching the database.
        if (id == null) {
            return null;
        }
        List<T> rows = queryForList(selectAll() + keyCondition(), Collections.singletonMap(keyProperty, id), entityMapper);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public void save(T entity, String id) throws DaoAccessException {
        // Writes id into the caller's entity before the insert, so the caller holds the new key
        // afterwards; every column, nulls included, is inserted.
        PropertyAccessorFactory.forBeanPropertyAccess(entity).setPropertyValue(keyProperty, id);
        StringJoiner names = new StringJoiner(", ", "INSERT INTO " + table + " (", ")");
        StringJoiner values = new StringJoiner(", ", " VALUES (", ")");
        columns.forEach((property, column) -> {
            names.add(column);
            values.add(":" + property);
        });
        execute(names.toString() + values.toString(), new BeanPropertySqlParameterSource(entity));
    }

    @Override
    public void update(T entity) throws DaoAccessException {
        execute(updateSql(entity, false), new BeanPropertySqlParameterSource(entity));
    }

    @Override
    public void updateChange(T entity) throws DaoAccessException {
        execute(updateSql(entity, true), new BeanPropertySqlParameterSource(entity));
    }

    @Override
    public void updates(List<T> entities) throws DaoAccessException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // One statement built from the first entity serves the whole batch, since a full update
        // names every non-key column whatever the values; createBatch gives each entity its own
        // bean parameter source.
        String sql = updateSql(entities.get(0), false);
        jdbc(template -> template.batchUpdate(sql, SqlParameterSourceUtils.createBatch(entities)));
    }

    @Override
    public void delete(String id) throws DaoAccessException {
        execute("DELETE FROM " + table + keyCondition(), new MapSqlParameterSource(keyProperty, id));
    }

    @Override
    public List<T> query(T example) throws DaoAccessException {
        BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(example);
        // "WHERE 1 = 1" lets every condition start with AND; an example with no non-null property
        // returns every row.
        StringBuilder sql = new StringBuilder(selectAll()).append(" WHERE 1 = 1");
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        columns.forEach((property, column) -> {
            Object value = bean.getPropertyValue(property);
            if (value != null) {
                sql.append(" AND ").append(column).append(" = :").append(property);
                params.put(property, value);
            }
        });
        return queryForList(sql.toString(), params, entityMapper);
    }

    @Override
    public List<T> query(String sql, Map<String, ?> params) throws DaoAccessException {
        return queryForList(sql, params, entityMapper);
    }

    @Override
    public <E> List<E> queryForList(String sql, Map<String, ?> params, RowMapper<E> rowMapper)
            throws DaoAccessException {
        return jdbc(template -> template.query(sql, new MapSqlParameterSource(params), rowMapper));
    }

    @Override
    public <E> ResultData<E> queryDataStore(String sql, Map<String, ?> params, RowMapper<E> rowMapper,
            PagingParameter paging) throws DaoAccessException {
        // Counts first by wrapping the SQL in a subquery; a count of zero returns an empty list
        // without running the page query.
        int records = jdbc(template -> template.queryForObject(ObjectUtil.getCountSql(sql),
                new MapSqlParameterSource(params), Integer.class));
        if (records == 0) {
            return new ResultData<E>(0, new ArrayList<E>(), paging);
        }
        if (paging != null && paging.getPageSize() > 0) {
            paging.setTotalRecord(records);
            // Ceiling division: 45 records at 20 per page give (45 + 19) / 20 = 3 pages.
            paging.setTotalPage((records + paging.getPageSize() - 1) / paging.getPageSize());
        } else if (paging != null) {
            paging.setTotalRecord(records);
            paging.setTotalPage(1);
        }
        // getPagingSql appends the LIMIT, e.g. page 3 at 20 per page gives LIMIT 40,20.
        return new ResultData<E>(records, queryForList(ObjectUtil.getPagingSql(sql, paging), params, rowMapper), paging);
    }

    private void execute(String sql, SqlParameterSource params) throws DaoAccessException {
        jdbc(template -> template.update(sql, params));
    }

    /** Runs a call on the template, wrapping Spring's DataAccessException in DaoAccessException. */
    private <R> R jdbc(Function<NamedParameterJdbcTemplate, R> call) throws DaoAccessException {
        // Spring's DataAccessException is named in full because com.zalteren.epdp.common.exception
        // has a class with the same simple name; DaoAccessException keeps its message and cause.
        try {
            return call.apply(jdbcTemplate);
        } catch (org.springframework.dao.DataAccessException e) {
            throw new DaoAccessException(e);
        }
    }
}
