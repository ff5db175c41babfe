/*
 * Turns a parsed task entity into per-page lists of adapter items and uses a saved answer JSON
 * string to prefill them. fillItems walks the pages, adds each question's id to the caller's
 * contentIds list, and looks up earlier answers through findAnswerUrl, with resolveLocalPath
 * preferring on-disk copies for audio. findUnfinishedIndex reads the content_id values from the
 * same kind of answer string and compares them against an id list like the one fillItems fills.
 */
package com.galnerex.interactive.ui.parser;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.openquestion.adapter.ImageQuestionData;
import com.galnerex.interactive.ui.openquestion.adapter.InputItem;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;
import com.galnerex.interactive.ui.openquestion.adapter.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.adapter.TipItem;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentItemBuilder {

    /**
     * Appends one list per page to items, in page order, even when a page yields nothing, so index
     * n of items matches page n of the entity. Only the first group of each page is read. Entries
     * of stitle_type "1" become tips, and entries of type "3" become a question header followed by
     * one input item per answer type; other types add nothing. contentIds gains one id per type-3
     * entry, in reading order. An empty or "[]" answer leaves every prefilled value empty.
     */
    public static void fillItems(List<List> items, DataEntity entity, List<String> contentIds, String localDir, String answer, OpenQuestionPresenter player) {
        // 按页面填充每个item
        for (List<List<DataEntity.ContentBean>> pageEntity : entity.getContent()) {
            List<Object> pageItems = new ArrayList<>();
            if (pageEntity.size() > 0) {
                List<DataEntity.ContentBean> entities = pageEntity.get(0);
                for (DataEntity.ContentBean data : entities) {
                    String format = data.getStitle_type();
                    if (TextUtils.equals(format, "1")) {
                        TipItem tipItem = new TipItem();
                        // The tip is visible only when display is exactly "0"; any other value,
                        // including null, hides it.
                        tipItem.visible = TextUtils.equals("0", data.getDisplay());
                        tipItem.text = data.getTitle();
                        tipItem.imageUrl = data.getPic();
                        pageItems.add(tipItem);
                    } else if (TextUtils.equals(format, "3")) {
                        String id = data.getId();
                        contentIds.add(id);
                        // An empty path marks a question without audio. Otherwise the path is
                        // localDir joined directly to the url's file name, so localDir must end
                        // with its separator.
                        String path = TextUtils.isEmpty(data.getAudio_url())
                            ? ""
                            : localDir + FileUtil.getFileNameByUrl(data.getAudio_url());
                        QuestionStemData headData = new QuestionStemData();
                        headData.player = player;
                        headData.audioPath = path;
                        headData.text = data.getQname();
                        headData.picUrl = data.getPic();
                        headData.bgColor = XSResourceUtil.getColor(AppResources.ColorIds.color_f9f9f9);
                        pageItems.add(headData);

                        for (String type : data.getAnswer_type()) {
                            switch (type) {
                                case "sound":
                                    OpenQuestionItem item = new OpenQuestionItem();
                                    // A parsed value of 0 falls back to 90, so answer_time "0"
                                    // gives viewType 90 while "45" gives 45.
                                    int answerTime = XSNumberFormatUtils.formatIntSafe(data.getAnswer_time());
                                    if(answerTime == 0){
                                        answerTime = 90;
                                    }
                                    item.viewType = answerTime;
                                    item.text = id;
                                    // The literal "2" is the quality type searched for in the
                                    // saved answer. resolveLocalPath then maps that url to a local
                                    // copy when one exists, and hint, remark and title all share
                                    // the one result.
                                    item.audioUrl = "2";
                                    item.hint = resolveLocalPath(answer, item.audioUrl, id);
                                    item.remark = item.hint;
                                    item.title = item.hint;
                                    item.inputItem = player;
                                    pageItems.add(item);
                                    break;
                                case "updimg":
                                    ImageQuestionData imageQuestionData = new ImageQuestionData();
                                    imageQuestionData.title = id;
                                    // Image answers use quality type "1" and keep the url as
                                    // saved, with no local-file lookup.
                                    imageQuestionData.content = "1";
                                    imageQuestionData.picUrl = findAnswerUrl(answer, imageQuestionData.content, id);
                                    imageQuestionData.imageUrl = imageQuestionData.picUrl;
                                    imageQuestionData.audioPath = imageQuestionData.picUrl;
                                    imageQuestionData.recorder = player;
                                    pageItems.add(imageQuestionData);
                                    break;
                                case "text":
                                    InputItem inputItem = new InputItem();
                                    // Type "0" makes findAnswerUrl return the entry's result field
                                    // rather than a quality url, so text inputs are prefilled with
                                    // the saved result value.
                                    inputItem.question = findAnswerUrl(answer, "0", id);
                                    inputItem.answer = inputItem.question;
                                    inputItem.placeholder = inputItem.question;
                                    inputItem.meta = player;
                                    pageItems.add(inputItem);
                                    break;
                            }
                        }
                    }
                }
            }
            items.add(pageItems);
        }
    }

    // Prefers a local copy in the primary dir, then the fallback dir, else the remote url
    private static String resolveLocalPath(String answer, String type, String contentId) {
        // An empty url, from no saved answer or no match, returns "" before any file is checked.
        String contentUrl = findAnswerUrl(answer, type, contentId);
        if (TextUtils.isEmpty(contentUrl)) {
            return "";
        }

        // Both candidate paths reuse the file name taken from the url, so a copy is found only if
        // it has that same name in either directory.
        String localPath = StoragePaths.getPrimaryDir() + FileUtil.getFileNameByUrl(contentUrl);

        String fallbackPath = StoragePaths.getFallbackDir() + FileUtil.getFileNameByUrl(contentUrl);
        if (!new File(localPath).exists()) {
            if (new File(fallbackPath).exists()) {
                localPath = fallbackPath;
            } else {
                localPath = contentUrl;
            }
        }
        return localPath;
    }

    /**
     * Finds the entry in the answer JSON array whose content_id equals contentId. For type "0" it
     * returns that entry's result field. For any other type it scans the entry's quality array for
     * the first object with a matching type and returns its url. It returns "" for an empty or
     * "[]" answer, for no match, and on a parse error, which is printed and swallowed.
     */
    private static String findAnswerUrl(final String answer, String type, String contentId) {
        String contentUrl = "";
        if (TextUtils.isEmpty(answer) || TextUtils.equals("[]", answer)) {
            return contentUrl;
        }
        try {
            JSONArray answerArray = new JSONArray(answer);
            for (int i = 0; i < answerArray.length(); i++) {
                // Each element is read as a string and parsed again, so the array may hold either
                // objects or JSON strings.
                JSONObject object = new JSONObject(answerArray.optString(i));
                if (object.has("content_id")) {
                    String content_id = object.optString("content_id");
                    // An entry with the right id but no matching quality type does not end the
                    // search, so later entries with the same id are still checked.
                    if (TextUtils.equals(content_id, contentId)) {
                        if (TextUtils.equals("0", type)) {
                            contentUrl = object.optString("result");
                            return contentUrl;
                        } else {
                            if (object.has("quality")) {
                                JSONArray quality = object.optJSONArray("quality");
                                for (int j = 0; j < quality.length(); j++) {
                                    JSONObject quality1 = quality.optJSONObject(j);
                                    if (TextUtils.equals(type, quality1.optString("type"))) {
                                        contentUrl = quality1.optString("url");
                                        return contentUrl;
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
        return contentUrl;
    }

    /**
     * Returns the position just before the first question that has no saved answer. For example,
     * ids [a, b, c] with an answer for a only give 0, and a missing a gives -1. An empty or "[]"
     * answer also gives -1.
     */
    public static int findUnfinishedIndex(String answer, List<String> contentIds) {
        List<String> answers = new ArrayList<>();
        if (TextUtils.isEmpty(answer) || TextUtils.equals("[]", answer)) {
            return -1;
        }
        try {
            JSONArray answerArray = new JSONArray(answer);
            for (int i = 0; i < answerArray.length(); i++) {
                JSONObject object = new JSONObject(answerArray.optString(i));
                if (object.has("content_id")) {
                    String content_id = object.optString("content_id");
                    answers.add(content_id);
                }
            }
        } catch (JSONException e) {
            // A parse error keeps the ids read so far and goes on to the comparison.
            e.printStackTrace();
        }

        // Equal counts are taken as everything answered and return the second-to-last index; for
        // example, 3 ids and 3 answers give 1. Only the counts are compared here, not which ids
        // match.
        if (contentIds.size() == answers.size()) {
            return contentIds.size() - 2;
        }

        for (int i = 0; i < contentIds.size(); i++) {
            if (!answers.contains(contentIds.get(i))) {
                return i - 1;
            }
        }

        // Reached when every id has an answer but the counts differ, for example when the answer
        // holds duplicate content_id entries.
        return -1;
    }
}
