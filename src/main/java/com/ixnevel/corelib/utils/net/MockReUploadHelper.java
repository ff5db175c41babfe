/*
 * Keeps pending mock-exam upload tasks as one JSON string in PrefsStore and re-uploads them
 * through EvalHelper. Every read goes through getMockReUploadList, which parses that string and
 * rebuilds each parameter's JSONObject. Every write goes through saveMockData(List), which
 * serialises a whole list back over the stored string. State 1 marks a task as waiting and 0 as
 * uploading: startUploadMock moves a task from 1 to 0. EvalHelper callbacks then delete the task
 * when its queue completes, or set it back to 1 once the upload count reaches the limit, and
 * getMockStateNum and getErrorTip summarise these states.
 */
package com.ixnevel.corelib.utils.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.data.app.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MockReUploadHelper {

  private static final String TAG = MockReUploadHelper.class.getSimpleName();

  private static MockReUploadHelper helper;

  private Context mContext;

  private Gson gson;

  private boolean isActive;

  private MockReUploadHelper(Context context) {
    mContext = context;
    gson = new Gson();
  }

  /**
   * Lazily creates one shared instance under the class lock; the Context from the first call is
   * kept for all later PrefsStore access, and later arguments are ignored.
   */
  public static MockReUploadHelper getInstance(Context mContext) {
    synchronized (MockReUploadHelper.class) {
      if (helper == null) {
        helper = new MockReUploadHelper(mContext);
      }
    }
    return helper;
  }

  /**
   * 获取所有待上传数据
   *
   * @return 所有待上传数据列表
   */
  public List<MockReUploadEvalParamsEntity> getMockReUploadList() {
    // A missing or empty stored string yields a new empty list, so callers can add to the result
    // directly.
    String mockReUploadData = PrefsStore.getInstance(mContext).getMockReUploadData();
    List<MockReUploadEvalParamsEntity> resultList;
    if (TextUtils.isEmpty(mockReUploadData)) {
      resultList = new ArrayList<>();
    } else {
      resultList =
          gson.fromJson(mockReUploadData, new TypeToken<List<MockReUploadEvalParamsEntity>>() {
          }.getType());

      // Each load rebuilds evalParams from its string copy; entries with an empty string keep what
      // Gson produced, and a string that fails to parse is only printed.
      for (MockReUploadEvalParamsEntity entity : resultList) {
        for (EvalHelper.EvalParamsEntity paramsEntity : entity.getEvalParamsEntities()) {
          try {
            if (!TextUtils.isEmpty(paramsEntity.evalParamsStr)) {
              paramsEntity.evalParams = new JSONObject(paramsEntity.evalParamsStr);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }
    // The list is built fresh on every call, so edits to it reach storage only when passed to
    // saveMockData(List).
    return resultList;
  }

  /**
   * Returns one id per stored task in stored order, without dropping empty or repeated ids.
   */
  public List<String> getMockReUploadTaskIds() {
    List<MockReUploadEvalParamsEntity> mockReUploadList = this.getMockReUploadList();
    List<String> taskIds = new ArrayList<>();
    for (MockReUploadEvalParamsEntity entity : mockReUploadList) {
      String taskId = entity.getTaskId();
      taskIds.add(taskId);
    }
    return taskIds;
  }

  /**
   * 保存模考待上传数据
   */
  public void saveMockData(String mockId, String mockName, String planId, String userId,
      List<EvalHelper.EvalParamsEntity> list) {
    // Reloads the stored list, appends the new task unless an equal entity is already there, and
    // saves the list back even when nothing was added.
    List<MockReUploadEvalParamsEntity> mockReUploadList = getMockReUploadList();
    if (mockReUploadList != null) {
      MockReUploadEvalParamsEntity taskEntity = MockReUploadEvalParamsEntity
          .create(mockId, mockName, planId, userId, list);
      if (mockReUploadList != null && !mockReUploadList.contains(taskEntity)) {
        mockReUploadList.add(taskEntity);
      }
      saveMockData(mockReUploadList);
    }
  }

  /**
   * 上传所有待上传数据
   *
   * @param uploadNum 单次上传限制数目
   */
  public void startUploadMock(int uploadNum) {
    // An empty taskId makes the two-argument overload consider every stored task.
    startUploadMock(uploadNum, "");
  }

  /**
   * 开始上传模考待上传数据
   *
   * @param uploadNum 单次上传限制数目
   */
  public void startUploadMock(int uploadNum, String taskId) {
    final List<MockReUploadEvalParamsEntity> mockReUploadList = getMockReUploadList();
    for (int i = 0; i < mockReUploadList.size(); i++) {
      final MockReUploadEvalParamsEntity entity = mockReUploadList.get(i);
      final String itemTaskId = entity.getTaskId();
      // With taskId "" every task matches; with "42" only the task whose id is "42" does.
      if (TextUtils.isEmpty(taskId) || (!TextUtils.isEmpty(taskId) && TextUtils.equals(itemTaskId,
          taskId))) {
        int currentState = entity.getState();
        Log.e(TAG, entity.getMockName() + "的当前状态为: " + currentState);
        // Only tasks in state 1 start; tasks already at 0 are skipped, so a second call does not
        // queue them again.
        if (currentState == 1) {
          final EvalHelper helper = EvalHelper.instance();
          // State 0 is saved before the ready listener is set, so getMockStateNum counts the task
          // as uploading even before any parameter is queued.
          setTaskState(mockReUploadList, i, 0);
          helper.setOnReadyListener(() -> {
            helper.setUploadLimitNum(uploadNum);
        List<EvalHelper.EvalParamsEntity> evalParamsEntities =
            entity.getEvalParamsEntities();

        helper.setOnQueueComplete(new EvalHelper.OnQueueComplete() {
          @Override public void onComplete() {
            UIThreadUtil.ensureRunOnMainThread(() -> {
              LogUtils.error("mock data upload success");
              // Re-reads storage instead of using the list captured at start, because other calls
              // may have saved changes since; the task is removed by id and the rest is saved.
              List<MockReUploadEvalParamsEntity> mockReUploadList1 =
                  getMockReUploadList();
              removeMockData(mockReUploadList1, entity);
              saveMockData(mockReUploadList1);
              EventBusManager.getInstance()
                  .post(new
                      EventBusManager.
                      MessageEvent(60000101, true));
            });
          }

          @Override public void onQueueSizeChange(int i) {
          }

          @Override public void onUploadNumChange(int i) {
            UIThreadUtil.ensureRunOnMainThread(() -> {
              LogUtils.error("mock upload num: " + i);
              // Once the count reaches uploadNum, the task goes back to state 1: with uploadNum 3,
              // counts 1 and 2 change nothing and 3 does. An already deleted task gives index -1,
              // and then only the event is posted.
              if (i >= uploadNum) {
                List<MockReUploadEvalParamsEntity> mockReUploadList2 = getMockReUploadList();
                int index = mockReUploadList2.indexOf(entity); // entities are equal by taskId
                if (index >= 0) {
                  setTaskState(mockReUploadList2, index, 1);
                }
                EventBusManager.getInstance()
                    .post(new
                        EventBusManager.MessageEvent(60000101, false));
              }
            });
          }
        });

        for (EvalHelper.EvalParamsEntity paramsEntity : evalParamsEntities) {
          helper.addEvalRunnable(paramsEntity);
        }
      });
        }
      }
    }
  }

  /**
   * 重置所有待上传数据的状态为待上传
   */
  public void resetDataState() {
    // Tasks left at 0 are skipped by startUploadMock, so setting every task to 1 makes all of them
    // startable again.
    List<MockReUploadEvalParamsEntity> mockReUploadList = getMockReUploadList();
    for (MockReUploadEvalParamsEntity taskEntity : mockReUploadList) {
      taskEntity.setState(1);
    }
    saveMockData(mockReUploadList);
  }

  /**
   * 获取提示语
   *
   * @return 提示语
   */
  public String getErrorTip() {
    // With 1 failed and 2 uploading, the failed text comes first, then the uploading text, then
    // the click hint. A single nonzero count gets the 4G hint instead, and both zero return the
    // empty string.
    Pair<Integer, Integer> stateNum = getMockStateNum();
    int uploadingNum = stateNum.first;
    int failedNum = stateNum.second;
    String content = "";

    if (uploadingNum != 0 || failedNum != 0) {
      String failed = failedNum == 0 ? "" : failedNum + "份记录上传失败, ";
      String uploading = uploadingNum == 0 ? "" : uploadingNum + "份记录上传中, ";

      if (failedNum != 0 && uploadingNum != 0) {
        content = failed + uploading + "点击查看";
      } else if (failedNum != 0 && uploadingNum == 0) {
        content = failed + "请优先用4G网上传,点击查看";
      } else if (failedNum == 0 && uploadingNum != 0) {
        content = uploading + "请优先用4G网上传,点击查看";
      }
      Log.e(TAG, content);
    }

    return content;
  }

  /**
   * 查询没有上传成功的数目
   *
   * @return 待上传数目
   */
  public Pair<Integer, Integer> getMockStateNum() {
    // first counts tasks in state 0 and second those in state 1; any other state is counted in
    // neither.
    List<MockReUploadEvalParamsEntity> mockReUploadList = getMockReUploadList();
    int uploadingNum = 0;
    int failedNum = 0;
    for (MockReUploadEvalParamsEntity taskEntity : mockReUploadList) {
      int state = taskEntity.getState();
      switch (state) {
        case 0:
          uploadingNum += 1;
          break;

        case 1:
          failedNum += 1;
          break;
      }
    }
    return Pair.create(uploadingNum, failedNum);
  }

  public void setIsActive(boolean isActive) {
    this.isActive = isActive;
  }

  public boolean isActive() {
    return isActive;
  }

  /**
   * 删除已经上传成功的模考数据
   */
  final void removeMockData(List<MockReUploadEvalParamsEntity> list,
      MockReUploadEvalParamsEntity taskEntity) {
    // Removes only the first entry with a matching id; the break ends the for-each loop right
    // after removing, since iterating an ArrayList further after a removal throws
    // ConcurrentModificationException.
    String taskId = taskEntity.getTaskId();
    for (MockReUploadEvalParamsEntity uploadEntity : list) {
      if (TextUtils.equals(taskId, uploadEntity.getTaskId())) {
        list.remove(uploadEntity);
        break;
      }
    }
  }

  /**
   * 设置模考个体任务的上传状态
   */
  final void setTaskState(List<MockReUploadEvalParamsEntity> list, int index, int state) {
    // index must be valid for list; the whole list, not just this entry, is then written over the
    // stored data.
    MockReUploadEvalParamsEntity taskEntity = list.get(index);
    taskEntity.setState(state);
    saveMockData(list);
  }

  /**
   * 保存模考待上传数据
   */
  final void saveMockData(List<MockReUploadEvalParamsEntity> entities) {
    // Replaces the stored JSON with this list, so a change saved by another call after this list
    // was read is overwritten.
    String mockSet = gson.toJson(entities);
    Log.e(TAG, "saveMockData   模考中的待上传数据: " + mockSet);
    PrefsStore.getInstance(mContext).setMockReUploadData(mockSet);
  }
}
