/*
 * Read-only view of a class: its id as an int, plus the class, grade and teacher names; no code
 * here assigns the fields.
 */
package com.ixnevel.corelib.entity.data;

/** A class found by its number. */
public class ClassInfoData {
    private int class_id;
    public int getClass_id() {
        return class_id;
    }

    private String class_name;
    public String getClass_name() {
        return class_name;
    }

    private String grade_name;
    public String getGrade_name() {
        return grade_name;
    }

    private String teacher_name;
    public String getTeacher_name() {
        return teacher_name;
    }
}
