/*
 * Models one unit of a book with its id, name and lessons; each lesson has an id and a name.
 * CategorysBean, declared inside LessonsBean, holds a category number, a problem count, a
 * completion flag and a preload list.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A unit of a textbook with its lessons. */
public class TextBookDetail {
    private String book_id;
    public String getBook_id() {
        return book_id;
    }

    private String unit_id;
    public String getUnit_id() {
        return unit_id;
    }

    private String unit_name;
    public String getUnit_name() {
        return unit_name;
    }

    private List<LessonsBean> lessons;
    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public static class LessonsBean {
        private String lesson_id;
        public String getLesson_id() {
            return lesson_id;
        }

        private String aname;
        public String getAname() {
            return aname;
        }

        /** A practice category of a lesson. */
        public static class CategorysBean {
            private int category;
            public int getCategory() {
                return category;
            }

            private String aname;
            public String getAname() {
                return aname;
            }

            /**
             * problem_num is an int, so a value that is never set reads as 0.
             */
            private int problem_num;
            public int getProblem_num() {
                return problem_num;
            }

            @SerializedName("isOver")
            private boolean over;
            public boolean isOver() {
                return over;
            }

            private List<String> preload;
            public List<String> getPreload() {
                return preload;
            }
        }
    }
}
