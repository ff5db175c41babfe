/*
 * Binds the record row of an open question. The row pairs a record control with a playback control
 * inside a layout that appears once a recording exists. Record taps go to RecordClickListener and
 * playback taps to RecordClickListener2. When either circle reports onCancel, finishRecording or
 * resetPlayback runs. Those methods keep the controls' icons, the tip text and the item's loading,
 * recording and playing flags in step with the recorder and player.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

import java.util.List;

import zty.composeaudio.Tool.Recorder.Mp3.MP3AudioRecordManager;

public class RecordItemDelegate implements ItemTypeDelegate {

  private Drawable playIcon;

  private Drawable recordIcon;

  /**
   * Package-visible so RecordClickListener can put it on the record control; one instance serves
   * every row this delegate binds.
   */
  Drawable stopIcon;

  /**
   * All three icons are loaded and tinted once per delegate, then reused on every bind rather than
   * reloaded.
   */
  public RecordItemDelegate() {
    int accentColor = AppResources.ColorIds.colorPrimary;
    playIcon = XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_open_question_play_record);
    XSResourceUtil.setDrawablesTint(playIcon, accentColor);
    recordIcon = XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_open_question_start_record);
    XSResourceUtil.setDrawablesTint(recordIcon, accentColor);
    stopIcon = XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_open_question_stop);
    XSResourceUtil.setDrawablesTint(stopIcon, accentColor);
  }

  @Override
  public int getItemType(List items, int position) {
    return AppResources.InteractiveLayout.item_record;
  }

  @Override
  public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
    bindRecord((OpenQuestionItem) item, holder, position);
  }

  public void bindRecord(final OpenQuestionItem item, ItemAdapter.ItemHolder holder, int position) {
    final LinearLayout myLayout = holder.getView(AppResources.IdIds.MyLl);
    final RecordProgress2 myProgress = holder.getView(AppResources.IdIds.myRp);
    LinearLayout layout = holder.getView(AppResources.IdIds.recordLl);
    final RecordProgress2 recordProgress = holder.getView(AppResources.IdIds.recordRp);
    final TextView tipView = holder.getView(AppResources.IdIds.recordTipTv);

    recordProgress.setImageDrawable(recordIcon);
    myProgress.setImageDrawable(playIcon);

    // Any non-empty remark counts as recorded, even if its file is gone. This decides whether the
    // playback layout shows and which tip is displayed.
    boolean isRecorded = !TextUtils.isEmpty(item.remark);
    updateRecordView(myLayout, tipView, isRecorded);

    // viewType is scaled by 1000 for setProgressTime, e.g. 60 becomes 60000.
    recordProgress.setProgressTime(item.viewType * 1000);
    // Argument order matters: the listener's progress is the playback control, and progressOther
    // is this record control.
    recordProgress.setOnClickListener(RecordClickListener.create(this, myProgress, recordProgress, myLayout, tipView, item));
    recordProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onCancel() {
        // A cancelled record circle ends the recording exactly as a stop tap does, stopping the
        // recorder and queuing the upload.
        finishRecording(recordProgress, myLayout, tipView, myProgress, item);
      }
    });

    myProgress.setOnClickListener(RecordClickListener2.create(this, recordProgress, myProgress, item));
    myProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
      @Override
      public void onStart() {

      }

      @Override
      public void onCancel() {
        // A cancelled playback circle goes through the same reset as a stop tap: play icon back,
        // audio stopped, flags restored.
        resetPlayback(myProgress, item);
      }
    });
  }

  /*播放或停止录音，录音中不处理*/
  final void togglePlayback(RecordProgress2 recordProgress, final RecordProgress2 myProgress, OpenQuestionItem item) {
    // The length of the playback circle comes from the file's duration. The circle starts only
    // when the presenter's PlayCallback.onFinished fires, not at the moment play is requested.
    if (recordProgress.isCircleActive()) {
      return;
    }
    if (myProgress.isCircleActive()) {
      resetPlayback(myProgress, item);
      return;
    }
    myProgress.setProgressTime(FileUtil.getDuration(item.remark));
    myProgress.setImageDrawable(stopIcon);
    item.inputItem.playAudioWithCallback(item.remark, new OpenQuestionPresenter.PlayCallback() {
      @Override
      public void onFinished() {
        myProgress.startCircle();
      }
    });
    // Loading is cleared and playing set right after the play request; resetPlayback reverses
    // both.
    item.inputItem.setLoading(false);
    item.inputItem.setPlaying(true);
  }

  /**
   * This method does not check state first, so calling it on an idle row still calls stopPlaying
   * and sets loading.
   */
  final void resetPlayback(RecordProgress2 p, OpenQuestionItem item) {
    p.stopCircle();
    p.setImageDrawable(playIcon);
    item.inputItem.stopPlaying();
    item.inputItem.setLoading(true);
    item.inputItem.setPlaying(false);
  }

  /**
   * The recorder is stopped before enqueueUpload receives the path in item.remark, so recording
   * has ended when the upload is queued. The layout passed in is the playback layout, which
   * becomes visible with the re-record tip. The event with code 25 is posted last, after the flags
   * change.
   */
  final void finishRecording(RecordProgress2 progress, LinearLayout layout, TextView tipView, RecordProgress2 myProgress, OpenQuestionItem item) {
    progress.stopCircle();
    progress.setImageDrawable(recordIcon);
    MP3AudioRecordManager.getInstance().stopRecord();
    updateRecordView(layout, tipView, true);
    item.inputItem.setLoading(true);
    item.inputItem.enqueueUpload(item.audioUrl, item.remark);
    item.inputItem.setRecording(false);
    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(25));

  }

  /**
   * true shows the playback layout with the re-record tip; false hides it and shows the start tip.
   */
  private void updateRecordView(LinearLayout myLayout, TextView tipView, boolean isRecorded) {
    myLayout.setVisibility(isRecorded ? View.VISIBLE : View.GONE);
    tipView.setText(isRecorded ? XSResourceUtil.getString(AppResources.InteractiveString.txt_again_record) :
        XSResourceUtil.getString(AppResources.InteractiveString.txt_start_record));
  }
}
