package com.zalteren.epdp.common.exception;

/**
 * A read or write that a service asked for could not be done.
 */
public class DataAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataAccessException(String message) {
        super(message);
    }
}
