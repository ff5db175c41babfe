/*
 * Holds a version's id, name and period, and the list of its books.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/** A textbook version that can be chosen. */
public class TextBookSelectInfo {
    private String id;
    public String getId() {
        return id;
    }

    private String aname;
    public String getAname() {
        return aname;
    }

    private String period;
    public String getPeriod() {
        return period;
    }

    private List<TextBookSelectInfoDetail> textBookSelectInfoDetails;
    public List<TextBookSelectInfoDetail> getTextBookSelectInfoDetails() {
        return textBookSelectInfoDetails;
    }

    /**
     * The only setter in the file, so the books list can be attached or replaced after the version
     * object exists.
     */
    public void setTextBookSelectInfoDetails(List<TextBookSelectInfoDetail> textBookSelectInfoDetails) {
        this.textBookSelectInfoDetails = textBookSelectInfoDetails;
    }
}
