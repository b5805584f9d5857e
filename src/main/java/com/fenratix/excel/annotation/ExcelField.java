/*
 * Runtime annotation that marks a field or method as a spreadsheet column, with an optional header
 * title, target property, direction, groups, dictionary type and conversion handler.
 */
package com.fenratix.excel.annotation;

import com.fenratix.excel.handler.TypeHandler;
import com.fenratix.excel.handler.VoidTypeHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Excel注解
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {

    String attrName() default "";

    String title() default "";

    Type type() default Type.ALL;

    Align align() default Align.AUTO;

    int width() default 0;

    int words() default 0;

    // Import entries are ordered by sort and take consecutive columns, so an export-only entry
    // leaves no gap.
    int sort() default 0;

    int column() default 0;

    String dictType() default "";

    /**
     * 属性处理类，VoidTypeHandler 表示按值类型选择
     */
    Class<? extends TypeHandler<?>> fieldType() default VoidTypeHandler.class;

    String dataFormat() default "";

    String[] groups() default {};

    enum Type {
        ALL,
        EXPORT,
        IMPORT
    }

    enum Align {
        AUTO,
        LEFT,
        CENTER,
        RIGHT
    }
}
