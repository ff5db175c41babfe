/*
 * Data for an editable answer row. The answer starts empty and the row is enabled by default, and
 * equality and hashing use the numeric id together with the title.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;

/**
 * Description : 【编辑题目问题】
 */
public class SSTypeQuestionEditEntity extends SSTypeEntity {
    public String title;
    public String answer = "";
    public int id;
    public boolean enable;

    /**
     * Sets enable to true and converts the id text to an int.
     */
    public static SSTypeQuestionEditEntity instance(String title, String id) {
        SSTypeQuestionEditEntity data = new SSTypeQuestionEditEntity();
        data.title = title;
        // A non-numeric id, e.g. "a1", throws NumberFormatException, while "12" gives 12.
        data.id = Integer.parseInt(id);
        data.enable = true;
        return data;
    }

    @Override
    public int hashCode() {
        // A null title throws NullPointerException here; for example, id 3 with title "A" gives 3
        // + 65 = 68.
        return id + title.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj || !(obj instanceof SSTypeQuestionEditEntity))
            return super.equals(obj);
        SSTypeQuestionEditEntity other = (SSTypeQuestionEditEntity) obj;
        // Two entities are equal when both id and title match; TextUtils.equals treats two null
        // titles as equal.
        return other.id == id && TextUtils.equals(other.title, title);
    }
}
