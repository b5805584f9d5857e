/*
 * Contract for reading sheet rows into objects of a given class, with an optional data start row
 * and a sheet chosen by index or by name.
 */
package com.fenratix.excel;

import java.io.InputStream;
import java.util.List;

public interface ExcelImport {

    <E> List<E> listData(InputStream inputStream, Class<E> clazz) throws Exception;

    <E> List<E> listData(InputStream inputStream, Class<E> clazz, int dataRowStartIndex) throws Exception;

    <E> List<E> listData(InputStream inputStream, Class<E> clazz, int dataRowStartIndex, int sheetIndex) throws Exception;

    <E> List<E> listData(InputStream inputStream, Class<E> clazz, int dataRowStartIndex, String sheetName) throws Exception;
}
