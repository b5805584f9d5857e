/*
 * Opens a workbook from a stream, picks one sheet by index or name, and creates a formula
 * evaluator for it. These are handed to the abstract superclass through the protected getters,
 * along with the first data row index. The stream is read once in the constructor, and the
 * workbook stays open until close is called.
 */
package com.fenratix.excel.parse;

import com.fenratix.excel.exceptions.ExcelException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.util.IOUtils;

public class DefaultExcelImportCellValueReader extends AbstractExcelImportCellValueReader {

    private final Workbook workbook;

    private final Sheet sheet;

    private final FormulaEvaluator formulaEvaluator;

    private final int dataRowStartIndex;

    public DefaultExcelImportCellValueReader(InputStream inputStream) {
        // Defaults to data starting at row index 0 on the first sheet.
        this(inputStream, 0, 0);
    }

    public DefaultExcelImportCellValueReader(InputStream inputStream, int dataRowStartIndex) {
        this(inputStream, dataRowStartIndex, 0);
    }

    public DefaultExcelImportCellValueReader(InputStream inputStream, int dataRowStartIndex, int sheetIndex) {
        // 构建工作簿
        try {
            // Encrypted or unreadable input is logged and rethrown as ExcelException, so callers
            // see one exception type.
            workbook = WorkbookFactory.create(inputStream);
        } catch (EncryptedDocumentException | IOException exception) {
            log.error("打开文档报错", exception);
            throw new ExcelException(exception);
        }
        this.dataRowStartIndex = dataRowStartIndex;
        // Out-of-range indexes become null rather than letting getSheetAt throw; for example,
        // index 2 on a two-sheet workbook is rejected here.
        this.sheet = sheetIndex >= 0 && sheetIndex < workbook.getNumberOfSheets() ? workbook.getSheetAt(sheetIndex) : null;
        if (this.sheet == null) {
            // The workbook is closed before throwing because a failed constructor leaves no object
            // on which close could be called later.
            IOUtils.closeQuietly(workbook);
            throw new ExcelException(String.format("下标为%s的工作表不存在", sheetIndex));
        }
        this.formulaEvaluator = workbook.getCreationHelper().createFormulaEvaluator();
    }

    public DefaultExcelImportCellValueReader(InputStream inputStream, int dataRowStartIndex, String sheetName) {
        // 构建工作簿
        try {
            workbook = WorkbookFactory.create(inputStream);
        } catch (EncryptedDocumentException | IOException exception) {
            log.error("打开文档报错", exception);
            throw new ExcelException(exception);
        }
        this.dataRowStartIndex = dataRowStartIndex;
        // getSheet returns null for an unknown name, which the check below turns into an
        // ExcelException.
        this.sheet = workbook.getSheet(sheetName);
        if (this.sheet == null) {
            IOUtils.closeQuietly(workbook);
            throw new ExcelException(String.format("%s工作表不存在", sheetName));
        }
        this.formulaEvaluator = workbook.getCreationHelper().createFormulaEvaluator();
    }

    @Override
    protected Sheet getSheet() {
        return this.sheet;
    }

    @Override
    protected int getDataRowStartIndex() {
        return this.dataRowStartIndex;
    }

    @Override
    protected FormulaEvaluator getFormulaEvaluator() {
        return this.formulaEvaluator;
    }

    @Override
    public void close() throws Exception {
        // The null check only guards the call; a constructed instance always holds a workbook.
        if (this.workbook != null) {
            this.workbook.close();
        }
    }
}
