/*
 * Holds a parsed annotation configuration: the row element class, the column matching mode and the
 * field entries. It stores the list by reference, so changes the caller makes to that list show
 * through listExcelFieldAnnotationItem.
 */
package com.fenratix.excel.parse;

import java.util.List;

/**
 * excel注解配置存储
 *
 */
public class DefaultExcelImportConfigDefined<E> implements ExcelImportConfigDefined<E> {

    private final Class<E> itemClazz;

    private final ExcelFieldParseMode excelFieldParseMode;

    private final List<ExcelFieldConfigDefinedItem> excelFieldConfigDefinedItemList;

    public DefaultExcelImportConfigDefined(Class<E> itemClazz, ExcelFieldParseMode excelFieldParseMode, List<ExcelFieldConfigDefinedItem> excelFieldConfigDefinedItemList) {
        this.itemClazz = itemClazz;
        this.excelFieldParseMode = excelFieldParseMode;
        this.excelFieldConfigDefinedItemList = excelFieldConfigDefinedItemList;
    }

    @Override
    public Class<E> getItemClazz() {
        return itemClazz;
    }

    @Override
    public ExcelFieldParseMode getExcelFieldParseMode() {
        return excelFieldParseMode;
    }

    @Override
    public List<ExcelFieldConfigDefinedItem> listExcelFieldAnnotationItem() {
        return excelFieldConfigDefinedItemList;
    }
}
