/*
 * Plain data for one lesson row. PracticeDetailItem reads it for display, and
 * PracticeDetailClickListener reads it to open or download the lesson.
 */
package com.galnerex.practive.adapter.item;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.galnerex.practive.presenter.LessonListener;

/**
 * Describe: 单元数据
 */

public class PracticeUnitData {


    // 点击监听
    public LessonListener listener;
    // 单元的书
    public TextBookDetail book;

    public TextBookDetail.LessonsBean lesson;
    // detail 标题
    public String title;
    // 内容位置
    public int index;
    // download
    public boolean downloaded;
}
