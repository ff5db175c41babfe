/*
 * Maps the payload returned by submitPractice, taking record_id into recordId and the other fields
 * by name.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

public class PracticeSubmitEntity {

    @SerializedName("record_id")
    public String recordId;
    public String score;
    public String name;
    public String memo;
    public String category;

}
