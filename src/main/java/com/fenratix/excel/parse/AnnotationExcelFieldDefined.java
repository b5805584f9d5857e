/*
 * Adapts an ExcelField annotation to the ExcelFieldDefined interface so config items can be built
 * from annotations. Every accessor forwards to the annotation attribute of the same name, except
 * typeHandler.
 */
package com.fenratix.excel.parse;

import com.fenratix.excel.annotation.ExcelField;
import com.fenratix.excel.handler.TypeHandler;

public class AnnotationExcelFieldDefined implements ExcelFieldDefined {

    private final ExcelField excelField;

    public AnnotationExcelFieldDefined(ExcelField excelField) {
        this.excelField = excelField;
    }

    @Override
    public String attrName() {
        return excelField.attrName();
    }

    @Override
    public String title() {
        return excelField.title();
    }

    @Override
    public ExcelField.Type type() {
        return excelField.type();
    }

    @Override
    public ExcelField.Align align() {
        return excelField.align();
    }

    @Override
    public int width() {
        return excelField.width();
    }

    @Override
    public int words() {
        return excelField.words();
    }

    @Override
    public int sort() {
        return excelField.sort();
    }

    @Override
    public int column() {
        return excelField.column();
    }

    @Override
    public String dictType() {
        return excelField.dictType();
    }

    /**
     * The handler class comes from the annotation's fieldType attribute. This is the one accessor
     * whose name differs from the attribute it reads.
     */
    @Override
    public Class<? extends TypeHandler<?>> typeHandler() {
        return excelField.fieldType();
    }

    @Override
    public String dataFormat() {
        return excelField.dataFormat();
    }

    @Override
    public String[] groups() {
        return excelField.groups();
    }
}
