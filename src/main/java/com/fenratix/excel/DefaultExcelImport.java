/*
 * Concrete import that wires the stock parts together. Readers are
 * DefaultExcelImportCellValueReader instances over the given stream, sheet index or name, and data
 * start row. Field config comes from annotations on the target class, and cell value conversion
 * goes to the transform given to the constructor.
 */
package com.fenratix.excel;

import com.fenratix.excel.parse.AnnotationExcelFieldConfigParse;
import com.fenratix.excel.parse.CellValueTransform;
import com.fenratix.excel.parse.DefaultExcelImportCellValueReader;
import com.fenratix.excel.parse.ExcelFieldConfigParse;
import com.fenratix.excel.parse.ExcelImportCellValueReader;

import java.io.InputStream;

public class DefaultExcelImport extends AbstractExcelImport {

    private final CellValueTransform cellValueTransform;

    public DefaultExcelImport(CellValueTransform cellValueTransform) {
        this.cellValueTransform = cellValueTransform;
    }

    @Override
    protected ExcelImportCellValueReader getExcelImportCellValueReader(InputStream inputStream, int dataRowStartIndex, int sheetIndex) {
        return new DefaultExcelImportCellValueReader(inputStream, dataRowStartIndex, sheetIndex);
    }

    @Override
    protected ExcelImportCellValueReader getExcelImportCellValueReader(InputStream inputStream, int dataRowStartIndex, String sheetName) {
        return new DefaultExcelImportCellValueReader(inputStream, dataRowStartIndex, sheetName);
    }

    @Override
    protected <E> ExcelFieldConfigParse<E> getExcelFieldConfigParse(Class<E> clazz) {
        // No group names are passed, so every import-typed annotation is kept, whatever groups it
        // lists.
        return new AnnotationExcelFieldConfigParse<>(clazz);
    }

    @Override
    protected CellValueTransform getCellValueTransform() {
        return cellValueTransform;
    }
}
