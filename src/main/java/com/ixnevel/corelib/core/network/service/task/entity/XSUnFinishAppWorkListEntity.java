/*
 * Holds a Gson-parsed list of unfinished work, split into two JSON arrays, "started" and
 * "no_start". objectFromData turns a JSON string into the outer entity. Gson builds StartedBean
 * items directly and NoStartBean groups, each of which holds a date and a list of DataBean items.
 * NoStartBean and DataBean also implement Parcelable, so they can be written to and rebuilt from
 * an Android Parcel. StartedBean does not implement Parcelable, and it adds the public counters
 * curr and total. Both item types otherwise declare the same sixteen fields, so a field added to
 * one is not picked up by the other.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.util.List;

public class XSUnFinishAppWorkListEntity {

    /**
     * Either list stays null when its key is missing from the JSON. The getters return the stored
     * list itself, so a caller that edits the returned list changes this entity.
     */
    @SerializedName("started")
    private List<StartedBean> started;
    @SerializedName("no_start")
    private List<NoStartBean> no_start;

    /**
     * Creates a new Gson on each call. A null string yields null, and malformed JSON throws Gson's
     * JsonSyntaxException rather than returning null.
     */
    public static XSUnFinishAppWorkListEntity objectFromData(String str) {

        return new Gson().fromJson(str, XSUnFinishAppWorkListEntity.class);
    }

    public List<StartedBean> getStarted() {
        return started;
    }

    public void setStarted(List<StartedBean> started) {
        this.started = started;
    }

    public List<NoStartBean> getNo_start() {
        return no_start;
    }

    public void setNo_start(List<NoStartBean> no_start) {
        this.no_start = no_start;
    }


    /**
     * Groups not-yet-started items under one date string. Gson fills date and data from the JSON
     * keys spelled exactly like the fields.
     */
    public static class NoStartBean implements Parcelable {

        /**
         * Android rebuilds instances from a Parcel through this field, so it has to stay public
         * static final and keep the name CREATOR for the platform to find it.
         */
        public static final Creator<NoStartBean> CREATOR = new Creator<NoStartBean>() {
            @Override
            public NoStartBean createFromParcel(Parcel in) {
                return new NoStartBean(in);
            }

            @Override
            public NoStartBean[] newArray(int size) {
                return new NoStartBean[size];
            }
        };
        private String date;
        private List<DataBean> data;

        // The date is parcelled first, then the data list.
        protected NoStartBean(Parcel in) {
            date = in.readString();
            // createTypedArrayList delegates each element to DataBean.CREATOR, so DataBean's own
            // read order has to match its writeToParcel. A list written as null comes back as
            // null.
            data = in.createTypedArrayList(DataBean.CREATOR);
        }

        public static NoStartBean objectFromData(String str) {

            return new Gson().fromJson(str, NoStartBean.class);
        }


        /**
         * Any change here needs the same change in the Parcel constructor, because Parcel values
         * are read back by position, not by name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeTypedList(data);
        }

        /**
         * Zero means the parcelled contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }


        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }


        /**
         * One not-yet-started work item. Its sixteen fields are written to a Parcel in declaration
         * order and read back in that same order.
         */
        public static class DataBean implements Parcelable {
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    return new DataBean(in);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
            private String id;
            private String task_id;
            private String target_id;
            private String start_date;
            private String end_date;
            private String astring;
            private String category;
            private String pager_id;
            private String created;
            private String redo_state;
            private String now;
            /**
             * past_due, start_available, isCui and is_return are ints. A missing JSON key leaves
             * 0, and a non-numeric JSON value for one of them makes Gson parsing fail.
             */
            private int past_due;
            private int start_available;
            private String client;
            private int isCui;
            private int is_return;

            /**
             * Uses readString or readInt at each position exactly as writeToParcel uses the
             * matching write. For example, past_due is the twelfth value and an int on both sides.
             * A mismatch in type or position shifts every later field.
             */
            protected DataBean(Parcel in) {
                id = in.readString();
                task_id = in.readString();
                target_id = in.readString();
                start_date = in.readString();
                end_date = in.readString();
                astring = in.readString();
                category = in.readString();
                pager_id = in.readString();
                created = in.readString();
                redo_state = in.readString();
                now = in.readString();
                past_due = in.readInt();
                start_available = in.readInt();
                client = in.readString();
                isCui = in.readInt();
                is_return = in.readInt();
            }

            public static DataBean objectFromData(String str) {

                return new Gson().fromJson(str, DataBean.class);
            }

            /**
             * Mirrors the Parcel constructor with sixteen writes: eleven strings, then two ints,
             * one string (client) and two ints.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(task_id);
                dest.writeString(target_id);
                dest.writeString(start_date);
                dest.writeString(end_date);
                dest.writeString(astring);
                dest.writeString(category);
                dest.writeString(pager_id);
                dest.writeString(created);
                dest.writeString(redo_state);
                dest.writeString(now);
                dest.writeInt(past_due);
                dest.writeInt(start_available);
                dest.writeString(client);
                dest.writeInt(isCui);
                dest.writeInt(is_return);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            public String getTarget_id() {
                return target_id;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public String getAstring() {
                return astring;
            }

            public void setAstring(String astring) {
                this.astring = astring;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getPager_id() {
                return pager_id;
            }

            public void setPager_id(String pager_id) {
                this.pager_id = pager_id;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getRedo_state() {
                return redo_state;
            }

            public void setRedo_state(String redo_state) {
                this.redo_state = redo_state;
            }

            public String getNow() {
                return now;
            }

            public void setNow(String now) {
                this.now = now;
            }

            public int getPast_due() {
                return past_due;
            }

            public void setPast_due(int past_due) {
                this.past_due = past_due;
            }

            public int getStart_available() {
                return start_available;
            }

            public void setStart_available(int start_available) {
                this.start_available = start_available;
            }

            public String getClient() {
                return client;
            }

            public void setClient(String client) {
                this.client = client;
            }

            public int getIsCui() {
                return isCui;
            }

            public void setIsCui(int isCui) {
                this.isCui = isCui;
            }

            public int getIs_return() {
                return is_return;
            }

            public void setIs_return(int is_return) {
                this.is_return = is_return;
            }
        }
    }

    /**
     * A started item with the same fields as DataBean plus curr and total. It is not Parcelable,
     * so it cannot be written to a Parcel the way NoStartBean and DataBean can.
     */
    public static class StartedBean {
     /**
      * curr and total are public and have no accessors. Gson fills them from the keys curr and
      * total, so {"curr":3,"total":10} gives 3 and 10, and both stay 0 when those keys are absent.
      */
     public    int curr;
        public      int total;

        /**
         * Each field maps to the JSON key spelled exactly like the field, so renaming one makes
         * parsing skip that value without any error.
         */
        private String id;
        private String task_id;
        private String target_id;
        private String start_date;
        private String end_date;
        private String astring;
        private String category;
        private String pager_id;
        private String created;
        private String redo_state;
        private String now;
        private int past_due;
        private int start_available;
        private String client;
        private int isCui;
        private int is_return;

        /**
         * Parses one started item on its own, outside the outer lists, with a new Gson instance.
         */
        public static StartedBean objectFromData(String str) {

            return new Gson().fromJson(str, StartedBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getAstring() {
            return astring;
        }

        public void setAstring(String astring) {
            this.astring = astring;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getPager_id() {
            return pager_id;
        }

        public void setPager_id(String pager_id) {
            this.pager_id = pager_id;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getRedo_state() {
            return redo_state;
        }

        public void setRedo_state(String redo_state) {
            this.redo_state = redo_state;
        }

        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }

        public int getPast_due() {
            return past_due;
        }

        public void setPast_due(int past_due) {
            this.past_due = past_due;
        }

        public int getStart_available() {
            return start_available;
        }

        public void setStart_available(int start_available) {
            this.start_available = start_available;
        }

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public int getIsCui() {
            return isCui;
        }

        public void setIsCui(int isCui) {
            this.isCui = isCui;
        }

        public int getIs_return() {
            return is_return;
        }

        public void setIs_return(int is_return) {
            this.is_return = is_return;
        }
    }

}
