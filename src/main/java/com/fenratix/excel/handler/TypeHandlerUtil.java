/*
 * Shared numeric parsing for the handler package: it turns a cell value into an optional
 * BigDecimal.
 */
package com.fenratix.excel.handler;

import com.fenratix.excel.exceptions.ExcelException;
import com.fenratix.excel.utils.ExcelUtils;

import java.math.BigDecimal;
import java.util.Optional;

public class TypeHandlerUtil {

    /**
     * null 或空白文本为空，数字和数字文本转为 BigDecimal，其他值报错
     */
    public static Optional<BigDecimal> parseToBigDecimal(Object value) {
        if (value == null || value instanceof String && ExcelUtils.isBlank((String) value)) {
            return Optional.empty();
        }
        try {
            // Goes through toString, so Double 3.9 gives 3.9, and the text " 1.10 " is trimmed to
            // 1.10 and keeps scale 2.
            return Optional.of(new BigDecimal(value.toString().trim()));
        } catch (NumberFormatException e) {
            throw new ExcelException(String.format("%s不是数字", value));
        }
    }
}
