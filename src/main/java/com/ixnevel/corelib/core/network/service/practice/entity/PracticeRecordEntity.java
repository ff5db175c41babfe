/*
 * Maps a page of practice records returned by getPracticeRecordList: a total count plus the list
 * of record items Gson parses into data.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PracticeRecordEntity {

    public int total;
    public List<PracticeRecordItemBean> data;


    public static class PracticeRecordItemBean {

        public String id;
        /**
         * The JSON key is lessions_id exactly as spelled here; Gson fills lessonsId only when the
         * reply uses that exact key.
         */
        @SerializedName("lessions_id")
        public String lessonsId;
        @SerializedName("student_id")
        public String studentId;
        public int category;
        public String aname;
        public String score;
        @SerializedName("start_date")
        public String startDate;
        @SerializedName("end_date")
        public String endDate;
    }
}
