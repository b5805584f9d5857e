package com.fenratix.excel.parse;

import com.fenratix.excel.annotation.ExcelField;
import com.fenratix.excel.handler.TypeHandler;

/**
 * 模仿注解{@link ExcelField} 给所有的注解进行分组
 *
 */
public interface ExcelFieldDefined {

    /**
     * 对应实体类字段域的属性名 属性优先级最高
     *
     * @return 属性
     */
    String attrName();

    /**
     * 导出字段名称
     *
     * @return 导出字段名称
     */
    String title();

    /**
     * 导出类型
     *
     * @return 导出类型
     * @see ExcelField.Type
     */
    ExcelField.Type type();

    /**
     * 导出列对齐方式
     *
     * @return 导出列对齐方式
     * @see ExcelField.Align
     */
    ExcelField.Align align();

    /**
     * 导出字段字段宽度
     *
     * @return 导出字段字段宽度
     */
    int width();

    /**
     * 导出字段内容宽度
     *
     * @return 导出字段内容宽度
     */
    int words();

    /**
     * 导出字段排序（升序）
     *
     * @return 导出字段排序
     */
    int sort();

    /**
     * 导出字段列数
     *
     * @return 导出字段列数
     */
    int column();

    /**
     * 字典类型 获取字典值 字典名称
     *
     * @return 字典类型
     */
    String dictType();


    /**
     * 属性处理类
     *
     * @return 属性处理类
     */
    Class<? extends TypeHandler<?>> typeHandler();

    /**
     * 导出字段字段格式化
     *
     * @return 导出字段字段格式化
     */
    String dataFormat();

    /**
     * 导出分组
     *
     * @return 导出分组数组
     */
    String[] groups();
}
