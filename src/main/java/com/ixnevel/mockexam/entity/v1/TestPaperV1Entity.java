/*
 * Gson model of a v1 paper response, filled by objectFromData. The top level holds status, msg and
 * a data block. That block holds the paper's details, its pages as a list of lists of entries, and
 * url lists to load ahead. Fields are private with getters only, so values come only from JSON.
 * The two engine-text fields of an entry are transient; Gson's reflection skips them, and they
 * change only through their setters.
 */
package com.ixnevel.mockexam.entity.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paper of the newer format (attr above PagerVersionHelper.KEY_VERSION_1) as getPagerViewInfoV1
 * serves it: {status, data: {paper_detail_data, paper_page_list: [[page entry, ...], ...],
 * prepare_load_list}}.
 */
public class TestPaperV1Entity {
    /**
     * A missing status reads as 0.
     */
    private int status;
    private String msg;
    private DataBean data;

    /**
     * Page entries go through TPDataListJsonFormatParser, which reads engine_text_arr in either
     * shape.
     */
    public static TestPaperV1Entity objectFromData(String str) {
        // The adapter is registered only for PaperPageListBean, so it handles every entry inside
        // paper_page_list while the other beans parse by reflection. A new Gson is built on each
        // call.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DataBean.PaperPageListBean.class, new TPDataListJsonFormatParser())
                .create();
        // Null or empty input returns null, and malformed JSON throws JsonSyntaxException.
        return gson.fromJson(str, TestPaperV1Entity.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Any field whose key is missing from the JSON stays null.
     */
    public static class DataBean {
        private PaperDetailDataBean paper_detail_data;
        /**
         * The outer list holds groups and the inner lists hold the entries of each group; a
         * missing key leaves it null.
         */
        private List<List<PaperPageListBean>> paper_page_list;
        private PrepareLoadListBean prepare_load_list;

        public PaperDetailDataBean getPaper_detail_data() {
            return paper_detail_data;
        }

        public List<List<PaperPageListBean>> getPaper_page_list() {
            return paper_page_list;
        }

        public PrepareLoadListBean getPrepare_load_list() {
            return prepare_load_list;
        }

        public static class PaperDetailDataBean {
            private String id;
            private String process_control;

            public String getId() {
                return id;
            }

            /**
             * "0" lets the student move between pages freely.
             */
            public String getProcess_control() {
                return process_control;
            }
        }

        public static class PrepareLoadListBean {
            /**
             * Lists of urls to load ahead; each is null when its key is absent.
             */
            private List<String> pic_urls;
            private List<String> sound_eng_urls;

            public List<String> getPic_urls() {
                return pic_urls;
            }

            public List<String> getSound_eng_urls() {
                return sound_eng_urls;
            }
        }

        /**
         * Field names match the JSON keys, so Gson maps them without annotations. Most numbers
         * arrive as strings; is_audio is read as an int.
         */
        public static class PaperPageListBean {
            private String id;
            private String stitle_type;
            private String display;
            private String qname;
            private String title;
            private String pic;
            private String audio_url;
            private String flag;
            private String flag_auto;
            private String flag_manually;
            private String wait_time;
            private String answer_time;
            private String playtime;
            private String playnumber;
            /**
             * A missing is_audio reads as 0, while a non-numeric value makes Gson throw.
             */
            private int is_audio;
            private List<String> order_time;
            private List<String> pic_arr;
            private List<String> audio_arr;
            /**
             * The entry's options, each with its own title, picture, audio url and flag.
             */
            private List<SelectedBean> selected;
            /** engine_text_arr: a list of reference texts per answer, or one flat list. */
            private transient ArrayList<ArrayList<String>> engineTextArr;
            /**
             * Transient, like engineTextArr, so a plain reflective parse such as objectFromData
             * below leaves both null.
             */
            private transient ArrayList<String> engineTextStr;

            /**
             * Parses a single entry on its own, without the adapter that the paper-level parse
             * registers.
             */
            public static PaperPageListBean objectFromData(String str) {
                // A plain Gson: engine_text_arr has two shapes and is left to the caller.
                return new Gson().fromJson(str, PaperPageListBean.class);
            }

            public String getId() {
                return id;
            }

            public String getStitle_type() {
                return stitle_type;
            }

            public String getDisplay() {
                return display;
            }

            public String getQname() {
                return qname;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public String getFlag() {
                return flag;
            }

            public String getFlag_auto() {
                return flag_auto;
            }

            public String getFlag_manually() {
                return flag_manually;
            }

            public String getWait_time() {
                return wait_time;
            }

            public String getAnswer_time() {
                return answer_time;
            }

            public String getPlaytime() {
                return playtime;
            }

            public String getPlaynumber() {
                return playnumber;
            }

            public int getIs_audio() {
                return is_audio;
            }

            public List<String> getOrder_time() {
                return order_time;
            }

            public List<String> getPic_arr() {
                return pic_arr;
            }

            public List<String> getAudio_arr() {
                return audio_arr;
            }

            public List<SelectedBean> getSelected() {
                return selected;
            }

            public ArrayList<ArrayList<String>> getEngineTextArr() {
                return engineTextArr;
            }

            /**
             * Transient fields are left unset by Gson, so this setter is the only way to fill the
             * field.
             */
            public void setEngineTextArr(ArrayList<ArrayList<String>> engineTextArr) {
                this.engineTextArr = engineTextArr;
            }

            public ArrayList<String> getEngineTextStr() {
                return engineTextStr;
            }

            public void setEngineTextStr(ArrayList<String> engineTextStr) {
                this.engineTextStr = engineTextStr;
            }

            /**
             * One option of an entry, with field names matching its JSON keys.
             */
            public static class SelectedBean {
                private String title;
                private String pic;
                private String audio_url;
                private String flag;

                public String getTitle() {
                    return title;
                }

                public String getPic() {
                    return pic;
                }

                public String getAudio_url() {
                    return audio_url;
                }

                public String getFlag() {
                    return flag;
                }
            }
        }
    }
}
