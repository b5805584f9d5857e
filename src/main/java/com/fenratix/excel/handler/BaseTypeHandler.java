/*
 * Derives a handler's value type from the type argument that its class hierarchy passes to
 * BaseTypeHandler.
 */
package com.fenratix.excel.handler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型处理器基类，返回值类型取子类声明的泛型参数
 */
public abstract class BaseTypeHandler<T> implements TypeHandler<T> {

    @Override
    public Type getReturnValueType() {
        Class<?> clazz = getClass();
        // Climbs to the class that extends BaseTypeHandler directly, because only its generic
        // superclass carries the argument.
        while (clazz.getSuperclass() != BaseTypeHandler.class) {
            clazz = clazz.getSuperclass();
        }
        return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
