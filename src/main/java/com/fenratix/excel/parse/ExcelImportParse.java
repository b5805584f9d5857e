/*
 * Turns imported rows into a list of typed elements.
 */
package com.fenratix.excel.parse;

import java.util.List;

public interface ExcelImportParse<E> {

    public List<E> listData() throws Exception;
}
