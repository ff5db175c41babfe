package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * One condition tab of the filter pop (area, grade, type or status).
 */
public class ConditionEntity {
    public String txt;
    public boolean isSelected;
}
