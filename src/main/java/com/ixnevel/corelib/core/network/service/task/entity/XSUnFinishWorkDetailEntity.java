/*
 * Gson target for the detail of one unfinished task: a TaskBean record, a list of CategoryBean
 * entries, and a list of URL strings read from the key preLoaded. The outer fields are public and
 * set directly by Gson. TaskBean keeps private fields behind getters and setters, while
 * CategoryBean exposes public fields. Fields without SerializedName read the JSON key spelled
 * exactly like the field name, including spellings such as tearcher_score, so renaming any of them
 * changes which key is read.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSUnFinishWorkDetailEntity {

    /**
     * task stays null when the JSON has no task key. category and urls also stay null, not empty,
     * when their keys are missing.
     */
    public TaskBean task;
    public List<CategoryBean> category;
    /**
     * The field is named urls but its SerializedName value is "preLoaded"; renaming the field leaves that
     * value unchanged.
     */
    @SerializedName("preLoaded")
    public List<String> urls;

    /**
     * Most fields are int. Gson accepts JSON numbers or numeric strings such as "12" for them and
     * leaves 0 when a key is absent. Parsing fails on text like "abc" or on a fraction such as
     * 1.5.
     */
    public static class TaskBean {

        private int id;
        private int client_id;
        private int create_id;
        /**
         * Dates and times are kept as the raw JSON strings, and nothing in this class parses or
         * checks their format.
         */
        private String created;
        private int update_id;
        private String updated;
        private int state;
        private int task_id;
        /**
         * category is an int here, and so is CategoryBean's category, but the list entity's items
         * store category as a String. Values from those sources need conversion before they can be
         * compared.
         */
        private int category;
        private int target_id;
        private int pager_id;
        private int student_id;
        private int score;
        private int score_status;
        private String score_time;
        private int completed;
        private String start_date;
        private String end_date;
        private String memo;
        private String astring;
        private int machine_score;
        /**
         * tearcher_score and tearcher_date read the JSON keys with exactly this spelling.
         * Correcting the spelling of either field would leave it at 0 or null after parsing.
         */
        private int tearcher_score;
        private String tearcher_date;
        private int etype;
        private int task_status;
        private String exa_startdate;
        private String exa_enddate;
        /**
         * client is an int here, while the list entity's items store client as a String.
         */
        private int client;
        private int send_status;
        private int memo_status;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getClient_id() {
            return client_id;
        }

        public void setClient_id(int client_id) {
            this.client_id = client_id;
        }

        public int getCreate_id() {
            return create_id;
        }

        public void setCreate_id(int create_id) {
            this.create_id = create_id;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public int getUpdate_id() {
            return update_id;
        }

        public void setUpdate_id(int update_id) {
            this.update_id = update_id;
        }

        public String getUpdated() {
            return updated;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public int getTarget_id() {
            return target_id;
        }

        public void setTarget_id(int target_id) {
            this.target_id = target_id;
        }

        public int getPager_id() {
            return pager_id;
        }

        public void setPager_id(int pager_id) {
            this.pager_id = pager_id;
        }

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getScore_status() {
            return score_status;
        }

        public void setScore_status(int score_status) {
            this.score_status = score_status;
        }

        public String getScore_time() {
            return score_time;
        }

        public void setScore_time(String score_time) {
            this.score_time = score_time;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getAstring() {
            return astring;
        }

        public void setAstring(String astring) {
            this.astring = astring;
        }

        public int getMachine_score() {
            return machine_score;
        }

        public void setMachine_score(int machine_score) {
            this.machine_score = machine_score;
        }

        public int getTearcher_score() {
            return tearcher_score;
        }

        public void setTearcher_score(int tearcher_score) {
            this.tearcher_score = tearcher_score;
        }

        public String getTearcher_date() {
            return tearcher_date;
        }

        public void setTearcher_date(String tearcher_date) {
            this.tearcher_date = tearcher_date;
        }

        public int getEtype() {
            return etype;
        }

        public void setEtype(int etype) {
            this.etype = etype;
        }

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public String getExa_startdate() {
            return exa_startdate;
        }

        public void setExa_startdate(String exa_startdate) {
            this.exa_startdate = exa_startdate;
        }

        public String getExa_enddate() {
            return exa_enddate;
        }

        public void setExa_enddate(String exa_enddate) {
            this.exa_enddate = exa_enddate;
        }

        public int getClient() {
            return client;
        }

        public void setClient(int client) {
            this.client = client;
        }

        public int getSend_status() {
            return send_status;
        }

        public void setSend_status(int send_status) {
            this.send_status = send_status;
        }

        public int getMemo_status() {
            return memo_status;
        }

        public void setMemo_status(int memo_status) {
            this.memo_status = memo_status;
        }
    }

    /**
     * One category entry of the task. The ids are Strings while category, state and quantity are
     * ints, so a JSON number given for an id is read as its text: 7 becomes "7".
     */
    public static class CategoryBean {

        public String id;
        public String task_id;
        public String student_id;
        public int category;
        public String name;
        public int state;
        public int quantity;
        /**
         * score is a String, unlike TaskBean's int score, so a value such as 85.5 keeps its text
         * instead of failing int parsing.
         */
        public String score;
        public String memo;

    }
}
