package com.ixnevel.corelib.core.network.service.task.entity;

/** Where the server stored an uploaded open-question answer file. */
public class XSOpenQuestionCallBackInfoEntity {
    public AnswerResourceBean answer_resource;
    public static class AnswerResourceBean {
        public String url;
        public String type;
    }
}
