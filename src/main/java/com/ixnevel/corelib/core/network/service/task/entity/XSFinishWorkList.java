/*
 * One page of finished tasks from getFinishWorkList: paging counters plus a list of DataBean rows.
 * @SerializedName maps the snake_case JSON keys onto camelCase fields, and fields without it, such
 * as client_id, read the key of the same name.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSFinishWorkList {
  @SerializedName("page_index") public int pageIndex;
  @SerializedName("page_size") public int pageSize;
  @SerializedName("page_total") public int pageTotal;
  public List<DataBean> data;

  public static class DataBean {

    public String id;
    @SerializedName("pager_id") public String pagerId;
    @SerializedName("target_id") public String targetId;
    public String category;
    @SerializedName("task_id") public String taskId;
    public String score;
    public String client;
    public String client_id;
    @SerializedName("machine_score") public String machineScore;
    @SerializedName("student_id") public String studentId;
    public String etype;
    public String astring;
    public String state;
    @SerializedName("task_status") public String taskStatus;
    @SerializedName("score_status") public String scoreStatus;
    @SerializedName("memo_status") public String memoStatus;
    /**
     * correct_status, redo and countDown are ints, so an absent key reads 0, the same as an
     * explicit 0.
     */
    public int correct_status;
    public int redo;
    @SerializedName("total_score") public String totalScore;
    @SerializedName("send_status") public String sendStatus;
    @SerializedName("start_date") public String startDate;
    @SerializedName("end_date") public String endDate;
    /**
     * These two go the other way: field score_time reads key scoreTime, and tearcher_score reads
     * tearcherScore. Renaming a field must keep the annotation text.
     */
    @SerializedName("scoreTime") public String score_time;
    @SerializedName("count_down") public int countDown;
    @SerializedName("tearcherScore") public String tearcher_score;
    @SerializedName("tearcher_date") public String tearcherDate;
    @SerializedName("exa_startdate") public String exaStartdate;
    @SerializedName("exa_enddate") public String exaEnddate;
    public String create_id;
    public String created;
    public String update_id;
    public String updated;
    public String completed;
    public String memo;
  }
}
