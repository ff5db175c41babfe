/*
 * Turns exercise question JSON and stored answer JSON into UI items, completion checks and
 * score-colored text. All methods are static and share no state. Question JSON nests either
 * content → duan → sentence for paragraphs, content.word for word lists, or a flat content array
 * for sentences. Answers are a JSON array whose entries are read with optString and parsed again,
 * so each entry is matched to a question item by its content_id. fillScoreItem sends a
 * speech-scoring quality object to one of three text builders, and every color choice uses the
 * same cut-offs of 60 and 85, while many parsers catch JSONException, print it and return whatever
 * was built so far.
 */
package com.galnerex.interactive.ui.parser;

import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.ColorConfig;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.PrefsStore;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.core.AnswerEntity;
import com.galnerex.interactive.ui.category.DictationItem;
import com.galnerex.interactive.ui.category.WordItem;
import com.galnerex.interactive.ui.presenter.ExercisePresenter;
import com.example.ui.model.LocationEntity;
import com.example.ui.model.StressCode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveJsonParser {
    /**
     * Fails only when both appId and the stored config are empty. In that case it shows a centered
     * toast and returns false; if either value is present, it returns true.
     */
    public static boolean checkSessionValid(String appId) {
        String config = PrefsStore.getInstance(AppHolder.getInstance().getContext()).getConfig();
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(config)) {
            ToastUtils.showCenterToast("请退出后重新进来...");
            return false;
        }
        return true;
    }

    /**
     * Collects sentence ids in document order from the first size entries of content, walking
     * content → duan → sentence and skipping any level that lacks its key. For example, with size
     * 1 and a first entry holding two duan of 2 and 3 sentences, it returns five ids. A parse
     * error returns the ids gathered up to that point, and a missing content key gives an empty
     * list.
     */
    public static List<String> parseSentenceIds(String stringAnswers, int size) {
        List<String> ids = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(stringAnswers);
            if (jsonObj.has("content")) {
                JSONArray content = jsonObj.optJSONArray("content");
                for (int i = 0; i < size; i++) {
                    JSONObject con = content.optJSONObject(i);
                    if (con.has("duan")) {
                        JSONArray duan = con.optJSONArray("duan");
                        for (int j = 0; j < duan.length(); j++) {
                            JSONObject du = duan.optJSONObject(j);
                            if (du.has("sentence")) {
                                JSONArray sentence = du.optJSONArray("sentence");
                                for (int k = 0; k < sentence.length(); k++) {
                                    JSONObject st = sentence.optJSONObject(k);
                                    if (st.has("id")) {
                                        ids.add(st.optString("id"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ids;
    }

    /**
     * Finds how many words, counted from the start of content.word, must be walked to reach every
     * answered id. Each matching id is removed from the answer map, and once the map is empty the
     * 1-based position is returned. For example, with words w1,w2,w3 and answers for w1 and w2 it
     * returns 2. It returns 0 when the map is null or holds an id that is not among the words.
     */
    public static int getWordCompleteIndex(String questionString, String userAnswer) {
        int result = 0;
        try {
            Map<String, AnswerEntity> userMap = AnswerEntity.parseList(userAnswer);
            if (userMap != null) {
                JSONObject questionObject = new JSONObject(questionString);
                JSONArray word = questionObject.optJSONObject("content").optJSONArray("word");
                for (int i = 0; i < word.length(); i++) {
                    JSONObject s = word.optJSONObject(i);
                    String id = s.optString("id");
                    if (userMap.containsKey(id)) {
                        userMap.remove(id);
                        // Checking the size only right after a removal means an empty answer map
                        // never returns early, so it falls through to 0.
                        if (userMap.size() == 0) {
                            return i + 1;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works the same way as getWordCompleteIndex, but walks the flat content array of sentence
     * objects instead of content.word. For example, with sentences a,b,c and answers for a, b and
     * c it returns 3.
     */
    public static int getSentenceCompleteIndex(String questionString, String userAnswer) {
        int result = 0;
        try {
            Map<String, AnswerEntity> userMap = AnswerEntity.parseList(userAnswer);
            if (userMap != null) {
                JSONObject questionObject = new JSONObject(questionString);
                JSONArray sentence = questionObject.optJSONArray("content");
                for (int index = 0; index < sentence.length(); index++) {
                    JSONObject s = sentence.optJSONObject(index);
                    String id = s.optString("id");
                    if (userMap.containsKey(id)) {
                        userMap.remove(id);
                        if (userMap.size() == 0) {
                            return index + 1;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the data member as JSON text, whether it is an object or an array. The object is
     * tried first; optJSONObject yields null for an array, which then falls through to
     * optJSONArray. It returns null when data is missing, is a primitive, or the input does not
     * parse.
     */
    public static String extractDataJson(String api) {
        String result = null;
        try {
            JSONObject object = new JSONObject(api);
            if (object.has("data")) {
                JSONObject dataObj = object.optJSONObject("data");
                if (dataObj == null) {
                    JSONArray arr = object.optJSONArray("data");
                    if (arr != null) {
                        result = arr.toString();
                    }

                } else {
                    result = dataObj.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Builds one DictationItem per content.word entry. Each item's typed text is filled from
     * taskInfo.answer (the singular field), matched by content_id.
     */
    public static List<DictationItem> parseDictationWords(TaskInfo taskInfo) {
        List<DictationItem> words = new ArrayList<>();
        JSONArray user;
        try {
            user = new JSONArray(taskInfo.answer);
        } catch (Exception e) {
            try {
                user = new JSONArray();
            } catch (Exception e1) {
                e1.printStackTrace();
                return words;
            }
        }
        try {
            JSONObject question = new JSONObject(taskInfo.content);
            JSONArray content = question.optJSONObject("content").optJSONArray("word");
            int len = content.length();
            int arrLen = user.length();
            Gson gson = new Gson();
            for (int i = 0; i < len; i++) {
                DictationItem word = new DictationItem();
                JSONObject contentObj = content.optJSONObject(i);

                // Gson maps the raw entry to XSUnFinishDictationEntity, so id and soundEngUrl come
                // from that entity's field mapping rather than from direct JSON keys.
                XSUnFinishDictationEntity unFinishDictationEntity = gson.fromJson(contentObj.toString(), XSUnFinishDictationEntity.class);
                String id = String.valueOf(unFinishDictationEntity.id);
                for (int j = 0; j < arrLen; j++) {
                    // The first answer whose content_id equals the word id wins. Both inputText
                    // and answer then get its result string.
                    JSONObject userObj = new JSONObject(user.optString(j));
                    if (TextUtils.equals(userObj.optString("content_id"), id)) {
                        word.inputText = word.answer = userObj.optString("result");
                        break;
                    }
                }
                String soundEngUrl = unFinishDictationEntity.soundEngUrl;
                word.audioPath = FileUtil.getAudioPath(soundEngUrl);
                word.title = id;
                words.add(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return words;
    }

    /**
     * Builds one WordItem per entry of the flat content array. mode is passed on to fillScoreItem,
     * which picks how the phonetic text is rendered. Answers come from taskInfo.answers.
     */
    public static List<WordItem> parseScoreItems(int mode, TaskInfo taskInfo, ExercisePresenter presenter) {
        List<WordItem> words = new ArrayList<>();
        JSONArray user;
        try {
            user = new JSONArray(taskInfo.answers);
        } catch (Exception e) {
            try {
                user = new JSONArray();
            } catch (Exception e1) {
                e1.printStackTrace();
                return words;
            }
        }
        try {
            JSONObject question = new JSONObject(taskInfo.content);
            // getJSONArray and getString are strict here: a missing content array, astring or
            // sound_eng_url throws and stops the whole list at that point.
            JSONArray content = question.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                WordItem scoreItem = new WordItem();
                JSONObject contentObj = content.getJSONObject(i);
                String refText = contentObj.getString("astring");
                String src = contentObj.getString("sound_eng_url");
                String id = contentObj.optString("id");
                scoreItem.word = refText;
                List<String> paths = new ArrayList<>();
                paths.add(src);
                scoreItem.audioUrls = paths;
                for (int j = 0; j < user.length(); j++) {
                    String res = user.getString(j);
                    // Empty answer entries are skipped, because new JSONObject on an empty string
                    // would throw and end the parse.
                    if (TextUtils.isEmpty(res)) {
                        continue;
                    }
                    JSONObject userObj = new JSONObject(res);

                    // getString throws when an answer has no content_id, which also ends the whole
                    // list rather than just skipping that answer.
                    if (TextUtils.equals(id, userObj.getString("content_id"))) {
                        if (userObj.has("quality")) {
                            JSONObject qObj = userObj.getJSONObject("quality");
                            if (qObj.has("params")) {
                                JSONObject pObj = qObj.getJSONObject("params");
                                if (pObj.has("request")) {
                                    JSONObject rObj = pObj.getJSONObject("request");
                                    if (rObj.has("refText")) {
                                        String refText1 = rObj.getString("refText");
                                        // A match needs both the same content_id and a recorded
                                        // refText equal to astring after trimming. A recording
                                        // made for different text is therefore left unscored; for
                                        // example, "apple " matches "apple", but "apples" does
                                        // not.
                                        if (TextUtils.equals(refText1.trim(), refText.trim())) {
                                            fillScoreItem(mode, scoreItem, qObj);
                                            // feedback keeps the whole quality object as JSON text
                                            // so it can be read again later.
                                            scoreItem.feedback = qObj.toString();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                // translation is filled with the content id, not with a translated string.
                scoreItem.translation = id;
                scoreItem.callback = presenter;
                words.add(scoreItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return words;
    }

    /**
     * mode 0:音标 1:单词 2:详情
     */
    public static void fillScoreItem(int mode, WordItem wordItem, JSONObject jsonObject) {
        if (mode == 0) {
            wordItem.phonetic = buildPhoneSpanned(jsonObject);
        } else if (mode == 1) {
            wordItem.phonetic = buildWordSpanned(jsonObject);
        } else if (mode == 2) {
            wordItem.phonetic = buildDetailSpanned(jsonObject);
        }
        if (jsonObject.has("tokenId")) {
            String tokenId = jsonObject.optString("tokenId");
            wordItem.audioPath = FileUtil.getRecordPath(tokenId);
        }
        if (jsonObject.has("result")) {
            JSONObject resultObj = jsonObject.optJSONObject("result");
            // resultObj comes from optJSONObject, so a result value that is not an object gives
            // null here.
            if (resultObj.has("overall")) {
                wordItem.score = resultObj.optString("overall");
            }
        }
    }

    /**
     * Builds one answer entry with content_id, score, the parsed quality object and an empty
     * result string. If quality is not valid JSON, the exception hits after the first two puts, so
     * the entry keeps content_id and score but has neither quality nor result.
     */
    public static JSONObject buildRecordJson(String contentId, String score, String quality) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content_id", contentId);
            jsonObject.put("score", score);
            JSONObject jso = new JSONObject(quality);
            jsonObject.put("quality", jso);
            String result = "";
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Chooses the paragraph through findParagraphByCount, the content entry at which the running
     * sentence count equals the number of answers. It then builds one WordItem per duan that has
     * sentences. A null paragraph, from a count mismatch or bad JSON, gives an empty list.
     */
    public static List<WordItem> parseParagraphItems(int mode, TaskInfo taskInfo, ExercisePresenter presenter) {
        List<WordItem> scores = new ArrayList<>();
        JSONObject paragraph = findParagraphByCount(taskInfo.content, taskInfo.answers);
        if (paragraph != null) {
            if (paragraph.has("duan")) {
                JSONArray duan = paragraph.optJSONArray("duan");
                for (int l = 0; l < duan.length(); l++) {
                    StringBuilder refText = new StringBuilder();
                    WordItem wordItem = new WordItem();
                    JSONObject du = duan.optJSONObject(l);
                    if (du.has("sentence")) {
                        JSONArray sentence = du.optJSONArray("sentence");

                        List<String> audioUrls = new ArrayList<>();
                        List<String> contentIds = new ArrayList<>();
                        String sentenceId = "";
                        for (int i = 0; i < sentence.length(); i++) {
                            JSONObject se = sentence.optJSONObject(i);
                            String et = se.optString("text");
                            // Each sentence text is followed by '#'. For example, sentences "Hi."
                            // and "How are you?" give "Hi.#How are you?#". The other builders
                            // strip this separator with stripHash.
                            refText.append(et).append("#");
                            String src = se.optString("sound");
                            // Sentence sound paths are turned into full URLs with
                            // FileUtil.getFileUrl, one per sentence and in the same order as the
                            // ids in contentIds.
                            audioUrls.add(FileUtil.getFileUrl(src));
                            sentenceId = se.optString("id");
                            contentIds.add(sentenceId);
                        }
                        // sentenceId holds the id from the last loop pass, so the score shown for
                        // a duan is the one recorded against its final sentence. An empty sentence
                        // array looks up "", which findQualityByContentId never matches.
                        JSONObject qualityObj = findQualityByContentId(sentenceId, taskInfo.answers);
                        if (qualityObj != null) {
                            fillScoreItem(mode, wordItem, qualityObj);
                            wordItem.word = wordItem.phonetic.toString();
                            wordItem.feedback = qualityObj.toString();
                        }
                        // word ends up as the #-joined sentence texts, and keywords as the
                        // matching sentence ids.
                        wordItem.word = refText.toString();
                        wordItem.audioUrls = audioUrls;
                        wordItem.keywords = contentIds;
                        wordItem.callback = presenter;
                        scores.add(wordItem);
                    }
                }
            }
        }
        return scores;
    }

    /**
     * Returns a fresh JSONObject parsed from the quality of the first answer whose non-empty
     * content_id equals contentId. Any exception, including a null or malformed answer string, is
     * swallowed and gives null, as does finding no match.
     */
    public static JSONObject findQualityByContentId(String contentId, String userAnswer) {
        try {
            JSONArray answerArray = new JSONArray(userAnswer);
            for (int i = 0; i < answerArray.length(); i++) {
                JSONObject json = new JSONObject(answerArray.optString(i));
                if (json.has("content_id")) {
                    String cid = json.optString("content_id");
                    if (!TextUtils.isEmpty(cid) && TextUtils.equals(cid, contentId)) {
                        if (json.has("quality")) {
                            return new JSONObject(json.optString("quality"));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Counts sentences cumulatively across every content entry and returns the entry whose duan
     * brings the count exactly to the number of answers. For example, if entry A has duan of 2 and
     * 3 sentences and entry B has 4, then 5 answers returns A, 9 returns B, and 4 returns null
     * because the count moves 2, 5, 9 and skips 4.
     */
    private static JSONObject findParagraphByCount(String stringContent, String stringAnswer) {
        try {
            JSONArray answer = new JSONArray(stringAnswer);
            JSONObject content = new JSONObject(stringContent);
            if (content.has("content")) {
                JSONArray content1 = content.optJSONArray("content");
                int arrLen = answer.length();
                int count = 0;
                for (int k = 0; k < content1.length(); k++) {
                    JSONObject con = content1.getJSONObject(k);
                    if (con.has("duan")) {
                        JSONArray du = con.getJSONArray("duan");
                        for (int j = 0; j < du.length(); j++) {
                            JSONObject d = du.getJSONObject(j);

                            if (d.has("sentence")) {
                                JSONArray sentence = d.getJSONArray("sentence");
                                // The count is checked only after each whole duan, so an answer
                                // count that falls inside a duan never matches.
                                count = count + sentence.length();
                                if (count == arrLen) {
                                    return con;

                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Serializes the items to a JSON array with Gson and wraps it as {"category":…,"content":[…]}.
     * It returns an empty string if building the JSON fails.
     */
    public static String buildLessonWordsJson(int category, List<LessonWordEntity> items) {
        JSONObject result = new JSONObject();
        String word = "";
        try {
            Gson gson = new Gson();
            JSONArray answer = new JSONArray(gson.toJson(items));
            result.put("category", category);
            result.put("content", answer);
            word = result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return word;
    }

    /**
     * Reshapes data[keyName] so that each entry's dialog list becomes
     * content[i].section[0].sentence, copying id, role, astring and sound_eng_url from each line.
     * Every dialog thus becomes one segment with a single section. Missing fields are copied as ""
     * through optString, and a JSON error returns "".
     */
    public static String buildDialogJson(String keyName, int category, String api) {
        JSONObject result = new JSONObject();
        String word = "";
        JSONArray content = new JSONArray();
        try {
            JSONObject wordApi = new JSONObject(api);
            JSONObject dataObj = wordApi.optJSONObject("data");
            JSONArray dataTaskArr = dataObj.optJSONArray(keyName);
            for (int i = 0; i < dataTaskArr.length(); i++) {
                JSONObject dk = dataTaskArr.optJSONObject(i);
                JSONArray dialog = dk.optJSONArray("dialog");
                JSONObject seg = new JSONObject();
                JSONArray section = new JSONArray();
                JSONObject sen = new JSONObject();
                JSONArray sentence = new JSONArray();
                for (int j = 0; j < dialog.length(); j++) {
                    JSONObject d = dialog.optJSONObject(j);
                    String id = d.optString("id");
                    String role = d.optString("role");
                    String astring = d.optString("astring");
                    String soundEngUrl = d.optString("sound_eng_url");
                    JSONObject senObj = new JSONObject();
                    senObj.put("id", id);
                    senObj.put("role", role);
                    senObj.put("astring", astring);
                    senObj.put("sound_eng_url", soundEngUrl);
                    sentence.put(senObj);
                }
                // The wrapping order sentence → section → segment matches the nesting that
                // isRolePlayUnfinished later reads through getSection and getSentence.
                sen.put("sentence", sentence);
                section.put(sen);
                seg.put("section", section);
                content.put(seg);
            }
            result.put("category", category);
            result.put("content", content);
            word = result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return word;
    }

    /**
     * Reports whether the last question item has been answered. Category 20 takes the last id of
     * content.word, categories 1 and 2 take the last id of the flat content array, and every other
     * category only checks that the answer text is not empty and not "[]".
     */
    public static boolean hasAnswerLast(String questionString, String userAnswer, int category) {
        try {
            // The answer array is parsed before the category branch, so unparseable answer text
            // returns false for every category, including the default branch.
            JSONArray answer = new JSONArray(userAnswer);
            int length = answer.length();
            if (category == 20) {
                JSONObject questionObject = new JSONObject(questionString);
                JSONArray word = questionObject.getJSONObject("content").getJSONArray("word");
                String id = word.optJSONObject(word.length() - 1).optString("id");
                for (int i = 0; i < length; i++) {
                    JSONObject s = new JSONObject(answer.optString(i));
                    if (s.has("content_id")) {
                        if (TextUtils.equals(s.optString("content_id"), id)) {
                            return true;
                        }
                    }
                }
                return false;
            } else if (category == 1 || category == 2) {
                JSONObject questionObject = new JSONObject(questionString);
                JSONArray content = questionObject.optJSONArray("content");
                String id = content.optJSONObject(content.length() - 1).optString("id");
                for (int j = 0; j < length; j++) {
                    JSONObject d = new JSONObject(answer.optString(j));
                    if (d.has("content_id")) {
                        if (TextUtils.equals(d.optString("content_id"), id)) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                return !TextUtils.isEmpty(userAnswer) && !TextUtils.equals("[]", userAnswer);
            }
        } catch (JSONException e) {
            Log.e("XSInteractivePresenter", "parse error");
        }
        return false;
    }

    /**
     * Reads result.overall as an int, returning 0 when either key is missing. optInt also converts
     * a numeric string and cuts off any fraction, so 87.6 gives 87.
     */
    public static int getOverallScore(JSONObject resultObj) {
        int overAll = 0;
        if (resultObj.has("result")) {
            JSONObject rObj = resultObj.optJSONObject("result");
            if (rObj.has("overall")) {
                overAll = rObj.optInt("overall");
            }
        }
        return overAll;
    }

    /**
     * 构建详情
     *
     * @param resultObj 语音评测后的结果
     */
    public static Spanned buildDetailSpanned(JSONObject resultObj) {
        if (resultObj == null) {
            return null;
        }
        if (resultObj.has("result")) {
            JSONObject rObj = resultObj.optJSONObject("result");
            if (rObj.has("details")) {
                JSONArray details = rObj.optJSONArray("details");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < details.length(); i++) {
                    JSONObject detail = details.optJSONObject(i);
                    if (detail == null) {
                        continue;
                    }
                    JSONArray sntDetails = detail.optJSONArray("snt_details");
                    if (sntDetails == null) {
                        continue;
                    }
                    for (int j = 0; j < sntDetails.length(); j++) {
                        JSONObject snt = sntDetails.optJSONObject(j);
                        if (snt == null) {
                            continue;
                        }
                        // Each character gets a space, loses any '#', and then gets another space;
                        // for example "t#" becomes "t  ".
                        String text = snt.optString("char") + " ";
                        String newText = stripHash(text) + " ";
                        //打分
                        double score = snt.optInt("score");
                        String format = formatScoreText(score, newText);
                        builder.append(format);

                    }
                }
                return Html.fromHtml(builder.toString());
            }
        }
        return null;
    }

    /**
     * Shows the score digits in a 24dip size, colored by band. Because the first branch requires
     * score >= 0, a negative score falls to the second branch; for example, -5 gets the 60–84
     * color.
     */
    public static SpannableStringBuilder buildScoreSpan(int score) {

        String scoreString = String.valueOf(score);
        int length = scoreString.length();
        SpannableStringBuilder result = new SpannableStringBuilder(scoreString);
        ForegroundColorSpan color;
        if (score >= 0 && score < 60) {
            color = new ForegroundColorSpan(XSResourceUtil.getColor(AppResources.ColorIds.color_answer_grade_1));
        } else if (score < 85) {
            color = new ForegroundColorSpan(XSResourceUtil.getColor(AppResources.ColorIds.color_answer_grade_2));
        } else {
            color = new ForegroundColorSpan(XSResourceUtil.getColor(AppResources.ColorIds.color_answer_grade_3));
        }
        result.setSpan(color, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(24, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Returns a resolved color int, not a resource id. 85 and up uses grade 3, 60 to 84 grade 2,
     * and anything lower, including negatives, grade 1.
     */
    public static int getScoreColor(int score) {
        int res;
        if (score >= 85) {
            res = AppResources.ColorIds.color_answer_grade_3;
        } else if (score >= 60) {
            res = AppResources.ColorIds.color_answer_grade_2;
        } else {
            res = AppResources.ColorIds.color_answer_grade_1;
        }
        return XSResourceUtil.getColor(res);
    }

    /**
     * 构建单词
     */
    public static Spanned buildWordSpanned(JSONObject resultObj) {
        if (resultObj == null) {
            return null;
        }
        if (resultObj.has("result")) {
            JSONObject rObj = resultObj.optJSONObject("result");
            if (rObj.has("details")) {
                JSONArray details = rObj.optJSONArray("details");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < details.length(); i++) {
                    JSONObject detail = details.optJSONObject(i);
                    if (detail == null) {
                        continue;
                    }
                    String text = detail.optString("char") + " ";
                    String newText = stripHash(text);
                    double score = detail.optInt("score");
                    String format = formatScoreText(score, newText);
                    builder.append(format);
                }
                return Html.fromHtml(builder.toString());
            }
        }
        return null;
    }

    /**
     * Picks the red, green or blue ColorConfig format string for scores below 60, below 85, or
     * higher, and substitutes the text into it with String.format. The result is HTML text meant
     * for Html.fromHtml.
     */
    private static String formatScoreText(double score, String newText) {
        String format;
        if (score < 60) {
            format = String.format(ColorConfig.mRedFormat, newText);
        } else if (score < 85) {
            format = String.format(ColorConfig.mGreenFormat, newText);
        } else {
            format = String.format(ColorConfig.mBlueFormat, newText);

        }
        return format;
    }

    /**
     * Counts the text as one word only when it has no space, hyphen or '#'. For example, "apple"
     * is true, while "ice-cream" and "a#b" are false.
     */
    public static boolean isSingleWord(String refText) {
        return !refText.contains(" ") && !refText.contains("-") && !refText.contains("#");
    }

    /**
     * Returns refText with every '#' removed, or "" when the key is absent.
     */
    public static String getRefText(JSONObject scoreObj) {
        String refText = scoreObj.optString("refText");
        refText = refText.replaceAll("#", "");
        return refText;
    }

    /**
     * 解析录音答案中的 tokenId
     */
    public static String parseTokenId(String userAnswer) {
        String tokenId = "";
        if (!TextUtils.isEmpty(userAnswer)) {
            try {
                JSONObject object = new JSONObject(userAnswer);
                tokenId = object.optString("tokenId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tokenId;
    }

    /**
     * The returned wrapper is never null, and its data is always set. Each item of the data array
     * becomes a ContentBean through Gson, and the category is fixed as "4". On a parse failure the
     * entity is returned without content or category.
     */
    public static BaseEntity<XSRolePlayAnswerDetailEntity> parseRolePlayAnswer(String api) {
        BaseEntity<XSRolePlayAnswerDetailEntity> data = new BaseEntity<>();
        XSRolePlayAnswerDetailEntity entity = new XSRolePlayAnswerDetailEntity();
        try {
            JSONObject userQuestion = new JSONObject(api);
            JSONArray dataJson = userQuestion.optJSONArray("data");
            Gson gson = new Gson();
            List<XSRolePlayAnswerDetailEntity.ContentBean> content = new ArrayList<>();
            for (int j = 0; j < dataJson.length(); j++) {
                XSRolePlayAnswerDetailEntity.ContentBean contentBean = gson.fromJson(dataJson.optJSONObject(j).toString(), XSRolePlayAnswerDetailEntity.ContentBean.class);
                content.add(contentBean);
            }
            entity.setCategory(String.valueOf(4));
            entity.setContent(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.data = entity;
        return data;
    }

    /**
     * Maps each element of the data array to a LessonWordEntity through Gson. A JSON error returns
     * the entities mapped before it.
     */
    public static List<LessonWordEntity> parseLessonWords(String stringDictation) {
        List<LessonWordEntity> result = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(stringDictation);
            JSONArray array = object.optJSONArray("data");
            Gson gson = new Gson();
            for (int j = 0; j < array.length(); j++) {
                LessonWordEntity contentBean = gson.fromJson(array.optJSONObject(j).toString(), LessonWordEntity.class);
                result.add(contentBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the data array to word answer detail beans through Gson, keeping only entries whose
     * JSON text begins with "{".
     */
    public static List<XSWordsAnswerDetailEntity.ContentBean> parseWordAnswerDetails(String stringDictation) {
        List<XSWordsAnswerDetailEntity.ContentBean> result = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(stringDictation);
            JSONArray array = object.optJSONArray("data");
            Gson gson = new Gson();
            for (int j = 0; j < array.length(); j++) {
                String json = array.optJSONObject(j).toString();
                if (json.startsWith("{")) {
                    XSWordsAnswerDetailEntity.ContentBean contentBean = gson.fromJson(json, XSWordsAnswerDetailEntity.ContentBean.class);
                    result.add(contentBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses audioUrl as-is when present. Otherwise it builds recordDir/applicationId/recordId from
     * params.app.applicationId and recordId. A missing recordId leaves the path ending in a
     * separator, and a missing applicationId leaves the result as "".
     */
    public static String buildAudioPath(String userAnswer) {
        String audioUrl = "";
        if (!TextUtils.isEmpty(userAnswer)) {
            try {
                JSONObject object = new JSONObject(userAnswer);
                if (object.has("audioUrl")) {
                    audioUrl = object.optString("audioUrl");
                } else {
                    String recordId = "";
                    if (object.has("recordId")) {
                        recordId = object.optString("recordId");
                    }
                    if (object.has("params")) {
                        JSONObject pObj = object.optJSONObject("params");
                        if (pObj.has("app")) {
                            JSONObject app = pObj.optJSONObject("app");
                            if (app.has("applicationId")) {
                                String applicationId = app.optString("applicationId");
                                audioUrl = AppHolder.getInstance().getRecordDir() + File.separator + applicationId + File.separator + recordId;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return audioUrl;
    }

    /**
     * Gives 600 per space-separated token plus 2000. Hyphens, commas and periods are first turned
     * into spaces, and empty tokens between repeated spaces still count. For example, "Good
     * morning, Tom." becomes "Good morning  Tom ", which splits into 4 tokens (the trailing empty
     * one is dropped), giving 4400.
     */
    public static long estimateDuration(String questionString) {
        questionString = questionString.replaceAll("-", " ");
        questionString = questionString.replaceAll(",", " ");
        questionString = questionString.replace(".", " ");
        String[] len = questionString.split(" ");
        return len.length * 600 + 2000;
    }

    public static Spanned buildColoredRefText(String userAnswer) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(userAnswer)) {
            try {
                JSONObject object = new JSONObject(userAnswer);
                String refText = object.optString("refText");
                refText = stripHash(refText);
                result.append(refText);
                if (object.has("result")) {
                    JSONObject resultObj = object.optJSONObject("result");
                    if (resultObj != null) {
                        if (resultObj.has("details")) {
                            JSONArray details = resultObj.optJSONArray("details");
                            int from = 0;
                            for (int i = 0; i < details.length(); i++) {
                                JSONObject wordObj = details.optJSONObject(i);
                                if (wordObj == null) {
                                    continue;
                                }
                                String word = wordObj.optString("char");
                                word = stripHash(word);
                                double score = wordObj.optInt("score");
                                // 找不到时从上一个单词结尾处开始着色
                                int start = refText.indexOf(word, from);
                                if (start < 0) {
                                    start = from;
                                }
                                // The end is clamped to the text length, because a word that is
                                // not found starts at from and could otherwise run past the end of
                                // the text.
                                int to = Math.min(start + word.length(), refText.length());
                                int grade;
                                if (score >= 85) {
                                    grade = AppResources.ColorIds.color_answer_grade_3;
                                } else if (score >= 60) {
                                    grade = AppResources.ColorIds.color_answer_grade_2;
                                } else {
                                    grade = AppResources.ColorIds.color_answer_grade_1;
                                }
                                result.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(grade)), start, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                from = to;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * For each details entry, it makes its '#'-free text into a SpannableString and colors the
     * snt_details words found after the previous match, skipping words it cannot find. If details
     * is not an array, it returns the refText parsed as HTML. It returns null when resultObj is
     * null or when result or details is missing.
     */
    public static Spanned buildSentenceSpanned(JSONObject resultObj) {
        if (resultObj == null) {
            return null;
        }
        if (resultObj.has("result")) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            JSONObject rObj = resultObj.optJSONObject("result");
            if (rObj != null) {
                if (rObj.has("details")) {
                    JSONArray details = rObj.optJSONArray("details");
                    if (details == null) {
                        return Html.fromHtml(getRefText(resultObj));
                    }
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject detail = details.optJSONObject(i);
                        if (detail == null) {
                            continue;
                        }
                        String text = detail.optString("text");
                        String newText = stripHash(text);
                        SpannableString spannable = new SpannableString(newText);
                        JSONArray sntArray = detail.optJSONArray("snt_details");
                        int from = 0;
                        if (sntArray != null) {
                            for (int j = 0; j < sntArray.length(); j++) {
                                JSONObject detail1 = sntArray.optJSONObject(j);
                                if (detail1 == null) {
                                    continue;
                                }
                                String word = detail1.optString("char");
                                word = stripHash(word);
                                double score = detail1.optInt("score");
                                int start = newText.indexOf(word, from);
                                if (start < 0) {
                                    continue;
                                }
                                // from moves to the match start and then to its end, so the next
                                // search begins after this word and repeated words color
                                // successive places.
                                from = start;
                                int to = from + word.length();
                                int grade;
                                if (score >= 85) {
                                    grade = AppResources.ColorIds.color_answer_grade_3;
                                } else if (score >= 60) {
                                    grade = AppResources.ColorIds.color_answer_grade_2;
                                } else {
                                    grade = AppResources.ColorIds.color_answer_grade_1;
                                }
                                spannable.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(grade)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                from = to;
                            }
                            // Only entries that carry snt_details are appended, so a detail
                            // without them adds no text to the sentence.
                            builder.append(spannable);
                        }
                    }
                    // An empty builder is returned, rather than null, when every detail was
                    // skipped.
                    return builder;
                }
            }
        }
        return null;
    }

    /**
     * Removes every '#' separator; the text must be non-null.
     */
    public static String stripHash(String text) {
        return text.replaceAll("#", "");
    }

    /**
     * Builds a bracketed phonetic line for a single-word reference. Each phone of details[0] is
     * mapped through the PhoneUtils table, falling back to the raw symbol, and stress markers from
     * parseStressItems are merged in. Each symbol is then colored by score inside gray brackets.
     */
    public static Spanned buildPhoneSpanned(JSONObject resultObj) {
        List<LocationEntity> items = new ArrayList<>();

        JSONObject wordMaps = PhoneUtils.getMapJSONObject();
        // Multi-word references return an empty Spanned at once, before the result is read.
        if (!isSingleWord(getRefText(resultObj))) {
            return Html.fromHtml("");
        }
        if (wordMaps != null && resultObj.has("result")) {
            JSONObject rObj = resultObj.optJSONObject("result");
            JSONArray rDetails = rObj.optJSONArray("details");
            JSONObject detail = rDetails.optJSONObject(0);
            if (detail != null) {
                if (detail.has("phone")) {
                    JSONArray phone = detail.optJSONArray("phone");
                    for (int k = 0; k < phone.length(); k++) {
                        JSONObject word = phone.optJSONObject(k);
                        LocationEntity position = new LocationEntity();
                        String orgPhone = word.optString("char");
                        String trans = wordMaps.optString(orgPhone, null);
                        if (trans == null) {
                            trans = orgPhone;
                        }
                        position.setName(trans);
                        position.setAmount(word.optDouble("score"));
                        items.add(position);
                    }
                    List<StressCode> codes = parseStressItems(resultObj);
                    // Stress codes are compared with items at the same index. Where the names
                    // differ, the code's text is inserted at that index, so later items shift
                    // right and the next comparison sees the shifted list. Inserted entries score
                    // 90 when the code score is 1 and 10 otherwise, and " · " is set to 70.
                    for (int y = 0; y < codes.size(); y++) {
                        StressCode code = codes.get(y);
                        LocationEntity position = items.get(y);
                        if (position.getName().equals(code.getCharText())) {
                            continue;
                        }
                        LocationEntity item = new LocationEntity();
                        item.setName(code.getCharText());
                        item.setAmount(code.getScore() == 1 ? 90d : 10d);
                        if (" · ".equals(code.getCharText())) {
                            item.setAmount((double) (70));
                        }
                        items.add(y, item);
                    }
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(ColorConfig.mGrayFormat, "["));
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i).getName();
            builder.append(formatScoreText(items.get(i).getAmount(), name));
            builder.append("");
        }
        builder.append(String.format(ColorConfig.mGrayFormat, "]"));

        Spanned spanned = Html.fromHtml(builder.toString());
        // A plain text of length 2 means only the two brackets were written, so the phonetic line
        // is dropped as null.
        if (spanned.toString().length() == 2) {
            spanned = null;
        }
        return spanned;
    }

    /**
     * 重音数据
     */
    public static List<StressCode> parseStressItems(JSONObject result) {
        List<StressCode> items = new ArrayList<>();
        JSONObject wordMaps = PhoneUtils.getMapJSONObject();
        if (result == null) {
            return items;
        }
        try {
            if (result.has("result")) {
                JSONObject object = result.getJSONObject("result");
                if (object.has("details")) {
                    JSONArray details = object.getJSONArray("details");
                    JSONObject detail = (JSONObject) details.get(0);
                    if (detail == null) {
                        return items;
                    }
                    if (detail.has("stress")) {
                        JSONArray stress = detail.getJSONArray("stress");
                        if (stress != null) {
                            for (int i = 0; i < stress.length(); i++) {
                                JSONObject stressObj = (JSONObject) stress.get(i);
                                // getInt and getString throw when ref, score or char is missing,
                                // which ends the loop and returns the codes gathered so far.
                                int ref = stressObj.getInt("ref");
                                if (ref == 1) {
                                    StressCode code = new StressCode();
                                    code.setCharText("'");
                                    code.setScore(stressObj.getInt("score"));
                                    items.add(code);
                                }
                                String[] phone = stressObj.getString("char").split("_");
                                for (String item : phone) {
                                    StressCode code = new StressCode();
                                    code.setScore(-1);
                                    code.setRef(ref);
                                    code.setCharText((String) wordMaps.get(item));
                                    items.add(code);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * @param pure 用户答案
     * @return content_id 到是否含有 tag 字段的映射，解析失败返回 null
     */
    public static HashMap<String, Boolean> parseBoolMap(String pure, String tag) {

        try {
            JSONArray array = new JSONArray(pure);
            HashMap<String, Boolean> result = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject ouc = new JSONObject(array.optString(i));
                String cid = ouc.getString("content_id");
                result.put(cid, ouc.has(tag));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param questionData question 数据
     * @param pure         用户答案
     * @return 返回true 表示未读过
     */
    public static boolean isRolePlayUnfinished(final XSRolePlayEntity questionData, String pure) {
        HashMap<String, Boolean> haveMap = parseBoolMap(pure, "isPreview");
        if (haveMap == null) {
            return true;
        }

        List<XSRolePlayEntity.ContentBean> content = questionData.getContent();
        for (XSRolePlayEntity.ContentBean dialog : content) {
            List<XSRolePlayEntity.ContentBean.SectionBean> section = dialog.getSection();
            for (XSRolePlayEntity.ContentBean.SectionBean se : section) {
                List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence = se.getSentence();
                for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean st : sentence) {
                    String id = st.getId();
                    if (haveMap.containsKey(id)) {
                        boolean bdel = haveMap.get(id);
                        haveMap.remove(id);
                        if (bdel) {
                            return false; //读过了
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies the same first-missing / first-flagged walk as isRolePlayUnfinished, but checks
     * isOver over content → duan → sentence. Answer text that does not parse, question text that
     * does not start with "{", and JSON errors all count as unfinished.
     */
    public static boolean isParagraphUnfinished(String question, String pure) {
        try {
            HashMap<String, Boolean> stepMap = parseBoolMap(pure, "isOver");
            if (stepMap == null) {
                return true;
            }
            if (question.startsWith("{")) {
                JSONObject qObj = new JSONObject(question);
                if (qObj.has("content")) {
                    JSONArray content = qObj.getJSONArray("content");
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject con = content.getJSONObject(i);
                        if (con.has("duan")) {
                            JSONArray duan = con.getJSONArray("duan");
                            for (int j = 0; j < duan.length(); j++) {
                                JSONObject d = duan.getJSONObject(j);
                                if (d.has("sentence")) {
                                    JSONArray sentence = d.getJSONArray("sentence");
                                    for (int k = 0; k < sentence.length(); k++) {
                                        JSONObject s = sentence.getJSONObject(k);
                                        String id = s.getString("id");
                                        if (stepMap.containsKey(id)) {
                                            boolean bdel = stepMap.get(id);
                                            stepMap.remove(id);
                                            if (bdel) {
                                                return false; //读过了
                                            }
                                        } else {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True only when the number of answers equals the total number of sentences over every duan.
     * For example, duan of 2 and 3 sentences with 5 answers gives true, and with 4 gives false.
     * Parse failures give false.
     */
    public static boolean isSentenceCountMatched(String question, String pure) {
        try {
            int stepSize = new JSONArray(pure).length();
            JSONObject qObj = new JSONObject(question);
            int totalCount = 0;
            if (qObj.has("content")) {
                JSONArray content = qObj.getJSONArray("content");
                for (int i = 0; i < content.length(); i++) {
                    JSONObject con = content.getJSONObject(i);
                    if (con.has("duan")) {
                        JSONArray duan = con.getJSONArray("duan");
                        for (int j = 0; j < duan.length(); j++) {
                            JSONObject d = duan.getJSONObject(j);
                            if (d.has("sentence")) {
                                JSONArray sentence = d.getJSONArray("sentence");
                                totalCount = totalCount + sentence.length();
                            }
                        }
                    }
                }
            }
            if (stepSize == totalCount) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
