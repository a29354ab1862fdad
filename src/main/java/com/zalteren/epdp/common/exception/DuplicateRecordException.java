package com.zalteren.epdp.common.exception;

/**
 * A record with the same key or code exists already.
 * The numeric code that callers pass is part of their message catalogue and is not kept.
 */
public class DuplicateRecordException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DuplicateRecordException(int code, String message) {
        super(message);
    }
}
