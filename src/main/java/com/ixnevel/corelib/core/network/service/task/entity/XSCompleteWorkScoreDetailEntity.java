/*
 * Models a finished task's scores as one TaskBean summary plus a list of CategoryBean entries.
 * Both have getters only, except for CategoryBean's correct_status.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** Per-category scores of a finished task. */
public class XSCompleteWorkScoreDetailEntity {
    private TaskBean task;
    public TaskBean getTask() {
        return task;
    }

    private List<CategoryBean> category;
    public List<CategoryBean> getCategory() {
        return category;
    }

    public static class TaskBean {
        private String id;
        public String getId() {
            return id;
        }

        private String task_id;
        public String getTask_id() {
            return task_id;
        }

        private String name;
        public String getName() {
            return name;
        }

        /**
         * score is a string in both beans, so sums or comparisons need parsing.
         */
        private String score;
        public String getScore() {
            return score;
        }

        /**
         * category and correct_status are ints here, while CategoryBean holds category as a
         * string, so comparing the two needs a conversion.
         */
        private int category;
        public int getCategory() {
            return category;
        }

        private int correct_status;
        public int getCorrect_status() {
            return correct_status;
        }

        private String memo;
        public String getMemo() {
            return memo;
        }

        private String state;
        public String getState() {
            return state;
        }

        /**
         * redo is an int, and a value that is never set reads as 0.
         */
        private int redo;
        public int getRedo() {
            return redo;
        }
    }

    public static class CategoryBean {
        private String id;
        public String getId() {
            return id;
        }

        private String category;
        public String getCategory() {
            return category;
        }

        private String name;
        public String getName() {
            return name;
        }

        private String state;
        public String getState() {
            return state;
        }

        private String score;
        public String getScore() {
            return score;
        }

        private String task_id;
        public String getTask_id() {
            return task_id;
        }

        private int correct_status;
        public int getCorrect_status() {
            return correct_status;
        }

        /**
         * The only setter in this file, so a category's correct_status can be changed after the
         * object exists.
         */
        public void setCorrect_status(int correct_status) {
            this.correct_status = correct_status;
        }
    }
}
