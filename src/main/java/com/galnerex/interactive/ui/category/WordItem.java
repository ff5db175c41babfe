/*
 * Mutable state for one word-preview row; every click uses callback, the presenter, for playback
 * and recording, so it must be set before any button is used.
 */
package com.galnerex.interactive.ui.category;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.ExercisePresenter;

import java.util.List;

/**
 * des:单词点读类
 */
public class WordItem {
    public String word;
    public Spanned phonetic;
    public String score;
    public String feedback;
    public List<String> audioUrls;
    public String translation;
    public List<String> keywords;
    public boolean showButtons;
    public String audioPath;
    public ExercisePresenter callback;
}
