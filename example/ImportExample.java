/*
 * Command-line import demo: it opens the file named by the first argument, maps each data row onto
 * an Employee through its annotated fields, and prints every bean. Try-with-resources closes the
 * stream once listData returns.
 */
import com.fenratix.excel.DefaultExcelImport;
import com.fenratix.excel.annotation.ExcelField;
import com.fenratix.excel.parse.DefaultCellValueTransform;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

/**
 * Reads the first sheet of the .xlsx or .xls file named on the command line: a header row, then
 * rows of name, age, salary and birthday.
 */
public class ImportExample {

    /**
     * The sort values fix the column order: name is column 0, then age, salary and birthday.
     */
    public static class Employee {
        @ExcelField(sort = 1)
        private String name;
        @ExcelField(sort = 2)
        private Integer age;
        @ExcelField(sort = 3)
        private BigDecimal salary;
        @ExcelField(sort = 4)
        private LocalDate birthday;

        public void setName(String name) { this.name = name; }
        public void setAge(Integer age) { this.age = age; }
        public void setSalary(BigDecimal salary) { this.salary = salary; }
        public void setBirthday(LocalDate birthday) { this.birthday = birthday; }

        @Override
        public String toString() {
            return "Employee{name=" + name + ", age=" + age + ", salary=" + salary + ", birthday=" + birthday + "}";
        }
    }

    public static void main(String[] args) throws Exception {
        try (InputStream in = new FileInputStream(args[0])) {
            // Starting at row index 1 skips the header in row 0. The transform is built without a
            // Configuration.
            List<Employee> employees = new DefaultExcelImport(new DefaultCellValueTransform()).listData(in, Employee.class, 1);
            employees.forEach(System.out::println);
        }
    }
}
