/*
 * Turns a cell value into a Date. Null stays null, and POI reads a Double as an Excel serial date.
 * A Date passes through, and anything else goes to ExcelUtils.parseDate.
 */
package com.fenratix.excel.handler;

import com.fenratix.excel.utils.ExcelUtils;

import java.util.Date;

import org.apache.poi.ss.usermodel.DateUtil;

public class DateTypeHandler extends BaseTypeHandler<Date> {

    @Override
    public Date transformReadValue(Object cellValue) {
        if (cellValue == null) {
            return null;
        }
        if (cellValue instanceof Double) {
            return DateUtil.getJavaDate((Double) cellValue);
        }
        if (cellValue instanceof Date) {
            return (Date) cellValue;
        }
        return ExcelUtils.parseDate(cellValue);
    }
}
