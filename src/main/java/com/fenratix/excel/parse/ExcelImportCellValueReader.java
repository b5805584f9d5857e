/*
 * Supplies an import's header titles and row cell values, and must be closed when done.
 */
package com.fenratix.excel.parse;

import java.util.List;

public interface ExcelImportCellValueReader extends AutoCloseable {

    List<String> getHeaderValueList();

    List<List<Object>> getCellValueListList();
}
