package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.a.a.c_2;

/**
 * Result of submitPractice. score is kept as a String.
 */
public class PracticeSubmitEntity {

    @c_2(a = "record_id")
    public String recordId;
    public String score;
    public String name;
    public String memo;
    public String category;

}
