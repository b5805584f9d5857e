/*
 * Unchecked exception for import failures, built from either a message or a wrapped cause.
 */
package com.fenratix.excel.exceptions;

/**
 * Excel导入异常
 */
public class ExcelException extends RuntimeException {

    public ExcelException(String message) {
        super(message);
    }

    public ExcelException(Throwable cause) {
        super(cause);
    }
}
