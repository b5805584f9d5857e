package com.fenratix.excel.parse;

import java.util.List;

/**
 * Holds everything needed to turn sheet rows into items of type E.
 */
public interface ExcelImportConfigDefined<E> {


    /**
     * 获取表格中要解析的实体
     *
     * @return 实体对象
     */
    Class<E> getItemClazz();

    /**
     * 获取 标签解析模式
     *
     * @return 标签解析模式
     */
    ExcelFieldParseMode getExcelFieldParseMode();

    /**
     * 获取所有字段的注解配置条目
     *
     * @return 注解配置条目列表
     */
    List<ExcelFieldConfigDefinedItem> listExcelFieldAnnotationItem();
}
