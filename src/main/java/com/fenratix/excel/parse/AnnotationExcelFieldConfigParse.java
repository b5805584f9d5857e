/*
 * Builds the import configuration for a class from its ExcelField annotations. It reads the
 * class-level parse mode, falling back to sort when the class has none. It then gathers every
 * field and declared method carrying ExcelField, directly or inside ExcelFields. On the import
 * path it keeps only annotations of type ALL or IMPORT, and, when groups were given, only those
 * that share one. Each kept annotation is wrapped with its member in an
 * ExcelFieldConfigDefinedItem. The class, mode and item list are then combined in a
 * DefaultExcelImportConfigDefined.
 */
package com.fenratix.excel.parse;

import com.fenratix.excel.annotation.ExcelField;
import com.fenratix.excel.annotation.ExcelFields;
import com.fenratix.excel.annotation.ExcelImportParseMode;
import com.fenratix.excel.utils.ExcelUtils;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnotationExcelFieldConfigParse<E> implements ExcelFieldConfigParse<E> {

    private final Class<E> itemClazz;
    private final String[] groups;

    /**
     * With no groups, or a null array, every annotation that passes the type filter is kept.
     * Otherwise an annotation must list at least one of these names.
     */
    public AnnotationExcelFieldConfigParse(Class<E> itemClazz, String... groups) {
        this.itemClazz = itemClazz;
        this.groups = groups;
    }

    @Override
    public ExcelImportConfigDefined<E> getExcelImportConfigDefined() {
        ExcelFieldParseMode excelFieldParseMode = getExcelFieldParseMode(itemClazz);

        List<ExcelFieldConfigDefinedItem> excelFieldConfigDefinedItemList = getDataClazzAnnotationItemList(itemClazz, ExcelField.Type.IMPORT, groups);

        return new DefaultExcelImportConfigDefined<>(itemClazz, excelFieldParseMode, excelFieldConfigDefinedItemList);
    }

    private ExcelFieldParseMode getExcelFieldParseMode(Class<?> clazz) {
        ExcelImportParseMode excelImportParseMode = clazz.getAnnotation(ExcelImportParseMode.class);
        if (excelImportParseMode != null) {
            return excelImportParseMode.parseMode();
        }
        return ExcelFieldParseMode.sort;
    }

    /**
     * Fields come from ExcelUtils.getAllDeclaredFields, but methods come only from
     * getDeclaredMethods, which leaves out inherited methods. All field items are added before any
     * method item, each in the order reflection returns them, and the JDK does not fix the method
     * order.
     */
    public List<ExcelFieldConfigDefinedItem> getDataClazzAnnotationItemList(Class<E> listItemClazz, ExcelField.Type type, String... groups) {
        List<ExcelFieldConfigDefinedItem> annotationList = new ArrayList<>();
        Field[] declaredFields = ExcelUtils.getAllDeclaredFields(listItemClazz);
        for (Field field : declaredFields) {
            List<ExcelField> excelFieldList = getAnnotationExcelField(field);
            for (ExcelField excelField: excelFieldList) {
                // Each annotation gets its own wrapper, so a member with two ExcelField entries
                // can yield two items.
                AnnotationExcelFieldDefined annotationExcelFieldDefined = new AnnotationExcelFieldDefined(excelField);
                addAnnotation(annotationList, annotationExcelFieldDefined, field, type, groups);
            }
        }
        Method[] declaredMethods = listItemClazz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            List<ExcelField> excelFieldList = getAnnotationExcelField(method);
            for (ExcelField excelField: excelFieldList) {
                AnnotationExcelFieldDefined annotationExcelFieldDefined = new AnnotationExcelFieldDefined(excelField);
                addAnnotation(annotationList, annotationExcelFieldDefined, method, type, groups);
            }
        }
        validatedAnnotationList(annotationList);
        return annotationList;
    }

    private List<ExcelField> getAnnotationExcelField(AnnotatedElement annotatedElement) {
        List<ExcelField> excelFieldList = new ArrayList<>();
        // Both the container and a direct ExcelField are read, container entries first, so one
        // member can carry several configurations.
        ExcelFields excelFields = annotatedElement.getAnnotation(ExcelFields.class);
        if (excelFields != null && excelFields.value() != null) {
            Collections.addAll(excelFieldList, excelFields.value());
        }
        ExcelField excelField = annotatedElement.getAnnotation(ExcelField.class);
        if (excelField != null) {
            excelFieldList.add(excelField);
        }
        return excelFieldList;
    }

    private void addAnnotation(List<ExcelFieldConfigDefinedItem> annotationList, ExcelFieldDefined excelField, Field field, ExcelField.Type excelFieldType, String... groups) {
        if (excelField == null) {
            return;
        }
        // ALL always passes this type filter. Otherwise the annotation's type must equal the
        // requested one, so on the import path only ALL and IMPORT annotations survive.
        if (!ExcelField.Type.ALL.equals(excelField.type()) && !excelFieldType.equals(excelField.type())) {
            return;
        }

        if (groups == null || groups.length == 0) {
            ExcelFieldConfigDefinedItem excelFieldConfigDefinedItem = new ExcelFieldConfigDefinedItem(excelField, field);
            annotationList.add(excelFieldConfigDefinedItem);
            return;
        }
        // Each annotation yields at most one item: once any requested group matches any of its
        // groups, both loops stop. For example, requested groups {a, b} against an annotation
        // listing b and a add it once.
        boolean inGroup = false;
        for (String group : groups) {
            if (inGroup) {
                break;
            }
            for (String excelFieldGroup : excelField.groups()) {
                if (ExcelUtils.equals(group, excelFieldGroup)) {
                    inGroup = true;
                    ExcelFieldConfigDefinedItem excelFieldConfigDefinedItem = new ExcelFieldConfigDefinedItem(excelField, field);
                    annotationList.add(excelFieldConfigDefinedItem);
                    break;
                }
            }
        }
    }

    /**
     * Method counterpart of the field overload above, with the same type and group rules.
     */
    private void addAnnotation(List<ExcelFieldConfigDefinedItem> annotationList, ExcelFieldDefined excelField, Method method, ExcelField.Type excelFieldType, String... groups) {
        if (excelField == null) {
            return;
        }
        if (!ExcelField.Type.ALL.equals(excelField.type()) && !excelFieldType.equals(excelField.type())) {
            return;
        }

        if (groups == null || groups.length == 0) {
            ExcelFieldConfigDefinedItem excelFieldConfigDefinedItem = new ExcelFieldConfigDefinedItem(excelField, method);
            annotationList.add(excelFieldConfigDefinedItem);
            return;
        }
        boolean inGroup = false;
        for (String group : groups) {
            if (inGroup) {
                break;
            }
            for (String excelFieldGroup : excelField.groups()) {
                if (ExcelUtils.equals(group, excelFieldGroup)) {
                    inGroup = true;
                    ExcelFieldConfigDefinedItem excelFieldConfigDefinedItem = new ExcelFieldConfigDefinedItem(excelField, method);
                    annotationList.add(excelFieldConfigDefinedItem);
                    break;
                }
            }
        }
    }

    private void validatedAnnotationList(List<ExcelFieldConfigDefinedItem> annotationList) {

    }
}
