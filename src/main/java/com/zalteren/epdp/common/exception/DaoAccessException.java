package com.zalteren.epdp.common.exception;

/**
 * A database call failed; wraps the driver's error.
 */
public class DaoAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public DaoAccessException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
