/*
 * Parses to BigDecimal, then narrows with intValue, which drops any fraction: 3.7 gives 3. The
 * result is null when nothing parses.
 */
package com.fenratix.excel.handler;

import java.math.BigDecimal;

public class IntegerTypeHandler extends BaseTypeHandler<Integer> {

    @Override
    public Integer transformReadValue(Object cellValue) {
        return TypeHandlerUtil.parseToBigDecimal(cellValue).map(BigDecimal::intValue).orElse(null);
    }
}
