package com.zalteren.epdp.common.exception;

/**
 * A request parameter is missing or malformed.
 * The numeric code that callers pass is part of their message catalogue and is not kept.
 */
public class ParamDataException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ParamDataException(String message) {
        super(message);
    }

    public ParamDataException(int code, String message) {
        super(message);
    }
}
