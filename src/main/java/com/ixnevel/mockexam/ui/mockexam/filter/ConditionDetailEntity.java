package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * One choice under a condition tab: the value sent as filter parameter and its label.
 */
public class ConditionDetailEntity {
    public int id;
    public String txt;
    public boolean isSelected;
}
