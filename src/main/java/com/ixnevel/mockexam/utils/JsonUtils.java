/*
 * Turns the test-paper JSON response into a TestPaperEntity tree. analysisTestPager checks the
 * status and hands the data object to analysisChild. That method copies scalar fields with opt
 * defaults and calls helpers that fill answers, key points, a preload list and pager metadata.
 * Through analysisChilds, it also builds child papers by calling itself recursively. Top-level
 * parse failures yield null, while helper failures leave their fields unset.
 */
package com.ixnevel.mockexam.utils;

import com.ixnevel.mockexam.entity.v0.testpager.AnswersEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PagerEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PrepareLoadListEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 解析试卷
     */
    public static TestPaperEntity analysisTestPager(String data) {

        TestPaperEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("status");
            // Only status 1000 yields an entity; any other status, or a missing data object,
            // returns null, and malformed JSON is caught and also returns null.
            if (code == 1000) {
                entity = analysisChild(jsonObject.optJSONObject("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entity;

    }

    public static TestPaperEntity analysisChild(JSONObject paper) {

        // Null also arrives here from analysisChilds for array elements that are not objects, and
        // that null is stored in the child list.
        if (paper == null) {
            return null;
        }
        TestPaperEntity testPager = new TestPaperEntity();

        // opt getters do not throw: missing string fields become empty strings and missing ints 0,
        // so a sparse object still yields a filled entity.
        testPager.id = paper.optString("id");
        testPager.created = paper.optString("created");
        testPager.supid = paper.optInt("supid");
        testPager.level = paper.optInt("level");
        testPager.pid = paper.optString("pid");
        testPager.pagerId = paper.optString("pager_id");
        testPager.category = paper.optInt("category");
        testPager.moduleId = paper.optInt("module_id");
        testPager.areaType = paper.optInt("area_type");
        testPager.isPager = paper.optInt("is_pager");
        testPager.pageFlag = paper.optInt("page_flag");
        testPager.flag = paper.optString("flag");
        testPager.astring = paper.optString("astring");
        testPager.sense = paper.optString("sense");
        testPager.soundEngPieces = paper.optString("sound_eng_pieces");
        testPager.soundEng = paper.optString("sound_eng");
        testPager.pic = paper.optString("pic");
        analysisAnswer(testPager, paper);
        testPager.score = paper.optString("score");
        testPager.explained = paper.optString("explained");
        testPager.stitleType = paper.optInt("stitle_type");
        analysisKeyPoint(testPager, paper);

        // optDouble returns NaN, not 0, for a missing or non-numeric key, so these time fields can
        // hold NaN.
        testPager.waitTime = paper.optDouble("wait_time");
        testPager.answerTime = paper.optDouble("answer_time");
        testPager.speriodTime = paper.optString("speriod_time");
        testPager.playnumber = paper.optInt("playnumber");
        testPager.playtime = paper.optDouble("playtime");
        testPager.display = paper.optInt("display");
        testPager.engUrl = paper.optString("eng_url");
        testPager.soundEngUrl = paper.optString("sound_eng_url");
        testPager.engPiecesUrl = paper.optString("eng_pieces_url");
        testPager.engineText = paper.optString("engine_text");
        testPager.picUrl = paper.optString("pic_url");
        testPager.answerStr = paper.optString("answerStr");
        testPager.display = paper.optInt("display");
        testPager.categoryFlag = paper.optInt("category_flag");
        // Recursion depth follows the nesting of child arrays; each nested object goes through
        // this same method.
        analysisChilds(testPager, paper);
        analysisPrepareLoadList(testPager, paper);
        analysisPager(testPager, paper);

        return testPager;
    }

    private static void analysisKeyPoint(TestPaperEntity testPager, JSONObject paper) {
        try {
            // An array fills skeyPoints; anything else is read with getString into skeyPoint.
            // getString throws on a missing key, so when skey_point is absent the catch retries,
            // fails again and leaves both fields unset.
            List<AnswersEntity> skeyPoints = new ArrayList<>();
            JSONArray skey_point = paper.optJSONArray("skey_point");
            if (skey_point != null) {
                JSONObject answerJson = null;
                for (int i = 0; i < skey_point.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // next line then throws; the catch turns that into the string fallback,
                    // discarding entries parsed so far, since skeyPoints is assigned only after
                    // the loop.
                    answerJson = skey_point.optJSONObject(i);
                    AnswersEntity answersEntity = new AnswersEntity();
                    String text = answerJson.optString("text");
                    String answer = answerJson.optString("answer");
                    answersEntity.text = text;
                    answersEntity.answer = answer;
                    skeyPoints.add(answersEntity);
                }
                testPager.skeyPoints = skeyPoints;
            } else {
                testPager.skeyPoint = paper.getString("skey_point");
            }
        } catch (Exception e) {
            try {
                testPager.skeyPoint = paper.getString("skey_point");
            } catch (JSONException e1) {
            }
        }
    }

    private static void analysisAnswer(TestPaperEntity testPager, JSONObject paper) {
        // Unless an element fails to parse, answero gets a list, empty when answer is missing or
        // not an array, and answer is left unset; after such a failure answero stays unset and
        // answer gets the raw value through getString.
        List<AnswersEntity> answerArray = new ArrayList<>();
        try {
            JSONArray answer = paper.optJSONArray("answer");
            if (answer != null) {
                JSONObject answerJson = null;
                for (int i = 0; i < answer.length(); i++) {
                    answerJson = answer.optJSONObject(i);
                    AnswersEntity answersEntity = new AnswersEntity();
                    String text = answerJson.optString("text");
                    String answerString = answerJson.optString("answer");
                    answersEntity.text = text;
                    answersEntity.answer = answerString;
                    answerArray.add(answersEntity);
                }
            }
            testPager.answero = answerArray;
        } catch (Exception e) {
            try {
                String answerString = paper.getString("answer");
                testPager.answer = answerString;
            } catch (JSONException e1) {

            }
        }
    }

    private static void analysisChilds(TestPaperEntity testPager, JSONObject paper) {
        // The list is assigned even when child is absent, so child is never null after parsing,
        // though it may hold null entries.
        List<TestPaperEntity> childs = new ArrayList<>();
        JSONArray child = paper.optJSONArray("child");
        if (child != null) {
            JSONObject firstChild = null;
            for (int i = 0; i < child.length(); i++) {
                firstChild = child.optJSONObject(i);
                childs.add(analysisChild(firstChild));
            }
        }
        testPager.child = childs;
    }

    private static void analysisPrepareLoadList(TestPaperEntity testPager, JSONObject paper) {
        // prepareLoadList stays unset when the object is missing; when present, each URL list is
        // non-null and empty if its key is absent.
        JSONObject preewLoadList = paper.optJSONObject("prepare_load_list");
        if (preewLoadList != null) {
            PrepareLoadListEntity prepareLoadListEntity = new PrepareLoadListEntity();
            JSONArray soundEngUrls = preewLoadList.optJSONArray("sound_eng_urls");
            List<String> soundEngList = new ArrayList<>();
            if (soundEngUrls != null) {
                for (int i = 0; i < soundEngUrls.length(); i++) {
                    // Every element is added, so list positions match the JSON array's indices.
                    String soundEngString = soundEngUrls.optString(i);
                    soundEngList.add(soundEngString);
                }
            }
            prepareLoadListEntity.soundEngUrls = soundEngList;
            JSONArray picUrls = preewLoadList.optJSONArray("pic_urls");
            List<String> picList = new ArrayList<>();
            if (picUrls != null) {
                for (int i = 0; i < picUrls.length(); i++) {
                    String pic = picUrls.optString(i);
                    picList.add(pic);
                }
            }
            prepareLoadListEntity.picUrls = picList;
            testPager.prepareLoadList = prepareLoadListEntity;
        }
    }

    /**
     * 解析pager
     */
    private static void analysisPager(TestPaperEntity testPager, JSONObject paper) {
        // pager stays unset when absent; every field is copied with opt defaults, so a partial
        // pager object still produces an entity.
        JSONObject pager = paper.optJSONObject("pager");
        if (pager != null) {

            PagerEntity pagerEntity = new PagerEntity();

            pagerEntity.id = pager.optString("id");
            pagerEntity.createId = pager.optString("create_id");
            pagerEntity.created = pager.optString("created");
            pagerEntity.updateId = pager.optString("update_id");
            pagerEntity.updated = pager.optString("updated");
            pagerEntity.state = pager.optInt("state");
            pagerEntity.category = pager.optInt("category");
            pagerEntity.atype = pager.optInt("atype");
            pagerEntity.stype = pager.optInt("stype");
            pagerEntity.aname = pager.optString("aname");
            pagerEntity.areaCode = pager.optString("area_code");
            pagerEntity.partyear = pager.optInt("partyear");
            pagerEntity.subject = pager.optInt("subject");
            pagerEntity.period = pager.optInt("period");
            pagerEntity.semester = pager.optInt("semester");
            pagerEntity.memo = pager.optString("memo");
            pagerEntity.download = pager.optString("download");
            pagerEntity.etype = pager.optInt("etype");
            pagerEntity.schoolId = pager.optInt("school_id");
            pagerEntity.auditing = pager.optInt("auditing");
            pagerEntity.isDel = pager.optInt("is_del");
            // total_score and total_time are read with optInt, so fractional values from the JSON
            // are truncated to ints.
            pagerEntity.totalScore = pager.optInt("total_score");
            pagerEntity.totalTime = pager.optInt("total_time");
            pagerEntity.appId = pager.optString("app_id");
            pagerEntity.sort = pager.optInt("sort");

            testPager.pager = pagerEntity;
        }
    }

}
