/*
 * Models a finished dictation as a category string and a content object. Its word list gives each
 * word's id, text and sound URL, plus an answer holding the result and score, all strings with
 * getters only.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** A finished dictation: the words with the written answers. */
public class XSDictationEntity {
    private String category;
    public String getCategory() {
        return category;
    }

    private ContentBean content;
    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<WordBean> word;
        public List<WordBean> getWord() {
            return word;
        }

        public static class WordBean {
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

            /**
             * Reading result or score takes two steps, getAnswer() and then the field, and
             * getAnswer() returns null while no answer is set.
             */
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
                 * score is a string, not a number, so parse it before comparing.
                 */
                private String score;
                public String getScore() {
                    return score;
                }
            }
        }
    }
}
