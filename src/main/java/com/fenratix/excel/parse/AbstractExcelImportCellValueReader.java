/*
 * Reads one sheet into plain Java values: the header row becomes strings, and each data row
 * becomes a list of cell objects. Subclasses supply the sheet, the data start row and the formula
 * evaluator. By default the header is the row above the start, and the data ends at the sheet's
 * last row. Each cell becomes a Double, Date, String, Boolean or empty string by its type, with
 * formulas evaluated first. An error cell or error result stops the read with an ExcelException.
 */
package com.fenratix.excel.parse;

import com.fenratix.excel.exceptions.ExcelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractExcelImportCellValueReader implements ExcelImportCellValueReader {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    protected static final String EMPTY_STRING = "";

    @Override
    public List<String> getHeaderValueList() {
        int headerColumnIndex = getHeaderColumnIndex();
        // With the default header rule, this throws when the data start row is 0, since the header
        // would then be row -1.
        if (headerColumnIndex < 0) {
            throw new ExcelException("请设置正确的标题所在行");
        }
        Row row = getRow(headerColumnIndex);
        if (row == null) {
            throw new ExcelException("不存在的标题行");
        }
        List<String> headerValueList = new ArrayList<>();
        // getLastCellNum is one past the last cell's index, and -1 for a row with no cells. The
        // loop therefore covers column 0 through the last used column, and gaps read as empty
        // strings.
        short lastCellNum = row.getLastCellNum();
        for (int j = 0; j < lastCellNum; j++) {
            Object cellValue = getCellValue(row, j);
            headerValueList.add(Objects.toString(cellValue));
        }
        log.debug("标题行：{}", headerValueList);
        return headerValueList;
    }

    @Override
    public List<List<Object>> getCellValueListList() {
        List<List<Object>> cellValueListList = new ArrayList<>();
        int dataRowStartIndex = getDataRowStartIndex();
        int dataRowEndIndex = getDataRowEndIndex();
        // Both bounds are inclusive zero-based row indexes. Rows POI does not have are skipped
        // rather than added as empty lists, so a result index need not match the sheet row: data
        // rows 1 to 3 with row 2 absent give two lists.
        for (int i = dataRowStartIndex; i <= dataRowEndIndex; i++) {
            Row row = getRow(i);
            if (row != null) {
                List<Object> cellValueList = new ArrayList<>();
                // Each row's list ends at that row's own last cell, so lists may differ in length.
                // Trailing columns are not padded.
                short lastCellNum = row.getLastCellNum();
                for (int j = 0; j < lastCellNum; j++) {
                    Object cellValue = getCellValue(row, j);
                    cellValueList.add(cellValue);
                }
                cellValueListList.add(cellValueList);
            }
        }
        return cellValueListList;
    }

    private Object getCellValue(Row row, int columnIndex) {
        Cell cell = row.getCell(columnIndex);

        // Cells POI never created read as an empty string rather than null.
        if (cell == null) {
            return EMPTY_STRING;
        }

        return getValueByCell(cell);
    }

    private Object getValueByCell(Cell cell) {
        Object cellValue;

        CellType cellType = cell.getCellType();
        switch (cellType) {
            case NUMERIC:
                // A number in a date-formatted cell becomes a java.util.Date. Any other number
                // stays a Double.
                if (DateUtil.isCellDateFormatted(cell)) {
                    cellValue = DateUtil.getJavaDate(cell.getNumericCellValue());
                } else {
                    cellValue = cell.getNumericCellValue();
                }
                break;
            case STRING:
                cellValue = cell.getStringCellValue();
                break;
            case FORMULA:
                // The evaluated result is typed on its own, and numeric results are never checked
                // for a date format, so a date-formatted formula cell yields a Double.
                FormulaEvaluator formulaEvaluator = getFormulaEvaluator();
                CellValue evaluatorCellValue = formulaEvaluator.evaluate(cell);
                cellValue = getValueByCellValue(evaluatorCellValue);
                break;
            case BOOLEAN:
                cellValue = cell.getBooleanCellValue();
                break;
            case ERROR:
                byte errorCode = cell.getErrorCellValue();
                FormulaError errorMsg = FormulaError.forInt(errorCode);
                // One error cell aborts the whole read. The row and column in the message count
                // from 1, as Excel shows them.
                throw new ExcelException(String.format("读取单元格:第%s行、第%s列出现错误。错误信息：%s", cell.getRowIndex() + 1, cell.getColumnIndex() + 1, errorMsg));
            // Blank cells, and any type not listed above, read as an empty string.
            default:
                cellValue = EMPTY_STRING;
                break;
        }
        return cellValue;
    }

    private Object getValueByCellValue(CellValue cellValue) {
        Object cellValueObject;

        CellType cellType = cellValue.getCellType();
        switch (cellType) {
            case NUMERIC:
                cellValueObject = cellValue.getNumberValue();
                break;
            case STRING:
                cellValueObject = cellValue.getStringValue();
                break;
            case BOOLEAN:
                cellValueObject = cellValue.getBooleanValue();
                break;
            case ERROR:
                byte errorCode = cellValue.getErrorValue();
                FormulaError errorMsg = FormulaError.forInt(errorCode);
                throw new ExcelException(String.format("读取单元格出现错误。错误信息：%s", errorMsg));
            default:
                cellValueObject = EMPTY_STRING;
                break;
        }
        return cellValueObject;
    }

    protected abstract Sheet getSheet();

    /**
     * The header is the row just above the first data row: data start 3 puts the header at row 2.
     */
    protected int getHeaderColumnIndex() {
        return getDataRowStartIndex() - 1;
    }

    protected abstract int getDataRowStartIndex();

    /**
     * getLastRowNum is zero-based and inclusive, which matches the <= loop in
     * getCellValueListList.
     */
    protected int getDataRowEndIndex() {
        return getSheet().getLastRowNum();
    }

    protected Row getRow(int rowIndex) {
        return getSheet().getRow(rowIndex);
    }

    protected abstract FormulaEvaluator getFormulaEvaluator();
}
