/*
 * Plain data holder for a finished role play, nested as category, then content, then sections,
 * then sentences, then scored words. Most fields have only getters, so they are filled by
 * reflection from JSON, and each private field name such as sound_eng_url or token_id must match
 * the server's key exactly. Only category and content can be replaced through setters. Each
 * sentence adds its recording, token and score to the dialogue text, plus one display-only field
 * that never comes from the server.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** A finished role play: the dialogue with each sentence's recording and scores. */
public class XSRolePlayAnswerDetailEntity {
    private String category;
    public String getCategory() {
        return category;
    }

    /**
     * One of the two setters in this class, so a caller can rewrite the category of an already
     * parsed answer.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    private List<ContentBean> content;
    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Replaces the whole section tree; the inner beans have no setters, so changing one sentence
     * means building the list anew.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private List<SectionBean> section;
        public List<SectionBean> getSection() {
            return section;
        }

        public static class SectionBean {
            private String section_name;
            public String getSection_name() {
                return section_name;
            }

            private List<SentenceBean> sentence;
            public List<SentenceBean> getSentence() {
                return sentence;
            }

            /**
             * One spoken line: the expected text and reference audio, plus what the student
             * recorded and how it scored.
             */
            public static class SentenceBean {
                private String id;
                public String getId() {
                    return id;
                }

                private String role;
                public String getRole() {
                    return role;
                }

                private String astring;
                public String getAstring() {
                    return astring;
                }

                private String sound_eng_url;
                public String getSound_eng_url() {
                    return sound_eng_url;
                }

                private String sound;
                public String getSound() {
                    return sound;
                }

                private String token_id;
                public String getToken_id() {
                    return token_id;
                }

                /**
                 * The sentence score is kept as text, unlike the int wordScore below, so any
                 * comparison or sum has to parse it first.
                 */
                private String score;
                public String getScore() {
                    return score;
                }

                private List<WordsBean> words;
                public List<WordsBean> getWords() {
                    return words;
                }

                /**
                 * Marked transient, so Gson and Java serialization skip it: it is never read from
                 * or written to JSON and stays null until something assigns it.
                 */
                public transient CharSequence spannableString;
                public static class WordsBean {
                    private String word;
                    public String getWord() {
                        return word;
                    }

                    /**
                     * An int, so a word whose JSON has no wordScore key reads as 0 rather than
                     * null.
                     */
                    private int wordScore;
                    public int getWordScore() {
                        return wordScore;
                    }
                }
            }
        }
    }
}
