package com.fenratix.excel.parse;

/**
 * Supplies the item class, parse mode and field items. DefaultExcelImportParse calls it once and
 * caches the result.
 */
public interface ExcelFieldConfigParse<E> {

    /**
     * 获取注解定义信息 配置
     *
     * @return excel注解定义信息存储映射
     */
    ExcelImportConfigDefined<E> getExcelImportConfigDefined();
}
