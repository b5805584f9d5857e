/*
 * Converts a cell value to LocalDateTime by first getting a Date. Null gives null, and POI reads a
 * Double as an Excel serial date. A Date is used as is, and anything else goes through
 * ExcelUtils.parseDate. ExcelUtils then converts that Date into the LocalDateTime returned.
 */
package com.fenratix.excel.handler;

import com.fenratix.excel.utils.ExcelUtils;

import java.time.LocalDateTime;
import java.util.Date;

import org.apache.poi.ss.usermodel.DateUtil;

public class LocalDateTimeTypeHandler extends BaseTypeHandler<LocalDateTime> {

    @Override
    public LocalDateTime transformReadValue(Object cellValue) {
        if (cellValue == null) {
            return null;
        }
        if (cellValue instanceof Double) {
            return ExcelUtils.convertToLocalDateTime(DateUtil.getJavaDate((Double) cellValue));
        }
        if (cellValue instanceof Date) {
            return ExcelUtils.convertToLocalDateTime((Date) cellValue);
        }
        return ExcelUtils.convertToLocalDateTime(ExcelUtils.parseDate(cellValue));
    }
}
