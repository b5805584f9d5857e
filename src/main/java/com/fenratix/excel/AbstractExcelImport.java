/*
 * Drives an import from a stream to a list of typed objects. Each stream overload asks the
 * subclass for a cell value reader bound to a sheet and data start row, and for a field config
 * parser of the target class. It then passes both to the reader-based listData, which wraps them
 * with the subclass's cell value transform in a DefaultExcelImportParse and returns its list.
 */
package com.fenratix.excel;

import com.fenratix.excel.parse.CellValueTransform;
import com.fenratix.excel.parse.DefaultExcelImportParse;
import com.fenratix.excel.parse.ExcelFieldConfigParse;
import com.fenratix.excel.parse.ExcelImportCellValueReader;

import java.io.InputStream;
import java.util.List;

/**
 * Template for imports. Subclasses supply the reader, the field config parser and the cell value
 * transform. The shorter overloads pass 0 for dataRowStartIndex and sheetIndex.
 */
public abstract class AbstractExcelImport implements ExcelImport {

    public <E> List<E> listData(InputStream inputStream, Class<E> clazz) throws Exception {
        return listData(inputStream, clazz, 0, 0);
    }

    public <E> List<E> listData(InputStream inputStream, Class<E> clazz, int dataRowStartIndex) throws Exception {
        return listData(inputStream, clazz, dataRowStartIndex, 0);
    }

    /**
     * Selects the sheet by index. Otherwise it follows the same steps as the name-based overload
     * below.
     */
    public <E> List<E> listData(InputStream inputStream, Class<E> clazz, int dataRowStartIndex, int sheetIndex) throws Exception {
        ExcelImportCellValueReader excelImportCellValueReader = getExcelImportCellValueReader(inputStream, dataRowStartIndex, sheetIndex);
        ExcelFieldConfigParse<E> excelFieldConfigParse = getExcelFieldConfigParse(clazz);
        return listData(excelImportCellValueReader, excelFieldConfigParse);
    }

    public  <E> List<E> listData(InputStream inputStream, Class<E> clazz, int dataRowStartIndex, String sheetName) throws Exception {
        ExcelImportCellValueReader excelImportCellValueReader = getExcelImportCellValueReader(inputStream, dataRowStartIndex, sheetName);
        ExcelFieldConfigParse<E> excelFieldConfigParse = getExcelFieldConfigParse(clazz);
        return listData(excelImportCellValueReader, excelFieldConfigParse);
    }

    /**
     * Entry point for callers that already hold a reader and parser. The reader passed in is
     * closed here, so it cannot be reused after the call.
     */
    public <E> List<E> listData(ExcelImportCellValueReader excelImportCellValueReader, ExcelFieldConfigParse<E> excelFieldConfigParse) throws Exception {
        DefaultExcelImportParse<E> importParse = new DefaultExcelImportParse<>(excelImportCellValueReader, excelFieldConfigParse, getCellValueTransform());
        try {
            return importParse.listData();
        } finally {
            // Runs on both return and exception, so a parse that throws still closes the reader.
            excelImportCellValueReader.close();
        }
    }

    protected abstract ExcelImportCellValueReader getExcelImportCellValueReader(InputStream inputStream, int dataRowStartIndex, int sheetIndex);

    protected abstract ExcelImportCellValueReader getExcelImportCellValueReader(InputStream inputStream, int dataRowStartIndex, String sheetName);

    protected abstract <E> ExcelFieldConfigParse<E> getExcelFieldConfigParse(Class<E> clazz);

    protected abstract CellValueTransform getCellValueTransform();
}
