/*
 * Holds a finished text reading as a tree: each ContentBean has a pian_name and a list of
 * DuanBean, each DuanBean has an int score, a token_id, its audio and its sentences, and each
 * sentence lists per-character SntDetailsBean scores. The getters only read, so the tree is filled
 * from JSON by field name.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A finished text reading: paragraphs of scored sentences. */
public class XSTextAnswerDetailEntity {
    private List<ContentBean> content;
    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String pian_name;
        public String getPian_name() {
            return pian_name;
        }

        private List<DuanBean> duan;
        public List<DuanBean> getDuan() {
            return duan;
        }

        public static class DuanBean {
            /**
             * Scores in this tree are ints, unlike the text scores of the sentence and word
             * entities, so a missing key reads as 0.
             */
            private int score;
            public int getScore() {
                return score;
            }

            private String token_id;
            public String getToken_id() {
                return token_id;
            }

            private String duan_sound;
            public String getDuan_sound() {
                return duan_sound;
            }

            private List<SentenceBean> sentence;
            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public static class SentenceBean {
                private String text;
                public String getText() {
                    return text;
                }

                private String sound;
                public String getSound() {
                    return sound;
                }

                private List<SntDetailsBean> snt_details;
                public List<SntDetailsBean> getSnt_details() {
                    return snt_details;
                }

                public static class SntDetailsBean {
                    /**
                     * The JSON key is char, a Java keyword, so the field is named charX and this
                     * annotation maps the two; the field may be renamed only if the annotation
                     * stays.
                     */
                    @SerializedName("char")
                    private String charX;
                    public String getCharX() {
                        return charX;
                    }

                    private int score;
                    public int getScore() {
                        return score;
                    }
                }
            }
        }
    }
}
