/*
 * Models a question with options and sub-questions, plus mutable state for the student's picks.
 * Parsed fields have getters only, but the customAnswer fields, the finish flags and several
 * AnswerBean fields can also be set, so code can record a chosen option on a question or a child
 * and mark it done. The top-level answer list reuses ChildrenBean.AnswerBean, so options at both
 * levels share one type.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** A choice/completion question (categories 180-186) as the task content sends it. */
public class XSFinishSentenceEntity {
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

    private String category;
    public String getCategory() {
        return category;
    }

    private String flag;
    public String getFlag() {
        return flag;
    }

    private List<ChildrenBean> children;
    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * The question's own options, typed as the child option class.
     */
    private List<ChildrenBean.AnswerBean> answer;
    public List<ChildrenBean.AnswerBean> getAnswer() {
        return answer;
    }

    private List<AttributeBean> attribute;
    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    /**
     * A public field that any code can assign; it is separate from each child's private
     * customAnswer, which is reached through getCustomAnswer and setCustomAnswer.
     */
    public ChildrenBean.AnswerBean customAnswer;
    public static class AttributeBean {
        private String title;
        public String getTitle() {
            return title;
        }
    }

    public static class ChildrenBean {
        private String id;
        public String getId() {
            return id;
        }

        private String pid;
        public String getPid() {
            return pid;
        }

        private String qname;
        public String getQname() {
            return qname;
        }

        private String flag;
        public String getFlag() {
            return flag;
        }

        private String category;
        public String getCategory() {
            return category;
        }

        private List<AnswerBean> answer;
        public List<AnswerBean> getAnswer() {
            return answer;
        }

        private AnswerBean customAnswer;
        public AnswerBean getCustomAnswer() {
            return customAnswer;
        }

        public void setCustomAnswer(AnswerBean customAnswer) {
            this.customAnswer = customAnswer;
        }

        /**
         * A public field on the child, independent of the private finish flag in each AnswerBean;
         * setting one does not change the other.
         */
        public boolean isFinish;
        /**
         * id, q_id, title and flag have setters, so code can fill in an AnswerBean; pic and prompt
         * can only be read.
         */
        public static class AnswerBean {
            private String id;
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            private String q_id;
            public String getQ_id() {
                return q_id;
            }

            public void setQ_id(String q_id) {
                this.q_id = q_id;
            }

            private String title;
            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            private String flag;
            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            private String pic;
            public String getPic() {
                return pic;
            }

            private String prompt;
            public String getPrompt() {
                return prompt;
            }

            /**
             * finish starts false and changes only through setFinish or through how the object is
             * built.
             */
            private boolean finish;
            public boolean isFinish() {
                return finish;
            }

            public void setFinish(boolean finish) {
                this.finish = finish;
            }
        }
    }
}
