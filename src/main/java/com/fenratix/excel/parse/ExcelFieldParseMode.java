package com.fenratix.excel.parse;

/**
 * Chooses how columns map to items: by ascending sort value and column position, or by header
 * title.
 */
public enum ExcelFieldParseMode {
    /**
     * 排序
     */
    sort,


    /**
     * 列名 必须要保证列名称唯一
     */
    title;
}
