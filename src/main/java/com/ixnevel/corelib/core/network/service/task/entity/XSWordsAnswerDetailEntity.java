/*
 * Lists finished words under one category, each with its text, reference audio and an AnswerBean
 * holding the result, score and quality. Same shape as XSSenAnswerDetailEntity, but without an
 * objectFromData parser.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** The finished words with the stored answer and score of each. */
public class XSWordsAnswerDetailEntity {
    private String category;
    public String getCategory() {
        return category;
    }

    private List<ContentBean> content;
    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        public String getId() {
            return id;
        }

        private String astring;
        public String getAstring() {
            return astring;
        }

        private String sound_eng_url;
        public String getSound_eng_url() {
            return sound_eng_url;
        }

        private AnswerBean answer;
        public AnswerBean getAnswer() {
            return answer;
        }

        public static class AnswerBean {
            private String result;
            public String getResult() {
                return result;
            }

            /**
             * Text, as in the sentence entity; parse it before comparing and expect null when the
             * key is absent.
             */
            private String score;
            public String getScore() {
                return score;
            }

            private String quality;
            public String getQuality() {
                return quality;
            }
        }
    }
}
