package com.ixnevel.corelib.entity;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.net.EvalHelper;

import java.util.List;

/**
 * A mock exam whose answers still have to be uploaded: its recordings to evaluate again and the
 * answers to send. State 1 waits for an upload (or the last one failed), 0 is being uploaded. Two
 * entries of the same exam task are equal.
 */
public class MockReUploadEvalParamsEntity {
    public static final int STATE_UPLOADING = 0;
    public static final int STATE_WAITING = 1;

    private String taskId;
    private String mockName;
    private String planId;
    private String userId;
    private String createTime;
    private int state = STATE_WAITING;
    private List<EvalHelper.EvalParamsEntity> evalParamsEntities;

    public static MockReUploadEvalParamsEntity create(String mockId, String mockName, String planId, String userId,
                                                      List<EvalHelper.EvalParamsEntity> evalParamsEntities) {
        MockReUploadEvalParamsEntity entity = new MockReUploadEvalParamsEntity();
        entity.taskId = mockId;
        entity.mockName = mockName;
        entity.planId = planId;
        entity.userId = userId;
        entity.createTime = TimeUtil.getCurrentDateForAnalytics();
        entity.evalParamsEntities = evalParamsEntities;
        return entity;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMockName() {
        return mockName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<EvalHelper.EvalParamsEntity> getEvalParamsEntities() {
        return evalParamsEntities;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MockReUploadEvalParamsEntity
                && TextUtils.equals(taskId, ((MockReUploadEvalParamsEntity) o).taskId);
    }

    @Override
    public int hashCode() {
        return taskId == null ? 0 : taskId.hashCode();
    }
}
