/*
 * Models a finished question: its text, picture, explanation and category, the options, the
 * student's result, attributes and child questions. Children repeats this shape one level down
 * with its own nested AnswerBean and MyAnswerBean. Its flag and answer getters return empty values
 * instead of null; every other getter returns the field as it is.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.ArrayList;
import java.util.List;

/** A finished question (category 180-186) with the options, the student's answer and the explanation. */
public class XSAnswerDetailEntity {
    private String id;
    public String getId() {
        return id;
    }

    private String qname;
    public String getQname() {
        return qname;
    }

    private String pic;
    public String getPic() {
        return pic;
    }

    private String explained;
    public String getExplained() {
        return explained;
    }

    private String category;
    public String getCategory() {
        return category;
    }

    private String flag;
    public String getFlag() {
        return flag;
    }

    private List<AnswerBean> answer;
    public List<AnswerBean> getAnswer() {
        return answer;
    }

    /**
     * The outer MyAnswerBean has only result; the version in Children adds score and
     * answer_detail.
     */
    private MyAnswerBean my_answer;
    public MyAnswerBean getMy_answer() {
        return my_answer;
    }

    private List<AttributeBean> attribute;
    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    private List<Children> children;
    public List<Children> getChildren() {
        return children;
    }

    /** An option; is_ok "1" marks a correct one. */
    public static class AnswerBean {
        private String id;
        public String getId() {
            return id;
        }

        private String flag;
        public String getFlag() {
            return flag;
        }

        private String title;
        public String getTitle() {
            return title;
        }

        private String pic;
        public String getPic() {
            return pic;
        }

        private String is_ok;
        public String getIs_ok() {
            return is_ok;
        }
    }

    public static class MyAnswerBean {
        private String result;
        public String getResult() {
            return result;
        }
    }

    public static class AttributeBean {
        private String title;
        public String getTitle() {
            return title;
        }
    }

    /**
     * Inside Children, the simple names AnswerBean and MyAnswerBean resolve to the nested classes
     * below, not the outer ones, which matters when building or casting these lists.
     */
    public static class Children {
        private String id;
        public String getId() {
            return id;
        }

        private String qname;
        public String getQname() {
            return qname;
        }

        private String explained;
        public String getExplained() {
            return explained;
        }

        private String flag;
        /** A child without a flag gives an empty string. */
        public String getFlag() {
            return flag == null ? "" : flag;
        }

        private List<AnswerBean> answer;
        /** A child without an answer list gives an empty list. */
        public List<AnswerBean> getAnswer() {
            // The empty list is created on each call and not stored, so adding to it does not
            // change the child.
            return answer == null ? new ArrayList<>() : answer;
        }

        private MyAnswerBean my_answer;
        public MyAnswerBean getMy_answer() {
            return my_answer;
        }

        /**
         * Adds nothing to the outer AnswerBean, so child options have the same id, flag, title,
         * pic and is_ok fields.
         */
        public static class AnswerBean extends XSAnswerDetailEntity.AnswerBean {
        }
        public static class MyAnswerBean {
            private String result;
            public String getResult() {
                return result;
            }

            private String score;
            public String getScore() {
                return score;
            }

            /**
             * Each entry holds a single string, mine.
             */
            private List<AnswerDetailBean> answer_detail;
            public List<AnswerDetailBean> getAnswer_detail() {
                return answer_detail;
            }

            public static class AnswerDetailBean {
                private String mine;
                public String getMine() {
                    return mine;
                }
            }
        }
    }
}
