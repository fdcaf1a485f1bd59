/*
 * Severity carried by a log header, written to the wire by constant name.
 */
package com.ui.ucp.message.header.log;

public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR
}
