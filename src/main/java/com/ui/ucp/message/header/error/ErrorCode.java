package com.ui.ucp.message.header.error;

/**
 * The codes that a rejected response carries, one per rule of the response validator.
 */
public enum ErrorCode {
    RESPONSE_ID_MISMATCH,
    UNEXPECTED_RESPONSE_TYPE
}
