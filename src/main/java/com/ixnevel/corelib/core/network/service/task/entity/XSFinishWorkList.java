package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.a.a.c_2;

import java.util.List;

public class XSFinishWorkList {
  /**
   * Page counters arrive as ints; data holds the rows of the requested page.
   */
  @c_2(a = "page_index") public int pageIndex;
  @c_2(a = "page_size") public int pageSize;
  @c_2(a = "page_total") public int pageTotal;
  public List<DataBean> data;

  public static class DataBean {

    public String id;
    @c_2(a = "pager_id") public String pagerId;
    @c_2(a = "target_id") public String targetId;
    public String category;
    @c_2(a = "task_id") public String taskId;
    public String score;
    public String client;
    public String client_id;
    @c_2(a = "machine_score") public String machineScore;
    @c_2(a = "student_id") public String studentId;
    public String etype;
    public String astring;
    public String state;
    @c_2(a = "task_status") public String taskStatus;
    @c_2(a = "score_status") public String scoreStatus;
    @c_2(a = "memo_status") public String memoStatus;
    /**
     * correct_status and redo are ints, while the other status fields are strings.
     */
    public int correct_status;
    public int redo;
    @c_2(a = "total_score") public String totalScore;
    @c_2(a = "send_status") public String sendStatus;
    @c_2(a = "start_date") public String startDate;
    @c_2(a = "end_date") public String endDate;
    /**
     * The quoted key is camel case and the field snake case, the reverse of its neighbours.
     */
    @c_2(a = "scoreTime") public String score_time;
    /**
     * countDown is an int here but a string in XSTaskPaperStateEntity.
     */
    @c_2(a = "count_down") public int countDown;
    @c_2(a = "tearcherScore") public String tearcher_score;
    @c_2(a = "tearcher_date") public String tearcherDate;
    @c_2(a = "exa_startdate") public String exaStartdate;
    @c_2(a = "exa_enddate") public String exaEnddate;
    public String create_id;
    public String created;
    public String update_id;
    public String updated;
    public String completed;
    public String memo;
  }
}
