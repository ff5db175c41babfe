/*
 * Builds the JSON start config for each speech scoring request. Every config starts in build,
 * which sets the core type, the trimmed reference text and the fixed rank, attachAudioUrl and
 * symbol values. Each public method then adds task, paper and problem ids. The v1 method chooses
 * its core type from the question's data, while each v0 method fixes one core type and passes it
 * to the shared v0Config. Any JSONException from put is caught and printed, so a key can be
 * missing but no exception leaves these methods.
 */
package com.ixnevel.mockexam.utils;

import android.text.TextUtils;

import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Start configs for the speech engine: the core type, the reference text and the task and
 * question the recording answers. The engine adds the user id.
 */
public class SSoundUtils {

    /**
     * A v1 question: several reference answers (engine_text_arr as rows) make an open answer,
     * one text a read-aloud.
     */
    public static JSONObject galneRexRequestParams1(String taskId, String paperId,
                                                    TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        // Each inner list is one reference answer, split into pieces; a non-empty outer list
        // selects the open-answer core type.
        List<? extends List<String>> answers = bean.getEngineTextArr();
        JSONObject config;
        if (answers != null && !answers.isEmpty()) {
            JSONArray refs = new JSONArray();
            for (List<String> answer : answers) {
                refs.put(TextUtils.join(" ", answer));
            }
            // refText comes from the first answer only, and its pieces are joined with "|", not
            // spaces; in the example above it is "I|am|fine".
            config = build("en.pqan.score", TextUtils.join("|", answers.get(0)));
            put(config, "lm", refs);
        } else {
            List<String> texts = bean.getEngineTextStr();
            // With no engine text the question name is used; a null name becomes "" in build.
            String refText = texts != null && !texts.isEmpty() ? TextUtils.join(" ", texts) : bean.getQname();
            config = build("en.pred.score", refText);
        }
        // The ids are added after the branch so that both core types carry them.
        put(config, "task_id", taskId);
        put(config, "paper_id", paperId);
        put(config, "problem_id", bean.getId());
        return config;
    }

    public static JSONObject ssoundEnPredScore(String questionId, TestPaperEntity entity, PublishEntity publish) {
        return v0Config("en.pred.score", questionId, entity, publish);
    }

    public static JSONObject ssoundEnPcheScore(String questionId, TestPaperEntity entity, PublishEntity publish) {
        return v0Config("en.pche.score", questionId, entity, publish);
    }

    public static JSONObject ssoundEeRetellScore(String questionId, TestPaperEntity entity, PublishEntity publish) {
        return v0Config("en.retell.score", questionId, entity, publish);
    }

    public static JSONObject ssoundEnPqanScore(String questionId, TestPaperEntity entity, PublishEntity publish) {
        return v0Config("en.pqan.score", questionId, entity, publish);
    }

    public static JSONObject ssoundEnPictScore(String questionId, TestPaperEntity entity, PublishEntity publish) {
        return v0Config("en.pict.score", questionId, entity, publish);
    }

    public static JSONObject ssoundEnWordScore(String questionId, TestPaperEntity entity, PublishEntity publish) {
        return v0Config("en.word.score", questionId, entity, publish);
    }

    /**
     * The reference text is the question's engine text, else its stem.
     */
    private static JSONObject v0Config(String coreType, String questionId, TestPaperEntity entity,
                                       PublishEntity publish) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to astring.
        String refText = TextUtils.isEmpty(entity.engineText) ? entity.astring : entity.engineText;
        JSONObject config = build(coreType, refText);
        // A null publish gives an empty task id instead of a NullPointerException.
        put(config, "task_id", publish == null ? "" : publish.taskId);
        put(config, "problem_id", questionId);
        // The question id fills both problem_id and paper_id here.
        put(config, "paper_id", questionId);
        return config;
    }

    private static JSONObject build(String coreType, String refText) {
        JSONObject config = new JSONObject();
        put(config, "coreType", coreType);
        // A null text becomes ""; otherwise leading and trailing whitespace is trimmed.
        put(config, "refText", refText == null ? "" : refText.trim());
        put(config, "rank", 100);
        put(config, "attachAudioUrl", 1);
        put(config, "symbol", 1);
        return config;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // The failed key is left out and the caller still receives the config.
            e.printStackTrace();
        }
    }
}
