/*
 * Models open questions as a category string and a three-level nested content list. Each
 * ContentBean holds a question's text, media references, timing and display settings, and an
 * AnswerBean with the scored result. All fields have getters only.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** Open questions (category 200): content[group][question][part]. */
public class DataEntity {
    private String category;
    public String getCategory() {
        return category;
    }

    /**
     * content.get(g).get(q).get(p) reaches one part; for example, get(0).get(1).get(0) is the
     * first part of the second question of the first group.
     */
    private List<List<List<ContentBean>>> content;
    public List<List<List<ContentBean>>> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        public String getId() {
            return id;
        }

        private String title;
        public String getTitle() {
            return title;
        }

        private String qname;
        public String getQname() {
            return qname;
        }

        private String pic;
        public String getPic() {
            return pic;
        }

        private String audio_url;
        public String getAudio_url() {
            return audio_url;
        }

        private String stitle_type;
        public String getStitle_type() {
            return stitle_type;
        }

        private String display;
        public String getDisplay() {
            return display;
        }

        /**
         * answer_time, wait_time and playnumber are strings even though they read like numbers, so
         * callers must parse them and handle non-numeric text.
         */
        private String answer_time;
        public String getAnswer_time() {
            return answer_time;
        }

        private String wait_time;
        public String getWait_time() {
            return wait_time;
        }

        private String playnumber;
        public String getPlaynumber() {
            return playnumber;
        }

        private List<String> answer_type;
        public List<String> getAnswer_type() {
            return answer_type;
        }

        /**
         * The elements are plain Object, so their type is not fixed here and each one must be
         * checked before a cast.
         */
        private List<Object> order_time;
        public List<Object> getOrder_time() {
            return order_time;
        }

        private AnswerBean answer;
        public AnswerBean getAnswer() {
            return answer;
        }

        public static class AnswerBean {
            /**
             * correct_status is an int, while score, quality, result and memo are strings.
             */
            private int correct_status;
            public int getCorrect_status() {
                return correct_status;
            }

            private String score;
            public String getScore() {
                return score;
            }

            private String quality;
            public String getQuality() {
                return quality;
            }

            private String result;
            public String getResult() {
                return result;
            }

            private String memo;
            public String getMemo() {
                return memo;
            }
        }
    }
}
