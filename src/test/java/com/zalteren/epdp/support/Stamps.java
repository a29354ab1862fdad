package com.zalteren.epdp.support;

import org.springframework.jdbc.core.JdbcTemplate;

/** The lastUpdateTime a client sends back: a row's UpdateTime as yyyyMMddHHmmss. */
public final class Stamps {

    private Stamps() {
    }

    public static String stamp(JdbcTemplate jdbc, String table, String key, String id) {
        return jdbc.queryForObject("SELECT DATE_FORMAT(UpdateTime, '%Y%m%d%H%i%s') FROM " + table + " WHERE " + key + " = ?",
                String.class, id);
    }
}
