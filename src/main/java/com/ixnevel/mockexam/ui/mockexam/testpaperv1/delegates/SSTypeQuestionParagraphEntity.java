/*
 * A page item for a spoken answer. instance() stores the title, problemId and pic it is given,
 * unchecked, in the matching fields.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * Description : 【问题段落】 a question answered by speaking.
 */
public class SSTypeQuestionParagraphEntity extends SSTypeEntity {
    public String title;
    public String problemId;
    public String pic;

    public static SSTypeQuestionParagraphEntity instance(String title, String problemId, String pic) {
        SSTypeQuestionParagraphEntity data = new SSTypeQuestionParagraphEntity();
        data.title = title;
        data.problemId = problemId;
        data.pic = pic;
        return data;
    }
}
