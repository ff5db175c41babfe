package com.ixnevel.corelib.entity.my;

/** The class the student has moved to. */
public class ChangeClassEntity {
    public String classId;
    public String className;
    public String schoolId;
    public String schoolName;
    public int gradeId;
    public String gradeName;
}
