/*
 * Carries the inputs of one evaluation request: the text, a type string, a storage path and a rate
 * scale. The constructor is private, so instances come only from the static factories, which fill
 * the fields. The setters let a caller change any field afterwards.
 */
package com.ixnevel.corelib.core.evaluation;

import com.eval.CoreType;
import com.ixnevel.corelib.core.constant.XSConstant;
import com.galnerex.data.app.StoragePaths;

public class EvalEntity {
    private String type;
    private String text;
    private String path;
    private float  rateScale;

    private EvalEntity() {
    }

    /**
     * Stores all three strings as given, including nulls, and sets rateScale to
     * XSConstant.RATE_SCALE (1.07f).
     */
    public static EvalEntity newInstance(String text, String type, String path) {
        EvalEntity entity = new EvalEntity();
        entity.text = text;
        entity.type = type;
        entity.path = path;
        entity.rateScale = XSConstant.RATE_SCALE;
        return entity;
    }

    /**
     * Same as the three-argument factory, except that the path comes from
     * StoragePaths.getDefaultPath().
     */
    public static EvalEntity newInstance(String text, String type) {
        EvalEntity entity = new EvalEntity();
        entity.text = text;
        entity.type = type;
        entity.path = StoragePaths.getDefaultPath();
        entity.rateScale = XSConstant.RATE_SCALE;
        return entity;
    }

    /**
     * Fixes the type to CoreType.EN_WORD_SCORE's value and uses the default path. rateScale is
     * never assigned, so it keeps the float default of 0.0f.
     */
    public static EvalEntity newWordInstance(String text) {
        EvalEntity entity = new EvalEntity();
        entity.text = text;
        entity.type = CoreType.EN_WORD_SCORE.getValue();
        entity.path = StoragePaths.getDefaultPath();
        return entity;
    }

    /**
     * Like newWordInstance but with EN_SENT_SCORE. rateScale here also stays at 0.0f.
     */
    public static EvalEntity newSentInstance(String text) {
        EvalEntity entity = new EvalEntity();
        entity.text = text;
        entity.type = CoreType.EN_SENT_SCORE.getValue();
        entity.path = StoragePaths.getDefaultPath();
        return entity;
    }

    /**
     * Unlike the word and sentence factories, this one sets rateScale to 1.07f, and it uses the
     * EN_PRED_SCORE value for the type.
     */
    public static EvalEntity newPreInstance(String text) {
        EvalEntity entity = new EvalEntity();
        entity.text = text;
        entity.type = CoreType.EN_PRED_SCORE.getValue();
        entity.path = StoragePaths.getDefaultPath();
        entity.rateScale = XSConstant.RATE_SCALE;
        return entity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getRateScale() {
        return rateScale;
    }

    public void setRateScale(float rateScale) {
        this.rateScale = rateScale;
    }
}
