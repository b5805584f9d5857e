/*
 * Identity handler that hands the raw cell value back unchanged.
 */
package com.fenratix.excel.handler;

public class VoidTypeHandler extends BaseTypeHandler<Object> {

    @Override
    public Object transformReadValue(Object cellValue) {
        return cellValue;
    }
}
