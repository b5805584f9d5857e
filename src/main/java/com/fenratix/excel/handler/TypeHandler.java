/*
 * Converts one raw cell value to T and reports the target type.
 */
package com.fenratix.excel.handler;

import java.lang.reflect.Type;

public interface TypeHandler<T> {

    Type getReturnValueType();

    T transformReadValue(Object cellValue);
}
