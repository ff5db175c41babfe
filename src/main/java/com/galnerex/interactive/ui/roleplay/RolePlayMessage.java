/*
 * Holds one role-play line: its text, role, audio locations, playback and recording flags, and
 * scoring results, and can be written to a Parcel. fromSentence builds it from a sentence entity
 * and the role-play presenter, and that presenter is what isMine compares roles against. The
 * binder and record click listener read and flip the public flags directly, so the message doubles
 * as the row's shared UI state.
 */
package com.galnerex.interactive.ui.roleplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.presenter.PracticePresenter;
import com.galnerex.interactive.ui.presenter.RolePlayPresenter;

import org.json.JSONObject;

public class RolePlayMessage implements Parcelable {
    public boolean visible;
    public int position;
    public String userText;
    public boolean playing;
    public boolean recording;
    public long recordDuration;
    public boolean replayable;
    protected boolean ready;
    public boolean finished;
    public String sentence;
    public String audioPath;
    public String audioUrl;
    public String translation;
    public String remark;
    public int scoreLevel;
    public String role;
    public String sentenceId;
    public String speechResult;
    public PracticePresenter playerHelper;
    public RolePlayPresenter controller;
    public int sentenceIndex;
    public JSONObject scoreJson;
    public Spannable scoreText;
    public Spanned contentSpan;

    public static RolePlayMessage fromSentence(
            RolePlayPresenter helper, XSRolePlayEntity.ContentBean.SectionBean.SentenceBean bean,
            int index) {
        RolePlayMessage message = new RolePlayMessage();
        message.sentence = bean.getAstring();
        message.role = bean.getRole();
        String audioUrl = bean.getSound_eng_url();
        // 修改下audiodUrl
        message.audioUrl = AppHolder.getInstance().getBaseUrl() + audioUrl;
        // The local path comes from the raw sound path, before the base URL is prefixed.
        message.audioPath = FileUtil.getAudioPath(audioUrl);
        message.sentenceId = bean.getId();
        message.controller = helper;
        // Duration is estimated from the sentence text; the binder later passes it to the record
        // widget as its progress time.
        message.recordDuration = InteractiveJsonParser
                .estimateDuration(message.sentence);
        message.sentenceIndex = index;
        return message;
    }

    public RolePlayMessage() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a field added to one
     * method has to be added at the same position in the other.
     */
    protected RolePlayMessage(Parcel in) {
        position = in.readInt();
        userText = in.readString();
        playing = in.readByte() != 0;
        recording = in.readByte() != 0;
        recordDuration = in.readLong();
        ready = in.readByte() != 0;
        finished = in.readByte() != 0;
        sentence = in.readString();
        audioPath = in.readString();
        audioUrl = in.readString();
        translation = in.readString();
        remark = in.readString();
        scoreLevel = in.readInt();
        role = in.readString();
        sentenceId = in.readString();
        speechResult = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * visible, replayable, sentenceIndex, the two presenters, scoreJson, scoreText and contentSpan
     * are not written, so a copy read back has defaults for them and null presenters.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(userText);
        // Booleans are stored as single bytes, 1 for true and 0 for false, matching the != 0 reads
        // in the Parcel constructor.
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeByte((byte) (recording ? 1 : 0));
        dest.writeLong(recordDuration);
        dest.writeByte((byte) (ready ? 1 : 0));
        dest.writeByte((byte) (finished ? 1 : 0));
        dest.writeString(sentence);
        dest.writeString(audioPath);
        dest.writeString(audioUrl);
        dest.writeString(translation);
        dest.writeString(remark);
        dest.writeInt(scoreLevel);
        dest.writeString(role);
        dest.writeString(sentenceId);
        dest.writeString(speechResult);
    }

    public static final Creator<RolePlayMessage> CREATOR = new
            Creator<RolePlayMessage>() {
                @Override
                public RolePlayMessage createFromParcel(Parcel in) {
                    return new RolePlayMessage(in);
                }

                @Override
                public RolePlayMessage[] newArray(int size) {
                    return new RolePlayMessage[size];
                }
            };

    public boolean isMine() {
        // TextUtils.equals treats two null roles as equal, but controller is dereferenced, so a
        // message without a controller, such as one read from a Parcel, fails here.
        return TextUtils.equals(controller.getCurrentRole(), role);
    }
}
