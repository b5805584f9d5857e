/*
 * Parses to BigDecimal, then narrows with longValue, which drops any fraction: 9.9 gives 9. The
 * result is null when nothing parses.
 */
package com.fenratix.excel.handler;

import java.math.BigDecimal;

public class LongTypeHandler extends BaseTypeHandler<Long> {

    @Override
    public Long transformReadValue(Object cellValue) {
        return TypeHandlerUtil.parseToBigDecimal(cellValue).map(BigDecimal::longValue).orElse(null);
    }
}
