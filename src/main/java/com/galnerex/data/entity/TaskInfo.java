/*
 * Carries a task's content, answer strings and ids between screens as a Parcelable. writeToParcel
 * and the Parcel constructor handle the eighteen fields in one fixed order, fifteen strings and
 * then three ints. CREATOR rebuilds instances through that constructor. fromAnswerCache fills only
 * the fields a resumed task needs.
 */
package com.galnerex.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task's content and the answers given so far, handed from the task screens to the practice
 * and result screens.
 */
public class TaskInfo implements Parcelable {
    public String content;
    public String answers;
    public String answer;
    public String resultId;
    public String contentId;
    public String contentJson;
    public String extra;
    public String unitId;
    public String subId;
    public String startDate;
    public String practiceId;
    public String practiceName;
    public String analyticsDate;
    public String lessonsId;
    public String aname;
    public int type;
    public int categoryId;
    public int category;

    public TaskInfo() {
    }

    /**
     * A task resumed from the server's answer cache.
     */
    public static TaskInfo fromAnswerCache(String taskId, int category, String content, String answer) {
        // The cached answer goes into answers, not answer. The task id fills both contentId and
        // resultId, and category fills both type and category. categoryId stays 0 and the other
        // strings stay null.
        TaskInfo info = new TaskInfo();
        info.contentId = taskId;
        info.resultId = taskId;
        info.type = category;
        info.category = category;
        info.content = content;
        info.answers = answer;
        return info;
    }

    /**
     * The reads must follow writeToParcel's order exactly. A new field has to be added at the same
     * position in both, or every later value lands in the wrong field.
     */
    protected TaskInfo(Parcel in) {
        content = in.readString();
        answers = in.readString();
        answer = in.readString();
        resultId = in.readString();
        contentId = in.readString();
        contentJson = in.readString();
        extra = in.readString();
        unitId = in.readString();
        subId = in.readString();
        startDate = in.readString();
        practiceId = in.readString();
        practiceName = in.readString();
        analyticsDate = in.readString();
        lessonsId = in.readString();
        aname = in.readString();
        type = in.readInt();
        categoryId = in.readInt();
        category = in.readInt();
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(answers);
        dest.writeString(answer);
        dest.writeString(resultId);
        dest.writeString(contentId);
        dest.writeString(contentJson);
        dest.writeString(extra);
        dest.writeString(unitId);
        dest.writeString(subId);
        dest.writeString(startDate);
        dest.writeString(practiceId);
        dest.writeString(practiceName);
        dest.writeString(analyticsDate);
        dest.writeString(lessonsId);
        dest.writeString(aname);
        dest.writeInt(type);
        dest.writeInt(categoryId);
        dest.writeInt(category);
    }
}
