/*
 * Describes a role-play dialogue before it is answered, with the same category, content, section
 * and sentence nesting as XSRolePlayAnswerDetailEntity but without recordings, tokens, scores or
 * words. objectFromData turns a JSON string into the whole tree, and the getters then walk it down
 * level by level.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;
import java.util.List;

/** A role-play dialogue: sections of sentences, each spoken by one role. */
public class XSRolePlayEntity {
    /**
     * Builds a new Gson on each call. Gson gives null for empty or JSON-null input and throws
     * JsonSyntaxException for malformed text, so callers must handle both.
     */
    public static XSRolePlayEntity objectFromData(String str) {
    return new Gson().fromJson(str, XSRolePlayEntity.class);
    }
    private String category;
    public String getCategory() {
        return category;
    }

    private List<ContentBean> content;
    public List<ContentBean> getContent() {
        return content;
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
            }
        }
    }
}
