/*
 * Parses to BigDecimal, then narrows with floatValue, which can lose digits. The result is null
 * when the parse yields nothing.
 */
package com.fenratix.excel.handler;

import java.math.BigDecimal;

public class FloatTypeHandler extends BaseTypeHandler<Float> {

    @Override
    public Float transformReadValue(Object cellValue) {
        return TypeHandlerUtil.parseToBigDecimal(cellValue).map(BigDecimal::floatValue).orElse(null);
    }
}
