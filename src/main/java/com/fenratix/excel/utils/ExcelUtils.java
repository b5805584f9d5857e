/*
 * Static helpers for import: null-safe string checks; reflective lookup of fields and methods
 * across superclasses, with invocation failures wrapped in ExcelException; and parsing text to
 * Date, then converting it to java.time in the system default zone.
 */
package com.fenratix.excel.utils;

import com.fenratix.excel.exceptions.ExcelException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class ExcelUtils {

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static String substringAfter(String str, String separator) {
        // Splits at the first occurrence, so ("a.b.c", ".") gives "b.c". With no match it returns
        // "", and a null str throws NullPointerException.
        int index = str.indexOf(separator);
        return index < 0 ? "" : str.substring(index + separator.length());
    }

    /**
     * 本类及所有父类声明的域
     */
    public static Field[] getAllDeclaredFields(Class<?> clazz) {
        List<Field> fieldList = new ArrayList<>();
        // Subclass fields come first, then each superclass up to but excluding Object. Private and
        // static fields are included, and a null class gives an empty array.
        for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
            Collections.addAll(fieldList, current.getDeclaredFields());
        }
        return fieldList.toArray(new Field[0]);
    }

    public static void invokeSetter(Object obj, String propertyName, Object value) {
        // "age" becomes setAge. The first one-parameter method of that name found from the class
        // upward is used whatever its parameter type, so a wrong-typed value, or null for a
        // primitive, fails inside invoke. An empty name throws StringIndexOutOfBoundsException.
        String methodName = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        invoke(obj, getMethod(obj.getClass(), methodName, method -> method.getParameterCount() == 1), value);
    }

    public static void invokeMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object[] args) {
        // Parameter types must match exactly; a method declared with a supertype of a passed class
        // is not found.
        invoke(obj, getMethod(obj.getClass(), methodName, method -> Arrays.equals(method.getParameterTypes(), parameterTypes)), args);
    }

    private static Method getMethod(Class<?> clazz, String methodName, Predicate<Method> predicate) {
        // Declared methods of any visibility are searched class by class, Object included.
        // Interface default methods are not seen.
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && predicate.test(method)) {
                    return method;
                }
            }
        }
        throw new ExcelException(String.format("%s不存在方法%s", clazz.getName(), methodName));
    }

    private static void invoke(Object obj, Method method, Object... args) {
        try {
            // Needed for private methods and for methods of non-public classes. An exception
            // thrown by the method itself arrives as InvocationTargetException and is wrapped as
            // well.
            method.setAccessible(true);
            method.invoke(obj, args);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new ExcelException(e);
        }
    }

    /**
     * 支持 yyyy-MM-dd、yyyy-MM-dd HH:mm:ss 及以 / 分隔的同样格式，null 或空白文本返回 null
     */
    public static Date parseDate(Object value) {
        if (value == null || value instanceof String && isBlank((String) value)) {
            return null;
        }
        String text = value.toString().trim();
        for (String pattern : DATE_PATTERNS) {
            // A new formatter for each attempt, since SimpleDateFormat holds parse state and is
            // not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            dateFormat.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = dateFormat.parse(text, position);
            // For "2024-03-05 noon" the date-only pattern stops at index 10 of 15, so it is
            // rejected and the call ends by throwing.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        throw new ExcelException(String.format("%s无法转换为日期", value));
    }

    public static LocalDate convertToLocalDate(Date date) {
        // Uses the same default zone in which parseDate reads text.
        return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static LocalDateTime convertToLocalDateTime(Date date) {
        return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    }
}
