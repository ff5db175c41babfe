/*
 * Holds one answer option of a choice question, with flags for whether it is picked and whether
 * right or wrong should be shown. Correctness comes from matching itemId against the stored
 * correct id and the chosen id.
 */
package com.example.ui.widget.question;

import android.text.TextUtils;

public class ChoiceOption {

    public String chooseNum;
    public String name;
    public String pic;
    public String itemId;
    public String correctNum;
    public String myCorrectNum;
    public boolean selected;
    public boolean display; //是否展示对错

    /**
     * 是否是正确答案
     */
    public boolean isCorrect() {
        // TextUtils.equals treats two nulls as equal, so an option with no itemId counts as
        // correct when correctNum is also null.
        return TextUtils.equals(itemId, correctNum);
    }

    /**
     * 是否是我选的答案
     */
    public boolean isMyCorrect() {
        return TextUtils.equals(itemId, myCorrectNum);
    }

    public static ChoiceOption create(String itemId, String chooseNum, String name, String pic, String correctNum, String myCorrectNum) {
        ChoiceOption entity = new ChoiceOption();
        entity.chooseNum = chooseNum;
        entity.name = name;
        entity.pic = pic;
        entity.itemId = itemId;
        entity.selected = false;
        // New options start unselected and in display mode, which QuestionChooseView renders as a
        // read-only result rather than a tappable choice.
        entity.display = true;
        entity.correctNum = correctNum;
        entity.myCorrectNum = myCorrectNum;
        return entity;
    }

    @Override
    public String toString() {
        return "QuestionItemEntity{" +
                "chooseNum='" + chooseNum + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", isSelect=" + selected +
                ", isDisplay=" + display +
                ", correctNum='" + correctNum + '\'' +
                ", myCorrectNum='" + myCorrectNum + '\'' +
                '}';
    }

}
