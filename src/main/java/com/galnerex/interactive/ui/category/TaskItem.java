/*
 * Mutable row model: score -1 means unscored, type sets TaskAdapter's view type, and recorder does
 * the recording and playback.
 */
package com.galnerex.interactive.ui.category;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.ParagraphPresenter;

import java.util.List;

public class TaskItem {
    public String text;
    public Spanned displayText;
    public String note;
    public List<String> tags;
    public List<String> audioPaths;
    public String audioPath;
    public ParagraphPresenter recorder;
    public boolean playable;
    public int score = -1;
    public int type;
}
