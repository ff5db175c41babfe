package com.galnerex.interactive.core;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.PrefsStore;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TaskInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerHelper {
    /**
     * @param qCategory 题型
     * @param position  显示的位置
     */
    public static void dispatchResult(int qCategory, int position, String title, String from) {
        // qCategory 1 only saves progress and does not navigate. Otherwise position selects the
        // screen, and any position not listed does nothing.
        ContentProgress progress = ContentProgress.fromContent(from,position,"","","");
        progress.title = title;

        if(qCategory == 1){
            ARouterNavigator.getInstance().openInteractiveAnswerDetails(progress);
            return;
        }
        switch (position) {
            case 180:   ARouterNavigator.getInstance().openJobTaskClose(progress); break;

            case 182:   ARouterNavigator.getInstance().openJobTaskClose(progress); break;
            case 183:   ARouterNavigator.getInstance().openJobTaskClose(progress); break;

            case 184:   ARouterNavigator.getInstance().openJobTaskCompletion(progress); break;
            case 185:   ARouterNavigator.getInstance().openJobTaskCompletion(progress); break;
            case 186:   ARouterNavigator.getInstance().openJobTaskWriting(progress); break;

            // Stores the progress through IntentUtils, then clears the saved progress.
            case 4:     IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(progress);ARouterNavigator.getInstance().openJobTaskRolePlay((ContentProgress) null); break;
            case 200:   ARouterNavigator.getInstance().openJobTaskOpenQuestion(progress); break;
        }
    }

    /**
     * 保存题型结果
     */
    public static Map<String, Object> putQuestionAnswer(Map<String, Object> iMap,
            String contentId,
            String score,
            String quality,
            String result,
            boolean isClickNext,
            boolean isPreview) {
        // A non-empty quality must be JSON object text. Otherwise the exception is logged and root
        // keeps only the fields put before it, losing result and isClickNext. isPreview is written
        // only when true because hasPreview tests key presence.
        JSONObject root = new JSONObject();
        try {
            root.put("content_id", contentId);
            root.put("score", TextUtils.isEmpty(score) ? "" : score);
            root.put("quality", TextUtils.isEmpty(quality) ? "" : new JSONObject(quality));
            root.put("result", TextUtils.isEmpty(result) ? "" : result);
            root.put("isClickNext", isClickNext);
            //预览
            if (isPreview) root.put("isPreview", isPreview);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Form-style key per question, so a repeated contentId replaces the earlier answer. iMap
        // is changed in place and returned.
        iMap.put("question_and_answer[" + contentId + "]", root);

        return iMap;
    }

    public static Map<String, Object> putAnswerResult(Map<String, Object> iMap, String contentId, String result, boolean isClickNext) {
        // Score and quality are stored as "" here.
        return AnswerHelper.putQuestionAnswer(iMap, contentId, "", "", result, isClickNext, false);
    }

    /**
     * 构建参数
     */
    public static Map<String, Object> buildResultParams(String resultId, String category) {
        // A non-empty resultId overrides the last stored result id.
        String resId = PrefsStore.get(AppHolder.getInstance().getContext()).getLastResultId();
        if(!TextUtils.isEmpty(resultId)){
            resId = resultId;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("result_id", resId);
        map.put("category", category);
        return map;
    }

    public static Map<String, Object> buildResultIdParams(String resultId) {
        Map<String, Object> map = new HashMap<>();
        map.put("result_id", resultId);
        return map;
    }

    public static Map<String, Object> buildLessonParams(TaskInfo info) {
        // A missing or malformed answer leaves counts at 0.
        int counts = 0;
        String answer = info.answer;
        try {
            JSONArray array = new JSONArray(answer);
            counts = array.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("lessons_id", info.lessonsId);
        extras.put("category", info.category);
        extras.put("aname", info.aname);
        extras.put("start_date", info.startDate);
        // end_date is the time of this call, not of the lesson's end.
        extras.put("end_date", TimeUtil.getCurrentDateForAnalytics());

        // Both numbers report every entry, so a 5-element answer array sends 5 and 5.
        extras.put("content_num", counts);
        extras.put("ok_num", counts);

        extras.put("unit_id", info.unitId);
        extras.put("answer", info.answer);
        return extras;
    }

    public static void putCategory(Map<String, Object> args, String category) {
        args.put("category",category);
    }
}
