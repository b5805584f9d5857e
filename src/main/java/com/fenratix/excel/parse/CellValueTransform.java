package com.fenratix.excel.parse;

/**
 * AbstractExcelImport hands this to DefaultExcelImportParse through getCellValueTransform.
 */
public interface CellValueTransform {

    /**
     * 转换读取出来的单元格的值
     * @param cellValue 单元格的值
     * @param configDefinedItem 自定义配置项
     */
    Object transformReadValue(Object cellValue, ExcelFieldConfigDefinedItem configDefinedItem);
}
