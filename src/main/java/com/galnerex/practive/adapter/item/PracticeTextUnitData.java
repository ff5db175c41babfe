/*
 * Holds one textbook unit: its name, its lesson rows, a locked flag, its number, and the object
 * that handles a toggle. The private constructor forces creation through the two factories. Each
 * factory fills exactly one of the two callback fields and leaves the other null, matching how
 * PracticeTextUnitClickListener picks the non-null one.
 */
package com.galnerex.practive.adapter.item;

import com.galnerex.practive.presenter.LessonListener;
import com.galnerex.practive.presenter.TextBookInfoPresenter;

import java.util.List;

/**
 * 教材对象
 */
public class PracticeTextUnitData {
    public String name;
    public List<PracticeUnitData> sections;
    public boolean locked;
    public TextBookInfoPresenter unitCallback;
    public LessonListener unitListener;
    /**
     * Unit numbers start at 1; PracticeTextUnitItem shows the number and uses it to choose a
     * background.
     */
    public int unitNo;

    private PracticeTextUnitData(String name, List<PracticeUnitData> sections, boolean locked
            , TextBookInfoPresenter unitCallback, LessonListener unitListener, int unitNo){
        this.name = name;
        this.sections = sections;
        this.locked = locked;
        this.unitCallback = unitCallback;
        this.unitListener = unitListener;
        this.unitNo = unitNo;
    }

    public static PracticeTextUnitData createWithCallback(String name, List<PracticeUnitData> sections, boolean locked,
                                                          TextBookInfoPresenter unitCallback, int unitNo) {
        return new PracticeTextUnitData(name, sections, locked, unitCallback, null, unitNo);
    }

    public static PracticeTextUnitData createWithListener(String name, List<PracticeUnitData> sections, boolean locked,
                                                          LessonListener lessonListener, int unitNo) {
        return new PracticeTextUnitData(name, sections, locked, null, lessonListener, unitNo);
    }
}
