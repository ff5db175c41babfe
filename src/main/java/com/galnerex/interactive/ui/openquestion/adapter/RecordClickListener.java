/*
 * Drives the record control of an open-question row as a start/stop toggle. A tap does nothing
 * while the playback control's circle runs. While the record control's own circle runs, the tap
 * stops the recording through the delegate's finishRecording. Otherwise it deletes the previous
 * recording, starts a fresh MP3 file, switches the control to the stop icon and marks the item as
 * recording.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.interactive.AppResources;

import java.io.File;

import zty.composeaudio.Tool.Recorder.Mp3.MP3AudioRecordManager;

final class RecordClickListener implements View.OnClickListener {

  private final RecordItemDelegate owner;

  /**
   * The playback control; while its circle animates, taps on record are ignored.
   */
  private final RecordProgress2 progress;
  /**
   * The record control this listener is attached to; its running circle is what marks a recording
   * as underway.
   */
  private final RecordProgress2 progressOther;
  /**
   * The playback layout that finishRecording makes visible.
   */
  private final LinearLayout layout;
  private final TextView tipView;
  private final OpenQuestionItem item;

  private RecordClickListener(RecordItemDelegate owner, RecordProgress2 progress, RecordProgress2 progressOther, LinearLayout layout, TextView tipView, OpenQuestionItem item) {
    this.owner = owner;
    this.progress = progress;
    this.progressOther = progressOther;
    this.layout = layout;
    this.tipView = tipView;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    /*播放中不处理*/
    if (progress.isCircleActive()) {
      return;
    }
    if (progressOther.isCircleActive()) {
      owner.finishRecording(progressOther, layout, tipView, progress, item);
      return;
    }
    // item.remark must not be null here, because new File(null) throws NullPointerException before
    // the emptiness check runs.
    File file = new File(item.remark);
    if (!TextUtils.isEmpty(item.remark) && file != null && file.exists()) {
      file.delete();
    }
    progressOther.startCircle();
    progressOther.setImageDrawable(owner.stopIcon);
    // The new path is the audio directory plus the current time in milliseconds. For example,
    // 12345 gives <audio dir>/12345.mp3. It is stored before recording starts, so finishRecording
    // uploads this same file.
    item.remark = StoragePaths.getAudioDir() + File.separator + System.currentTimeMillis() + ".mp3";
    MP3AudioRecordManager.getInstance().startRecord(item.remark);
    item.inputItem.setLoading(false);
    item.inputItem.setRecording(true);
    tipView.setText(XSResourceUtil.getString(AppResources.InteractiveString.txt_finish_record));
  }

  public static View.OnClickListener create(RecordItemDelegate owner, RecordProgress2 progress, RecordProgress2 progressOther, LinearLayout layout, TextView tipView, OpenQuestionItem item) {
    return new RecordClickListener(owner, progress, progressOther, layout, tipView, item);
  }

}
