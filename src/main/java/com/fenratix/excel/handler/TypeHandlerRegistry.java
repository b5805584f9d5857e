/*
 * Lookups by a field's class go to getTypeHandler, which falls back to the void handler when no
 * handler was registered for that type. Lookups by handler class, such as a fieldType in the
 * annotation, go to getMappingTypeHandler, which keeps one instance per class for the life of this
 * registry. Built-in handlers are already in both maps, so asking for their class returns the
 * instance registered here.
 */
package com.fenratix.excel.handler;

import com.fenratix.excel.exceptions.ExcelException;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类型处理器注册表：按值类型和按处理器类各存一份实例
 */
public class TypeHandlerRegistry {

    private final Map<Type, TypeHandler<?>> typeHandlerMap = new ConcurrentHashMap<>();

    private final Map<Class<?>, TypeHandler<?>> mappingTypeHandlerMap = new ConcurrentHashMap<>();

    private final VoidTypeHandler voidTypeHandler = new VoidTypeHandler();

    public TypeHandlerRegistry() {
        register(voidTypeHandler);
        register(new StringTypeHandler());
        register(new IntegerTypeHandler());
        register(new LongTypeHandler());
        register(new DoubleTypeHandler());
        register(new FloatTypeHandler());
        register(new BigDecimalTypeHandler());
        register(new DateTypeHandler());
        register(new LocalDateTypeHandler());
        register(new LocalDateTimeTypeHandler());
        // Primitive types reuse the boxed handler instance. These puts must follow the
        // registrations, because a null value would make ConcurrentHashMap.put throw.
        typeHandlerMap.put(int.class, typeHandlerMap.get(Integer.class));
        typeHandlerMap.put(long.class, typeHandlerMap.get(Long.class));
        typeHandlerMap.put(double.class, typeHandlerMap.get(Double.class));
        typeHandlerMap.put(float.class, typeHandlerMap.get(Float.class));
    }

    private void register(TypeHandler<?> typeHandler) {
        typeHandlerMap.put(typeHandler.getReturnValueType(), typeHandler);
        mappingTypeHandlerMap.put(typeHandler.getClass(), typeHandler);
    }

    /**
     * 没有对应处理器的类型返回 VoidTypeHandler，即原值
     */
    public TypeHandler<?> getTypeHandler(Class<?> type) {
        return typeHandlerMap.getOrDefault(type, voidTypeHandler);
    }

    public TypeHandler<?> getMappingTypeHandler(Class<? extends TypeHandler<?>> typeHandlerClazz) {
        // Each unknown class is built once through its no-arg constructor; a class without an
        // accessible one fails with ExcelException.
        return mappingTypeHandlerMap.computeIfAbsent(typeHandlerClazz, clazz -> {
            try {
                return typeHandlerClazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new ExcelException(e);
            }
        });
    }
}
