/*
 * Holds one TypeHandlerRegistry per instance, created with the object and returned by reference.
 */
package com.fenratix.excel.config;

import com.fenratix.excel.handler.TypeHandlerRegistry;

public class Configuration {

    private final TypeHandlerRegistry typeHandlerRegistry = new TypeHandlerRegistry();

    public TypeHandlerRegistry getTypeHandlerRegistry() {
        return typeHandlerRegistry;
    }
}
