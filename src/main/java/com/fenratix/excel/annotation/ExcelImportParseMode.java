/*
 * Runtime class annotation that sets the field parse mode for imports.
 * AnnotationExcelFieldConfigParse uses sort when it is absent, which is also the default.
 */
package com.fenratix.excel.annotation;

import com.fenratix.excel.parse.ExcelFieldParseMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelImportParseMode {

    ExcelFieldParseMode parseMode() default ExcelFieldParseMode.sort;
}
