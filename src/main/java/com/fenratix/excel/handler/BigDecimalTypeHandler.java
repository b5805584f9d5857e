/*
 * Converts a cell value to BigDecimal through TypeHandlerUtil, giving null when the parse yields
 * no value.
 */
package com.fenratix.excel.handler;

import java.math.BigDecimal;

public class BigDecimalTypeHandler extends BaseTypeHandler<BigDecimal> {

    @Override
    public BigDecimal transformReadValue(Object cellValue) {
        return TypeHandlerUtil.parseToBigDecimal(cellValue).orElse(null);
    }
}
