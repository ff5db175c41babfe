/*
 * Base list item that carries the answer-detail entity; each question type subclasses it.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * 父题与子题的解析都继承这个类 作为所有题目类型解析的父类
 */

public class AnswerDetailItem {
    public XSAnswerDetailEntity entity;

}
