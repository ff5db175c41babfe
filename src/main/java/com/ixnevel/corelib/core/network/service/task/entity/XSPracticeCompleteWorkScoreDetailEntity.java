package com.ixnevel.corelib.core.network.service.task.entity;

/** One practice record's score in the record detail list. */
public class XSPracticeCompleteWorkScoreDetailEntity {
    public String recordId;
    public int category;
    public int score;
    public XSPracticeCompleteWorkScoreDetailEntity(String recordId, int category, int score) {
    this.recordId = recordId;
    this.category = category;
    this.score = score;
    }
}
