package com.galnerex.task.ui.adapter;

/**
 * Header row of a record detail, drawn by RecordDetailHeadDelegate: the category code (200 is the
 * teacher-marked category), the score text and the correction state (0 to be marked, 1 marked,
 * 2 read).
 */
public class DetailSummaryItem {
    public int code;
    public String score;
    public int state;

    public DetailSummaryItem(int code, String score, int state) {
        this.code = code;
        this.score = score;
        this.state = state;
    }
}
