/*
 * Converts one raw cell value into the Java value for a mapped field: a null cell short-circuits,
 * the dictionary step runs next, and a type handler from the configuration's registry then does
 * the conversion.
 */
package com.fenratix.excel.parse;

import com.fenratix.excel.config.Configuration;
import com.fenratix.excel.handler.TypeHandler;
import com.fenratix.excel.handler.TypeHandlerRegistry;
import com.fenratix.excel.handler.VoidTypeHandler;
import com.fenratix.excel.utils.ExcelUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认类型转换
 * <p>1、注解字典处理</p>
 * <p>2、注解类型处理器处理</p>
 */
public class DefaultCellValueTransform implements CellValueTransform {

    private final Logger log = LoggerFactory.getLogger(DefaultCellValueTransform.class);

    private final TypeHandlerRegistry typeHandlerRegistry;

    /**
     * Falls back to a fresh default Configuration, so the registry is that configuration's own and
     * is not shared with any other instance.
     */
    public DefaultCellValueTransform() {
        this(new Configuration());
    }

    public DefaultCellValueTransform(Configuration configuration) {
        this.typeHandlerRegistry = configuration.getTypeHandlerRegistry();
    }

    @Override
    public Object transformReadValue(Object cellValue, ExcelFieldConfigDefinedItem configDefinedItem) {
        // A null cell skips both the dictionary and handler steps, so handlers never receive null
        // from here.
        if (cellValue == null) {
            return null;
        }
        final ExcelFieldDefined excelFieldDefined = configDefinedItem.getExcelField();
        final String dictType = excelFieldDefined.dictType();
        cellValue = transformReadValueByDictType(cellValue, dictType);
        final Class<? extends TypeHandler<?>> typeHandlerClazz = excelFieldDefined.typeHandler();
        final Class<?> valueType = configDefinedItem.getValueType();
        TypeHandler<?> typeHandler;
        // An explicitly declared handler class wins; VoidTypeHandler acts as the "none declared"
        // marker, and only then is a handler looked up by the field's value type.
        if (typeHandlerClazz != null && !typeHandlerClazz.equals(VoidTypeHandler.class)) {
            typeHandler = typeHandlerRegistry.getMappingTypeHandler(typeHandlerClazz);
        } else {
            typeHandler = typeHandlerRegistry.getTypeHandler(valueType);
        }
        return typeHandler.transformReadValue(cellValue);
    }

    /**
     * Returns the value unchanged in both branches; a non-blank dict type only adds a debug log of
     * the value.
     */
    public Object transformReadValueByDictType(Object cellValue, String dictType) {
        if (ExcelUtils.isBlank(dictType)) {
            return cellValue;
        }
        log.debug("{}", cellValue);
        return cellValue;
    }
}
