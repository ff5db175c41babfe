/*
 * Models textbook versions, each with a list of grade entries, plus selection flags set in code.
 * Fields are read through getters; only the select flags and, on grades, the version fields and
 * synClass have setters, so those are the parts code changes after the object exists.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/** Textbook versions of a period, each with its grades. */
public class NewChooseBookEntity {
    private List<VersionPeriodInfoBean> version_period_info;
    public List<VersionPeriodInfoBean> getVersion_period_info() {
        return version_period_info;
    }

    /**
     * select is independent for each version; nothing here clears the other versions when one is
     * set.
     */
    public static class VersionPeriodInfoBean {
        private String version_id;
        public String getVersion_id() {
            return version_id;
        }

        private String version_name;
        public String getVersion_name() {
            return version_name;
        }

        private String version_period;
        public String getVersion_period() {
            return version_period;
        }

        private boolean select;
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        private List<VersionGradesBean> version_grades;
        public List<VersionGradesBean> getVersion_grades() {
            return version_grades;
        }

        /**
         * A grade also carries version_id, version_name and version_period with setters, so it can
         * hold its version's identity on its own. These fields are separate from the enclosing
         * version's fields and are not filled from them here.
         */
        public static class VersionGradesBean {
            private String grade_name;
            public String getGrade_name() {
                return grade_name;
            }

            private String grade_type;
            public String getGrade_type() {
                return grade_type;
            }

            private String content_name;
            public String getContent_name() {
                return content_name;
            }

            private String content_id;
            public String getContent_id() {
                return content_id;
            }

            private String version_id;
            public String getVersion_id() {
                return version_id;
            }

            public void setVersion_id(String version_id) {
                this.version_id = version_id;
            }

            private String version_name;
            public String getVersion_name() {
                return version_name;
            }

            public void setVersion_name(String version_name) {
                this.version_name = version_name;
            }

            private String version_period;
            public String getVersion_period() {
                return version_period;
            }

            public void setVersion_period(String version_period) {
                this.version_period = version_period;
            }

            /**
             * The grade's own select flag, separate from the version's flag of the same name.
             */
            private boolean select;
            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * A further flag with its own setter; it defaults to false.
             */
            private boolean synClass;
            public boolean isSynClass() {
                return synClass;
            }

            public void setSynClass(boolean synClass) {
                this.synClass = synClass;
            }
        }
    }
}
