/*
 * Wraps one ChoiceEntity, the model the v0 screen also builds for choice questions. instance()
 * stores it as given.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;

/**
 * Description : 【选择题】
 */
public class SSTypeQuestionSelectEntity extends SSTypeEntity {
    public ChoiceEntity mChoiceEntities;

    public static SSTypeQuestionSelectEntity instance(ChoiceEntity choiceEntity) {
        SSTypeQuestionSelectEntity data = new SSTypeQuestionSelectEntity();
        data.mChoiceEntities = choiceEntity;
        return data;
    }
}
