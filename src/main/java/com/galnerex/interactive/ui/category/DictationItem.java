/*
 * Mutable state for one dictation row; editing selects the input layout, and inputText mirrors the
 * typed text.
 */
package com.galnerex.interactive.ui.category;

/**
 * des:单词听写类
 */
public class DictationItem {
    public String answer;
    public String title;
    public String audioPath;
    public boolean editing;
    public String inputText;
}
