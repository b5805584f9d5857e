/*
 * Builds one object of the configured class per data row. It asks the config parser for the field
 * entries and lines them up with columns, either by their sort value or by matching header titles.
 * Each non-empty cell is then converted by the value transform and written through a setter or
 * method. Configuration, headers and row values are each fetched once and cached in fields, which
 * is why the class is not safe to share across threads. close() closes the underlying reader.
 */
package com.fenratix.excel.parse;

import com.fenratix.excel.exceptions.ExcelException;
import com.fenratix.excel.utils.ExcelUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 默认数据解析
 * <p>
 * 获取数据非线程安全
 *
 */
public class DefaultExcelImportParse<E> implements ExcelImportParse<E>, AutoCloseable {

    private final ExcelImportCellValueReader excelImportCellValueReader;

    private final ExcelFieldConfigParse<E> excelFieldConfigParse;

    private final CellValueTransform cellValueTransform;

    /**
     * Lazily filled caches; the first listData call loads them, and later calls reuse them.
     */
    private ExcelImportConfigDefined<E> excelImportConfigDefined;

    private List<String> headerValueList;

    private List<List<Object>> cellValueListList;

    public DefaultExcelImportParse(ExcelImportCellValueReader excelImportCellValueReader,
                                   ExcelFieldConfigParse<E> excelFieldConfigParse, CellValueTransform cellValueTransform) {
        this.excelImportCellValueReader = excelImportCellValueReader;
        this.excelFieldConfigParse = excelFieldConfigParse;
        this.cellValueTransform = cellValueTransform;
    }

    @Override
    public List<E> listData() throws InvocationTargetException, InstantiationException, IllegalAccessException {
        // Entry i of this list describes cell i of each row, and the list may contain nulls.
        List<ExcelFieldConfigDefinedItem> sortDefinedItemList = getSortDefinedItemList();
        final Constructor<E> constructor = getConstructor();
        List<E> dataList = new ArrayList<>();
        final List<List<Object>> cellValueListList = getCellValueListList();
        for (final List<Object> cellValueList : cellValueListList) {
            final int cellValueSize = cellValueList.size();
            E item = constructor.newInstance();
            for (int i = 0; i < sortDefinedItemList.size(); i++) {
                // Rows shorter than the entry list leave the remaining fields at their defaults.
                if (i >= cellValueSize) {
                    continue;
                }
                final Object cellValue = cellValueList.get(i);
                // Empty cells (null, or "" for a blank or missing cell) are skipped, so the field
                // keeps its default instead of being set to null.
                if (cellValue == null || "".equals(cellValue)) {
                    continue;
                }
                final ExcelFieldConfigDefinedItem annotationItem = sortDefinedItemList.get(i);
                // Null entries arise in title mode for header columns that no field declares;
                // those cells are ignored.
                if (annotationItem == null) {
                    continue;
                }
                final ExcelFieldDefined excelField = annotationItem.getExcelField();
                final Class<?> valueTypeClazz = annotationItem.getValueType();
                // 进行转换
                final Object transformValue = cellValueTransform.transformReadValue(cellValue, annotationItem);
                // Target precedence: an explicit attrName first, then the annotated field's name,
                // then the annotated method.
                if (ExcelUtils.isNotBlank(excelField.attrName())) {
                    // attrName不为空时优先按属性名设置
                    ExcelUtils.invokeSetter(item, excelField.attrName(), transformValue);
                } else if (annotationItem.getField() != null) {
                    ExcelUtils.invokeSetter(item, annotationItem.getField().getName(), transformValue);
                } else if (annotationItem.getMethod() != null) {
                    // get xxx() 转换为对应的 set xxx()
                    String methodName = annotationItem.getMethod().getName();
                    // A name such as getAge becomes setAge; any other name, such as setAge or age,
                    // is invoked as it is.
                    if (ExcelFieldConfigDefinedItem.GETTER_PREFIX.equals(methodName.substring(0, 3))) {
                        methodName = ExcelFieldConfigDefinedItem.SETTER_PREFIX + ExcelUtils.substringAfter(methodName, ExcelFieldConfigDefinedItem.GETTER_PREFIX);
                    }
                    // 设置非域，只能当set xxx() 或者 xxx()
                    ExcelUtils.invokeMethod(item,
                            methodName,
                            new Class[]{valueTypeClazz},
                            new Object[]{transformValue}
                    );
                }
            }
            dataList.add(item);
        }
        return dataList;
    }

    private List<ExcelFieldConfigDefinedItem> getSortDefinedItemList() {
        // 解析字段
        ExcelImportConfigDefined<E> excelImportConfigDefined = getExcelImportConfigDefined();
        ExcelFieldParseMode excelFieldParseMode = excelImportConfigDefined.getExcelFieldParseMode();
        List<ExcelFieldConfigDefinedItem> definedItemList = excelImportConfigDefined.listExcelFieldAnnotationItem();
        // In sort mode the sort value only orders the entries, and position decides the column:
        // sort values 5, 1, 3 map to columns 2, 0, 1.
        if (ExcelFieldParseMode.sort.equals(excelFieldParseMode)) {
            // 只处理 sort 列
            return definedItemList.stream().sorted((o1, o2) -> {
                if (o1 != null && o2 != null) {
                    return Integer.compare(o1.getExcelField().sort(), o2.getExcelField().sort());
                }
                // A null entry compares as equal to anything, so its position after sorting
                // depends on the stable sort.
                return 0;
            }).collect(Collectors.toList());
        }
        // 只处理 title 列
        final List<String> headerValueList = getHeaderValueList();
        // Collectors.toMap throws IllegalStateException when two entries share a title, so titles
        // must be unique in this mode.
        final Map<String, ExcelFieldConfigDefinedItem> definedItemMap = excelImportConfigDefined.listExcelFieldAnnotationItem()
                .stream().collect(Collectors.toMap(excelFieldConfigDefinedItem -> excelFieldConfigDefinedItem.getExcelField()
                        .title(), item -> item));
        // Example: headers [Name, Age, Memo] with fields titled Name and Age give [nameEntry,
        // ageEntry, null].
        return headerValueList.stream().map(definedItemMap::get).collect(Collectors.toList());
    }

    private ExcelImportConfigDefined<E> getExcelImportConfigDefined() {
        if (excelImportConfigDefined == null) {
            excelImportConfigDefined = excelFieldConfigParse.getExcelImportConfigDefined();
        }
        return excelImportConfigDefined;
    }

    private List<String> getHeaderValueList() {
        if (headerValueList == null) {
            headerValueList = excelImportCellValueReader.getHeaderValueList();
        }
        return headerValueList;
    }

    private List<List<Object>> getCellValueListList() {
        if (cellValueListList == null) {
            cellValueListList = excelImportCellValueReader.getCellValueListList();
        }
        return cellValueListList;
    }

    private Constructor<E> getConstructor() {
        ExcelImportConfigDefined<E> excelImportConfigDefined = getExcelImportConfigDefined();
        try {
            final Class<E> itemClazz = excelImportConfigDefined.getItemClazz();
            // Only the no-argument constructor is looked up; listData instantiates it for every
            // row.
            return itemClazz.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new ExcelException("列表元素对象必须包含一个空参数的构造参数");
        }
    }

    @Override
    public void close() throws Exception {
        if (this.excelImportCellValueReader != null) {
            this.excelImportCellValueReader.close();
        }
    }
}
