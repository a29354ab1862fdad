package com.zalteren.epdp.common.exception;

/**
 * Base data that an operation rests on is missing or inconsistent.
 */
public class BaseDataException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseDataException(String message) {
        super(message);
    }
}
