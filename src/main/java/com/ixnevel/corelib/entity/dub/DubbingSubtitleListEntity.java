package com.ixnevel.corelib.entity.dub;

import com.ixnevel.corelib.entity.SentenceDetail;

import java.util.ArrayList;

/**
 * A scored subtitle line of a saved dubbing; testResult is the evaluation JSON.
 */
public class DubbingSubtitleListEntity {
    public String engText;
    public String chText;
    public String score;
    public Object testResult;
    public ArrayList<SentenceDetail> sentenceDetailList;
}
