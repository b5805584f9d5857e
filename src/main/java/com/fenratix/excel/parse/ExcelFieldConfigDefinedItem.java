/*
 * Wraps one annotated field or method together with its annotation values. The value type used for
 * conversion and setter calls comes from the field's type, a getter's return type or a setter's
 * single parameter type. Any other method shape makes getValueType throw.
 */
package com.fenratix.excel.parse;

import com.fenratix.excel.exceptions.ExcelException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 所有注解的配置条目
 *
 */
public class ExcelFieldConfigDefinedItem {

    public static final String SETTER_PREFIX = "set";

    public static final String GETTER_PREFIX = "get";


    private final ExcelFieldDefined excelField;

    /**
     * 域
     */
    private final Field field;

    /**
     * 方法
     */
    private final Method method;

    /**
     * 标注类型
     */
    private final Type type;

    public ExcelFieldConfigDefinedItem(ExcelFieldDefined excelField, Field field) {
        this(excelField, field, null);
    }

    public ExcelFieldConfigDefinedItem(ExcelFieldDefined excelField, Method method) {
        this(excelField, null, method);
    }

    private ExcelFieldConfigDefinedItem(ExcelFieldDefined excelField, Field field, Method method) {
        this.excelField = excelField;
        this.field = field;
        this.method = method;
        // The kind is inferred from which constructor ran: a null field means the method
        // constructor was used.
        this.type = field == null ? Type.method : Type.field;
    }

    /**
     * 获取字段值类型
     *
     * @return 字段值类型
     */
    public Class<?> getValueType() {
        if (isFieldFlag()) {
            return field.getType();
        }
        // 返回 方法的
        if (method.getName().startsWith(GETTER_PREFIX)) {
            return method.getReturnType();
        } else if (method.getName().startsWith(SETTER_PREFIX)) {
            final Class<?>[] parameterTypes = method.getParameterTypes();
            // A setter must take exactly one parameter; for example, set(a, b) is rejected here.
            if (parameterTypes.length != 1) {
                throw new ExcelException("错误的set方法，请检查注解设置是否正确");
            }
            return parameterTypes[0];
        } else {
            throw new ExcelException("错误的注解配置，请检查注解设置是否正确");
        }
    }

    public ExcelFieldDefined getExcelField() {
        return excelField;
    }

    public Field getField() {
        return field;
    }

    public Method getMethod() {
        return method;
    }

    /**
     * True for entries built from a Field, in which case method is null.
     */
    public boolean isFieldFlag() {
        return Type.field.equals(type);
    }

    private enum Type {
        field,
        method;
    }
}
