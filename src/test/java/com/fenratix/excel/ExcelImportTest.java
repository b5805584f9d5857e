/*
 * JUnit tests of the import path. Each test builds a workbook in memory with Apache POI, runs
 * DefaultExcelImport over it, and checks the returned beans or the ExcelException thrown. The
 * sheet, bytes, xlsx and row helpers turn literal rows into a stream, and each nested bean
 * exercises one feature: sort order, header titles, conversion, custom handlers, inheritance with
 * attrName, groups or the dictionary hook.
 */
package com.fenratix.excel;

import com.fenratix.excel.annotation.ExcelField;
import com.fenratix.excel.annotation.ExcelFields;
import com.fenratix.excel.annotation.ExcelImportParseMode;
import com.fenratix.excel.config.Configuration;
import com.fenratix.excel.exceptions.ExcelException;
import com.fenratix.excel.handler.BaseTypeHandler;
import com.fenratix.excel.parse.AnnotationExcelFieldConfigParse;
import com.fenratix.excel.parse.DefaultCellValueTransform;
import com.fenratix.excel.parse.DefaultExcelImportCellValueReader;
import com.fenratix.excel.parse.ExcelFieldParseMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class ExcelImportTest {

    /**
     * Built from local wall-clock time in the default zone, the zone that POI serial dates and the
     * LocalDate conversions also use, so the 2024-03-05 expectations hold in any zone.
     */
    private static final Date DATE = new Date(java.sql.Timestamp.valueOf("2024-03-05 08:30:00").getTime());

    private final DefaultExcelImport excelImport = new DefaultExcelImport(new DefaultCellValueTransform());

    /**
     * Adds a sheet: a null row or cell is left out, CellType.BLANK is a blank cell, text starting
     * with "=" is a formula, a FormulaError is an error cell.
     */
    static Workbook sheet(Workbook workbook, String name, Object[]... rows) {
        Sheet sheet = workbook.createSheet(name);
        // POI recognises a numeric cell as a date only through a date format, so Date values get
        // this style.
        CellStyle dateStyle = workbook.createCellStyle();
        dateStyle.setDataFormat(workbook.createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
        for (int i = 0; i < rows.length; i++) {
            // Rows are created at their array index, so a null entry leaves a missing row rather
            // than an empty one.
            if (rows[i] == null) {
                continue;
            }
            Row row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                Object value = rows[i][j];
                if (value == null) {
                    continue;
                }
                // The cell exists before the type checks, so a value that matches none of them,
                // such as CellType.BLANK, stays a blank cell.
                Cell cell = row.createCell(j);
                if (value instanceof Number) {
                    // Every number is stored as a double, so 5 reads back as 5.0, as Typed.text
                    // shows.
                    cell.setCellValue(((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    cell.setCellValue((Boolean) value);
                } else if (value instanceof Date) {
                    cell.setCellValue((Date) value);
                    cell.setCellStyle(dateStyle);
                } else if (value instanceof FormulaError) {
                    cell.setCellErrorValue(((FormulaError) value).getCode());
                } else if (value instanceof String && ((String) value).startsWith("=")) {
                    // setCellFormula takes the bare expression, so "=1+2" is stored as 1+2.
                    cell.setCellFormula(((String) value).substring(1));
                } else if (value instanceof String) {
                    cell.setCellValue((String) value);
                }
            }
        }
        return workbook;
    }

    static byte[] bytes(Workbook workbook) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        workbook.close();
        return out.toByteArray();
    }

    static InputStream xlsx(Object[]... rows) throws IOException {
        return new ByteArrayInputStream(bytes(sheet(new XSSFWorkbook(), "data", rows)));
    }

    static Object[] row(Object... values) {
        return values;
    }

    /**
     * age is declared first, but sort puts name in column 0 and age in column 1. The default 7
     * remains when nothing is written.
     */
    public static class Person {
        @ExcelField(sort = 2)
        private Integer age = 7;
        @ExcelField(sort = 1)
        private String name;

        public void setAge(Integer age) { this.age = age; }
        public void setName(String name) { this.name = name; }
    }

    public static class NoDefaultConstructor {
        @ExcelField
        private String name;

        public NoDefaultConstructor(String name) { this.name = name; }
    }

    @Test
    void sortModeReadsEachExistingRowInSortOrder() throws Exception {
        // Rows 0, 2 and 3 exist and row 1 is missing. Three beans come back, and reading starts at
        // row 0 because no first data row is given.
        List<Person> people = excelImport.listData(xlsx(row("Ann", 30), null, row("Bob"), row("Cid", CellType.BLANK)), Person.class);
        assertEquals(3, people.size());
        assertEquals("Ann", people.get(0).name);
        assertEquals(30, people.get(0).age);
        assertEquals("Bob", people.get(1).name);
        // Bob's row has no second cell and Cid's has a blank one; both keep the default 7.
        assertEquals(7, people.get(1).age);
        assertEquals(7, people.get(2).age);
        // NoDefaultConstructor has no no-arg constructor, so a single row is enough to fail.
        assertThrows(ExcelException.class, () -> excelImport.listData(xlsx(row("Ann")), NoDefaultConstructor.class));
    }

    @Test
    void firstDataRowSkipsRowsAbove() throws Exception {
        // The first data row is a 0-based index: 2 skips the title row and the header row.
        List<Person> people = excelImport.listData(xlsx(row("title"), row("名字", "年龄"), row("Ann", 30)), Person.class, 2);
        assertEquals(1, people.size());
        assertEquals("Ann", people.get(0).name);
    }

    @Test
    void sheetIsPickedByIndexOrName() throws Exception {
        byte[] bytes = bytes(sheet(sheet(new XSSFWorkbook(), "first", row("Ann")), "second", row("h"), row("Bob")));
        // The arguments are the first data row, then a sheet index or name. Each call gets a fresh
        // stream because listData consumes it.
        assertEquals("Bob", excelImport.listData(new ByteArrayInputStream(bytes), Person.class, 1, 1).get(0).name);
        assertEquals("Bob", excelImport.listData(new ByteArrayInputStream(bytes), Person.class, 1, "second").get(0).name);
        ExcelException exception = assertThrows(ExcelException.class,
                () -> excelImport.listData(new ByteArrayInputStream(bytes), Person.class, 1, "third"));
        assertTrue(exception.getMessage().endsWith("工作表不存在"));
        // Index 2 is one past the last sheet, and the message names that index.
        exception = assertThrows(ExcelException.class, () -> excelImport.listData(new ByteArrayInputStream(bytes), Person.class, 1, 2));
        assertEquals("下标为2的工作表不存在", exception.getMessage());
    }

    @ExcelImportParseMode(parseMode = ExcelFieldParseMode.title)
    public static class TitledPerson {
        @ExcelField(title = "姓名")
        private String name;
        @ExcelField(title = "年龄")
        private Integer age;

        public void setName(String name) { this.name = name; }
        public void setAge(Integer age) { this.age = age; }
    }

    @Test
    void titleModeMapsColumnsByHeader() throws Exception {
        // The header order differs from the fields and includes a column that no field names.
        // Matching by text still puts 30 in age and Ann in name.
        InputStream in = xlsx(row("年龄", "备注", "姓名"), row(30, "note", "Ann"));
        TitledPerson person = excelImport.listData(in, TitledPerson.class, 1).get(0);
        assertEquals("Ann", person.name);
        assertEquals(30, person.age);
        // Called without a first data row, title mode has no header row to match, and the import
        // fails.
        ExcelException exception = assertThrows(ExcelException.class, () -> excelImport.listData(xlsx(row("姓名")), TitledPerson.class));
        assertEquals("请设置正确的标题所在行", exception.getMessage());
    }

    @Test
    void everyKindOfCellIsRead() throws Exception {
        for (Workbook workbook : Arrays.asList(new XSSFWorkbook(), new HSSFWorkbook())) {
            // One row holding a number, text, a boolean, a date, a formula, a blank cell, an
            // absent cell and text.
            Object[] cells = {1.5, "text", true, DATE, "=1+2", CellType.BLANK, null, "end"};
            InputStream in = new ByteArrayInputStream(bytes(sheet(workbook, "s", cells)));
            try (DefaultExcelImportCellValueReader reader = new DefaultExcelImportCellValueReader(in)) {
                // The formula comes back as its value 3.0, and both the blank and the absent cell
                // read as "", which keeps "end" at index 7.
                assertEquals(Arrays.asList(1.5, "text", true, DATE, 3.0, "", "", "end"), reader.getCellValueListList().get(0));
            }
        }
        // An error cell at row index 1, column index 2 must fail the import. The message gives its
        // position counted from 1: row 2, column 3.
        InputStream in = xlsx(row("ok"), row("ok", "ok", FormulaError.DIV0));
        ExcelException exception = assertThrows(ExcelException.class, () -> excelImport.listData(in, Person.class));
        assertTrue(exception.getMessage().contains("第2行、第3列"), exception.getMessage());
    }

    /**
     * One field per target type, in columns 0 to 14 by sort. blank starts at 5 to show that a
     * whitespace cell overwrites it.
     */
    public static class Typed {
        @ExcelField(sort = 0) private String text;
        @ExcelField(sort = 1) private Integer integer;
        @ExcelField(sort = 2) private Long longValue;
        @ExcelField(sort = 3) private Double doubleValue;
        @ExcelField(sort = 4) private Float floatValue;
        @ExcelField(sort = 5) private BigDecimal decimal;
        @ExcelField(sort = 6) private int primitiveInt;
        @ExcelField(sort = 7) private long primitiveLong;
        @ExcelField(sort = 8) private float primitiveFloat;
        @ExcelField(sort = 9) private Date date;
        @ExcelField(sort = 10) private LocalDate localDate;
        @ExcelField(sort = 11) private LocalDateTime localDateTime;
        @ExcelField(sort = 12) private Boolean flag;
        @ExcelField(sort = 13) private Object raw;
        @ExcelField(sort = 14) private Integer blank = 5;

        public void setText(String text) { this.text = text; }
        public void setInteger(Integer integer) { this.integer = integer; }
        public void setLongValue(Long longValue) { this.longValue = longValue; }
        public void setDoubleValue(Double doubleValue) { this.doubleValue = doubleValue; }
        public void setFloatValue(Float floatValue) { this.floatValue = floatValue; }
        public void setDecimal(BigDecimal decimal) { this.decimal = decimal; }
        public void setPrimitiveInt(int primitiveInt) { this.primitiveInt = primitiveInt; }
        public void setPrimitiveLong(long primitiveLong) { this.primitiveLong = primitiveLong; }
        public void setPrimitiveFloat(float primitiveFloat) { this.primitiveFloat = primitiveFloat; }
        public void setDate(Date date) { this.date = date; }
        public void setLocalDate(LocalDate localDate) { this.localDate = localDate; }
        public void setLocalDateTime(LocalDateTime localDateTime) { this.localDateTime = localDateTime; }
        public void setFlag(Boolean flag) { this.flag = flag; }
        public void setRaw(Object raw) { this.raw = raw; }
        public void setBlank(Integer blank) { this.blank = blank; }
    }

    @Test
    void valuesAreConvertedToTheTargetType() throws Exception {
        // Excel serial number for DATE, so column 10 is a plain number that must convert to
        // LocalDate.
        double serialDate = org.apache.poi.ss.usermodel.DateUtil.getExcelDate(DATE);
        Typed typed = excelImport.listData(xlsx(row(5, "12", 3.9, "2.5", 1.25, "1.10", 4, "8", "0.75",
                "2024-03-05 08:30:00", serialDate, DATE, true, 1.5, " ")), Typed.class).get(0);
        assertEquals("5.0", typed.text);
        assertEquals(12, typed.integer);
        // 3.9 becomes 3, so the Long conversion truncates rather than rounds.
        assertEquals(3L, typed.longValue);
        assertEquals(2.5, typed.doubleValue);
        assertEquals(1.25f, typed.floatValue);
        // BigDecimal.equals compares scale, so "1.10" must keep both decimals.
        assertEquals(new BigDecimal("1.10"), typed.decimal);
        assertEquals(4, typed.primitiveInt);
        assertEquals(8L, typed.primitiveLong);
        assertEquals(0.75f, typed.primitiveFloat);
        assertEquals(DATE, typed.date);
        assertEquals(LocalDate.of(2024, 3, 5), typed.localDate);
        assertEquals(LocalDateTime.of(2024, 3, 5, 8, 30), typed.localDateTime);
        // The Boolean and Object fields receive the raw cell values true and 1.5.
        assertEquals(true, typed.flag);
        assertEquals(1.5, typed.raw);
        // A whitespace-only text cell sets null, unlike the blank cell in the Person test, which
        // kept the default.
        assertNull(typed.blank);
        // Column 1 holds "abc" for an Integer field, so the import must fail.
        assertThrows(ExcelException.class, () -> excelImport.listData(xlsx(row("x", "abc")), Typed.class));
        Object[] badDate = new Object[10];
        // Only index 9, the Date column, gets a cell. No date pattern consumes the whole text, so
        // parseDate throws.
        badDate[9] = "2024-03-05 noon";
        assertThrows(ExcelException.class, () -> excelImport.listData(xlsx(badDate), Typed.class));
    }

    /**
     * Its value type, String, comes from BaseTypeHandler's type argument. calls counts the
     * conversions made by this instance.
     */
    public static class UpperCaseHandler extends BaseTypeHandler<String> {
        private int calls;

        @Override
        public String transformReadValue(Object cellValue) {
            calls++;
            return cellValue.toString().toUpperCase();
        }
    }

    public static class Coded {
        @ExcelField(fieldType = UpperCaseHandler.class)
        private String code;

        public void setCode(String code) { this.code = code; }
    }

    @Test
    void fieldTypeHandlerIsMadeOnceByTheConfigurationsRegistry() throws Exception {
        // The test keeps its own Configuration so it can look up the cached handler in that
        // registry afterwards.
        Configuration configuration = new Configuration();
        DefaultExcelImport configured = new DefaultExcelImport(new DefaultCellValueTransform(configuration));
        List<Coded> codes = configured.listData(xlsx(row("ab"), row("cd")), Coded.class);
        assertEquals("AB", codes.get(0).code);
        assertEquals("CD", codes.get(1).code);
        // A count of 2 on the registry's cached instance shows that one handler served both rows.
        assertEquals(2, ((UpperCaseHandler) configuration.getTypeHandlerRegistry().getMappingTypeHandler(UpperCaseHandler.class)).calls);
    }

    public static class Parent {
        @ExcelField(sort = 0)
        private String inherited;

        /**
         * The prefix shows that the value passes through the setter instead of being written into
         * the field.
         */
        public void setInherited(String inherited) { this.inherited = "setter:" + inherited; }
    }

    public static class Child extends Parent {
        /**
         * attrName sends the value to setAlias, which leaves named null.
         */
        @ExcelField(sort = 1, attrName = "alias")
        private String named;
        private String alias;
        @ExcelField(sort = 2, type = ExcelField.Type.EXPORT)
        private String exported;
        /**
         * ExcelFields repeats ExcelField on one field, giving two columns that are written to
         * first and second.
         */
        @ExcelFields({@ExcelField(sort = 3, type = ExcelField.Type.IMPORT, attrName = "first"), @ExcelField(sort = 4, attrName = "second")})
        private String pair;
        private String first;
        private String second;
        private String fromGetter;
        private String fromSetter;

        public void setNamed(String named) { this.named = named; }
        public void setAlias(String alias) { this.alias = alias; }
        public void setExported(String exported) { this.exported = exported; }
        public void setFirst(String first) { this.first = first; }
        public void setSecond(String second) { this.second = second; }
        /**
         * The annotated getter names the property, so the value arrives through setFromGetter.
         */
        @ExcelField(sort = 5)
        public String getFromGetter() { return fromGetter; }
        public void setFromGetter(String fromGetter) { this.fromGetter = fromGetter; }
        @ExcelField(sort = 6)
        public void setFromSetter(String fromSetter) { this.fromSetter = fromSetter; }
    }

    @Test
    void valuesGoThroughSettersAttrNameAndAnnotatedMethods() throws Exception {
        // Trace: a goes to inherited and b to alias. The export-only entry is skipped, so c goes
        // to first, d to second, e to fromGetter and f to fromSetter.
        Child child = excelImport.listData(xlsx(row("a", "b", "c", "d", "e", "f")), Child.class).get(0);
        assertEquals("setter:a", ((Parent) child).inherited);
        assertEquals("b", child.alias);
        assertNull(child.named);
        assertNull(child.exported);
        assertEquals("c", child.first);
        assertEquals("d", child.second);
        assertEquals("e", child.fromGetter);
        assertEquals("f", child.fromSetter);
    }

    public static class Grouped {
        @ExcelField(sort = 0, groups = "g1")
        private String one;
        @ExcelField(sort = 1, groups = "g2")
        private String two;
        @ExcelField(sort = 2, groups = {"g1", "g2"})
        private String both;
        @ExcelField(sort = 3)
        private String none;

        public void setOne(String one) { this.one = one; }
        public void setTwo(String two) { this.two = two; }
        public void setBoth(String both) { this.both = both; }
        public void setNone(String none) { this.none = none; }
    }

    @Test
    void groupsKeepTheirEntriesOnceAndTheReaderIsClosed() throws Exception {
        // An array, so that the anonymous class can set the flag from inside close.
        boolean[] closed = {false};
        // Reader built by hand with first data row 1, so row 0, holding "h", is skipped.
        DefaultExcelImportCellValueReader reader = new DefaultExcelImportCellValueReader(xlsx(row("h"), row("a", "b", "c", "d")), 1) {
            @Override
            public void close() throws Exception {
                super.close();
                closed[0] = true;
            }
        };
        // both belongs to g1 and g2 yet takes only one column, which is why c lands in it.
        Grouped grouped = excelImport.listData(reader, new AnnotationExcelFieldConfigParse<>(Grouped.class, "g1", "g2")).get(0);
        assertEquals("a", grouped.one);
        assertEquals("b", grouped.two);
        assertEquals("c", grouped.both);
        // An entry with no groups is dropped when groups are requested, so d goes unused.
        assertNull(grouped.none);
        // listData closes the reader it is given.
        assertTrue(closed[0]);
    }

    public static class Dictionary {
        @ExcelField(dictType = "gender")
        private Integer gender;

        public void setGender(Integer gender) { this.gender = gender; }
    }

    @Test
    void dictTypeHookRunsBeforeTheTypeHandler() throws Exception {
        // The default dictionary hook passes the value on, so "3" reaches the Integer conversion
        // and becomes 3.
        assertEquals(3, excelImport.listData(xlsx(row("3")), Dictionary.class).get(0).gender);
        DefaultCellValueTransform dictionary = new DefaultCellValueTransform() {
            @Override
            public Object transformReadValueByDictType(Object cellValue, String dictType) {
                // Maps one gender text to 1 and passes anything else through.
                return "gender".equals(dictType) && "男".equals(cellValue) ? 1 : cellValue;
            }
        };
        // The hook's 1 is what reaches the Integer field, so the hook runs before the type
        // conversion.
        assertEquals(1, new DefaultExcelImport(dictionary).listData(xlsx(row("男")), Dictionary.class).get(0).gender);
    }
}
