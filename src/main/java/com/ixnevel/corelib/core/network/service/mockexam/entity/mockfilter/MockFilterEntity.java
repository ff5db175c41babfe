/*
 * Four lists of choices, for type, area, grade and status, each made of value/text pairs and
 * exposed through getters only.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

import java.util.List;

/** The filter lists of the mock-exam paper list. */
public class MockFilterEntity {
    private List<TypeBean> type;
    private List<AreaBean> area;
    private List<GradeBean> grade;
    private List<StatusBean> status;

    public List<TypeBean> getType() {
        return type;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    /** One choice: value is sent back as the filter, text is shown. */
    public static class ConditionBean {
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The four subclasses add no members; they only give each list its own element type, so a
     * choice from any list is read the same way.
     */
    public static class TypeBean extends ConditionBean {
    }

    public static class AreaBean extends ConditionBean {
    }

    public static class GradeBean extends ConditionBean {
    }

    public static class StatusBean extends ConditionBean {
    }
}
