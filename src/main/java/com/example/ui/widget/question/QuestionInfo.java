/*
 * Holds a question's tip, text, picture URL and options, and can be built only through the create
 * overloads.
 */
package com.example.ui.widget.question;

import java.util.List;

public class QuestionInfo {

    public List<ChoiceOption> choices;
    public String content;
    public String picUrl;
    public String tip;

    private QuestionInfo(String content, List<ChoiceOption> choices) {
        this.content = content;
        this.choices = choices;
    }

    /**
     * Fields a factory does not take stay null, and QuestionChooseView treats null as empty and
     * hides those parts.
     */
    public static QuestionInfo create(String content, List<ChoiceOption> choices) {
        return new QuestionInfo(content, choices);
    }

    public static QuestionInfo create(String content, String picUrl, List<ChoiceOption> choices) {
        QuestionInfo result = new QuestionInfo(content, choices);
        result.picUrl = picUrl;
        return result;
    }

    /**
     * Unlike the three-argument overload, this one takes the tip first, before content.
     */
    public static QuestionInfo create(String tip, String content, String picUrl, List<ChoiceOption> choices) {
        QuestionInfo result = new QuestionInfo(content, choices);
        result.tip = tip;
        result.picUrl = picUrl;
        return result;
    }

}
