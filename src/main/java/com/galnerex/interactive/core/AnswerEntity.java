/*
 * Turns cached answer JSON into AnswerEntity objects. fromJson reads one record, parseList walks a
 * JSON array of records into a map keyed by content_id, and hasPreview scans the same kind of
 * array for a record that carries the isPreview key. The keys read here match those written by
 * AnswerHelper.putQuestionAnswer. Parse failures are caught and show up as null or empty results,
 * never as exceptions.
 */
package com.galnerex.interactive.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerEntity {
    private String contentId;
    private String score;
    private String quality;
    private String result;
    private boolean clickNext;

    /**
     * Missing keys become empty strings through optString and false through optBoolean. Text that
     * is not a JSON object, including an empty string, yields null.
     */
    public static AnswerEntity fromJson(String answer) {
        AnswerEntity entity = null;
        try {
            entity = new AnswerEntity();
            JSONObject json = new JSONObject(answer);
            entity.contentId = json.optString("content_id");
            entity.score = json.optString("score");
            entity.quality = json.optString("quality");
            entity.result = json.optString("result");
            entity.clickNext = json.optBoolean("isClickNext");
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

    /**
     * 解析出缓存
     */
    public static Map<String, AnswerEntity> parseList(String json) {
        // Null or empty input returns null. Text that is not a JSON array returns an empty map,
        // because the exception is caught below.
        if (TextUtils.isEmpty(json)) return null;
        Map<String, AnswerEntity> map = new HashMap<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                // optString accepts string elements and nested objects alike, since an object
                // element comes back as its JSON text. Records that fail to parse are skipped, and
                // a repeated content_id keeps the last record.
                String temp = array.optString(i);
                if(temp == null) continue;
                AnswerEntity entity = AnswerEntity.fromJson(temp);
                if(entity == null) continue;
                map.put(entity.contentId, entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 是否存在预览题
     */
    public static boolean hasPreview(String json) {
        boolean hasPreview = false;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                String temp = array.optString(i);
                if (TextUtils.isEmpty(temp)) continue;
                JSONObject jsonObject = new JSONObject(temp);
                // Only the key's presence counts, not its value. This matches putQuestionAnswer,
                // which writes the key only when isPreview is true.
                hasPreview = jsonObject.has("isPreview");
                if (hasPreview) break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasPreview;
    }

    public String getQuality() {
        return quality;
    }

    public String getResult() {
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // A String argument is compared with contentId, so a lookup by id can match an entity. Any
        // other argument falls back to identity.
        if(o instanceof String){
            String another = (String) o;
            return TextUtils.equals(this.contentId, another);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "CacheEntity{" +
                "content_id='" + contentId + '\'' +
                ", score='" + score + '\'' +
                ", quality='" + quality + '\'' +
                ", result='" + result + '\'' +
                ", isClickNext=" + clickNext +
                '}';
    }
}
