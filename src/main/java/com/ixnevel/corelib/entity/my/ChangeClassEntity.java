package com.ixnevel.corelib.entity.my;

/**
 * Answer of a class change: the student's new class, grade and school.
 */
public class ChangeClassEntity {
    public String classId;
    public String className;
    public String schoolId;
    public String schoolName;
    public int gradeId;
    public String gradeName;
}
