/*
 * Uses toString, so a Double cell value of 5.0 becomes "5.0". Null stays null.
 */
package com.fenratix.excel.handler;

public class StringTypeHandler extends BaseTypeHandler<String> {

    @Override
    public String transformReadValue(Object cellValue) {
        return cellValue == null ? null : cellValue.toString();
    }
}
