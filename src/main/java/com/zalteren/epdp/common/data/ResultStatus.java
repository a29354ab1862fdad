package com.zalteren.epdp.common.data;

/**
 * Outcome of a request.
 */
public enum ResultStatus {
    Success, ValidateError, Error
}
