/*
 * Builds progress records for one piece of content by comparing the content JSON with a JSON array
 * of recorded entries, and passes them between Android components as Parcelables. fromContent and
 * buildFromContent set index to the last item of the leading run of recorded items, taking hasNext
 * from that item's record. buildWithOverFlags sets index to the first item that still has an
 * unrecorded sentence. withFlag and withIds fill fields directly without parsing, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.galnerex.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 用来计算完成度的实体类
 */

public class ContentProgress implements Parcelable{
    public String contentId;
    public String title;
    public int index;
    public int type;
    public String content;
    public String ids;
    public String name;
    public boolean hasNext; //是否还有下一句
    public String extra;

    public boolean over;

    public String unitId;
    public String subId;

    /**
     * Content items are matched to recorded entries by key_content in the item and key_contentId
     * in the entry. The loop stops at the first item with no record. With items a, b, c and
     * records for a and c, index ends at 0 and hasNext comes from a's record. An unmatched first
     * item also gives index 0, with hasNext false, and content not starting with "{" keeps both at
     * their defaults.
     */
    public static ContentProgress buildFromContent(String contentId,int type,String name,String content,String idsRaw,String key_content,String key_contentId){
        ContentProgress progress = new ContentProgress();
        progress.ids = idsRaw;
        progress.type = type;
        progress.content = content;
        progress.contentId = contentId;
        progress.name = name;
        try {
            if (content.startsWith("{")){
                JSONObject root = new JSONObject(content);
                JSONArray ids = new JSONArray(idsRaw);
                JSONArray contents = root.optJSONArray("content");
                if (contents!=null){
                    final int len = contents.length();
                    int index = 0;
                    for (int i = 0; i < len; i++) {
                        JSONObject item = contents.getJSONObject(i);
                        String id = item.optString(key_content);
                        JSONObject find = findMatchingJson(ids,id,key_contentId);
                        if (find==null){
                            break;
                        }else {
                            index = i;
                            progress.hasNext = find.optBoolean("isClickNext");
                        }
                    }
                    // Assigned only after the loop finishes. A JSONException inside the loop skips
                    // this line, leaving index at 0 while hasNext may already hold a matched
                    // record's value.
                    progress.index = index;
                }
            }else if (content.startsWith("[")){
                //暂不处理
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return progress;
    }

    public static ContentProgress withFlag(String contentId, int type, boolean over){
        ContentProgress progress = new ContentProgress();
        progress.contentId = contentId;
        progress.type = type;
        progress.over = over;
        return progress;
    }

    /**
     * The ids argument is stored in extra, while ids and contentId are set to empty strings. The
     * record is always marked over, with index 0.
     */
    public static ContentProgress withIds(String unitId,String subId,int type,String ids,String name,String content){
        ContentProgress progress = new ContentProgress();
        progress.unitId = unitId;
        progress.subId = subId;
        progress.ids = "";
        progress.type = type;
        progress.content = content;
        progress.contentId = "";
        progress.extra = ids;
        progress.name = name;
        progress.index = 0;
        progress.over = true;
        return progress;
    }

    public static ContentProgress fromContent(String contentId,int type,String name,String content,String ids){
        // Items carry their key as "id" and recorded entries as "content_id", the same entry key
        // that buildWithOverFlags reads.
        return buildFromContent(contentId, type, name, content, ids, "id", "content_id");
    }

    /**
     * Returns the first entry whose key field equals id, or null. Each entry is read as text and
     * parsed as a JSON object, so an entry that is not an object throws. optString gives "" for a
     * missing key, so an item with no id matches the first entry that also lacks the key.
     */
    private static JSONObject findMatchingJson(JSONArray origin, String id, String key) throws JSONException {
        JSONObject find = null;
        int origin_len = origin.length();
        for (int j = 0; j < origin_len; j++) {
            String origin_raw = origin.getString(j);
            JSONObject origin_json = new JSONObject(origin_raw);
            String s = origin_json.optString(key);
            if (TextUtils.equals(id, s)){
                find = origin_json;
                break;
            }
        }
        return find;
    }

    public static ContentProgress buildWithOverFlags(String contentId,int type,String name,String content,String idsRaw) {
        ContentProgress progress = new ContentProgress();
        progress.ids = idsRaw;
        progress.type = type;
        progress.content = content;
        progress.contentId = contentId;
        progress.name = name;
        // An empty or "[]" record list means nothing is done yet, so index is 0 without parsing
        // the content.
        if (TextUtils.isEmpty(idsRaw) || TextUtils.equals("[]",idsRaw)){
            progress.index = 0;
        }else {
            try {
                JSONArray ids = new JSONArray(idsRaw);
                Map<String,Boolean> done = new HashMap<>();
                for (int i = 0; i < ids.length(); i++) {
                    String raw = ids.optString(i);
                    JSONObject old = new JSONObject(raw);
                    // getString throws when an entry has no content_id, and the catch then leaves
                    // index at 0.
                    String id = old.getString("content_id");
                    // Only containsKey is read below, so an entry counts as done whether or not it
                    // has isOver.
                    done.put(id,old.has("isOver"));
                }
                int index = 0;
                //内容为JSON对象
                if (content.startsWith("{")) {
                    JSONObject root = new JSONObject(content);
                    if(root.has("content")) {
                        JSONArray contents = root.getJSONArray("content");
                        // Walks each top-level item, then each element of its duan array, then
                        // each sentence, skipping items or elements without those arrays. If every
                        // sentence id in items 0 and 1 is recorded and item 2 has one that is not,
                        // index becomes 2. When every sentence is recorded, index stays 0.
                        final int contentLen = contents.length();
                        //找到第一个含有未完成句子的段落
                        outer:
                        for (int i = 0; i < contentLen; i++) {
                            JSONObject j = contents.getJSONObject(i);
                            if (j.has("duan")) {
                                JSONArray duan = j.getJSONArray("duan");
                                int oo = duan.length();
                                for (int k = 0; k < oo; k++) {
                                    JSONObject d = duan.getJSONObject(k);
                                    if (d.has("sentence")) {
                                        JSONArray sentences = d.getJSONArray("sentence");
                                        final int senLen = sentences.length();
                                        for (int l = 0; l < senLen; l++) {
                                            JSONObject sen = sentences.getJSONObject(l);
                                            String idd = sen.getString("id");
                                            // The first unrecorded sentence decides the result.
                                            // index takes the position of the enclosing top-level
                                            // item, not of the sentence, and the labeled break
                                            // ends all three loops.
                                            if (!done.containsKey(idd)){
                                                index = i;
                                                break outer;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                progress.index = index;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return progress;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Booleans travel as one byte, where non-zero
     * means true.
     */
    protected ContentProgress(Parcel in) {
        contentId = in.readString();
        title = in.readString();
        index = in.readInt();
        type = in.readInt();
        content = in.readString();
        ids = in.readString();
        name = in.readString();
        hasNext = in.readByte() != 0;
        extra = in.readString();
        unitId = in.readString();
        subId = in.readString();
        over = in.readByte() != 0;
    }

    public ContentProgress() {
    }

    public static final Creator<ContentProgress> CREATOR = new Creator<ContentProgress>() {
        @Override
        public ContentProgress createFromParcel(Parcel in) {
            return new ContentProgress(in);
        }

        @Override
        public ContentProgress[] newArray(int size) {
            return new ContentProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order must match the Parcel constructor, so a new field has to be added at the same
        // position in both.
        dest.writeString(contentId);
        dest.writeString(title);
        dest.writeInt(index);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(ids);
        dest.writeString(name);
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeString(extra);
        dest.writeString(unitId);
        dest.writeString(subId);
        dest.writeByte((byte) (over ? 1 : 0));
    }
}
