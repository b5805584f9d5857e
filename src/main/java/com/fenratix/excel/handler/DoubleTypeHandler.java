/*
 * Parses the cell value to BigDecimal, then takes its double value. The result is null when the
 * parse yields nothing.
 */
package com.fenratix.excel.handler;

import java.math.BigDecimal;

public class DoubleTypeHandler extends BaseTypeHandler<Double> {

    @Override
    public Double transformReadValue(Object cellValue) {
        return TypeHandlerUtil.parseToBigDecimal(cellValue).map(BigDecimal::doubleValue).orElse(null);
    }
}
