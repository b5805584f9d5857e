/*
 * Converts a cell value to LocalDate by first getting a Date. Null gives null, and POI reads a
 * Double as an Excel serial date. A Date is used as is, and anything else goes through
 * ExcelUtils.parseDate. ExcelUtils then reduces that Date to the LocalDate returned.
 */
package com.fenratix.excel.handler;

import com.fenratix.excel.utils.ExcelUtils;

import java.time.LocalDate;
import java.util.Date;

import org.apache.poi.ss.usermodel.DateUtil;

public class LocalDateTypeHandler extends BaseTypeHandler<LocalDate> {

    @Override
    public LocalDate transformReadValue(Object cellValue) {
        if (cellValue == null) {
            return null;
        }
        if (cellValue instanceof Double) {
            return ExcelUtils.convertToLocalDate(DateUtil.getJavaDate((Double) cellValue));
        }
        if (cellValue instanceof Date) {
            return ExcelUtils.convertToLocalDate((Date) cellValue);
        }
        return ExcelUtils.convertToLocalDate(ExcelUtils.parseDate(cellValue));
    }
}
