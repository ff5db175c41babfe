/*
 * Collects the audio files one test-paper question needs and queues them for download together
 * with three fixed prompt tones. downCurrentRecordFile walks a single question's entity tree
 * through recursionUrls and recursionUrlsTPE, and downCurrentRecordFileV1 takes a ready list of
 * URLs. Both feed a de-duplicating set into downloadWithUrls, which moves every URL onto the
 * configured resource host through onResourceHost and starts a new DownLoadManagerNew. recursionId
 * is separate: it maps a question id to the index of the top-level entity whose own id, or any
 * descendant's id, matches.
 */
package com.ixnevel.mockexam.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PackageName : com.ixnevel.mockexam.utils
 * 获取url的帮助工具类
 */
public class TPUrlsUtils {

    /**
     * 开始录音提示音地址
     */
    public static final String RECORD_URL_START = "https://static.exam-app.example/student/mp3/startrecord.mp3";
    /**
     * 结束录音提示音地址
     */
    public static final String RECORD_URL_STOP = "https://static.exam-app.example/student/mp3/stoprecord.mp3";
    /**
     * 提示叮音地址
     */
    public static final String RECORD_URL_DING = "https://static.exam-app.example/student/mp3/ding.mp3";

    /**
     * 开始下载指定题音频
     *
     * @param context               context
     * @param taskUrls              试卷题目集合
     * @param callback              回调
     */
    public static void downCurrentRecordFile(Context context, List<TestPaperEntity> taskUrls, int currentIndex, DownLoadManagerNew.OnDownLoadCallback callback) {
        // Several nodes of one question can point at the same audio, so the set keeps each file
        // queued only once.
        Set<String> urls = new HashSet<>();
        if (taskUrls != null && taskUrls.size() > 0) {
            int count = taskUrls.size();
            // An index past the end returns before anything is queued, not even the tip sounds. A
            // null or empty list falls through and downloads only the three tip sounds.
            if (currentIndex >= count) {
                return;
            }
            TestPaperEntity entity = taskUrls.get(currentIndex);
            recursionUrls(urls, entity);
        }
        // false means files already on disk are not validated on this path.
        downloadWithUrls(false, context, callback, urls);

    }

    /**
     * 下载
     */
    public static void downCurrentRecordFileV1(Context context, List<String> strings, DownLoadManagerNew.OnDownLoadCallback callback) {
        // Duplicate entries collapse in the set. true makes downloadWithUrls delete cached copies
        // that fail the correctness check, so they are fetched again.
        Set<String> urls = new HashSet<>(strings);
        downloadWithUrls(true, context, callback, urls);
    }

    /**
     * 对url去重，然后下载文件
     */
    private static void downloadWithUrls(boolean isDeleeTip, Context context, DownLoadManagerNew.OnDownLoadCallback callback, Set<String> urls) {
        List<FileDownloadEntity> list = new ArrayList<>();
        for (String urlItem : urls) {
            // Empty or null URLs are skipped, so they never become download entries.
            if (!TextUtils.isEmpty(urlItem)) {
                FileDownloadEntity entity = new FileDownloadEntity();
                entity.setFileDownloadInfo("", urlItem, StoragePaths.getDownloadDir(context));
                if (isDeleeTip) {
                    // This reads entity.filePath as filled by setFileDownloadInfo, so the check
                    // has to come after that call.
                    File file = new File(entity.filePath);
                    // Only a file that exists and fails checkFileCorrect is deleted. Missing files
                    // and files that pass are left as they are.
                    if (file.exists() && !PagerVersionHelper.checkFileCorrect(entity.filePath)) {
                        FileUtil.deleteFile(file);
                    }
                }
                list.add(entity);
            }

        }
        Log.w("Dev_0001", "urls: " + urls);

        // 加入开始录音提示音地址
        FileDownloadEntity entity2 = new FileDownloadEntity();
        entity2.setFileDownloadInfo("", onResourceHost(RECORD_URL_START), StoragePaths.getDownloadDir(context));
        list.add(entity2);

        // 加入结束录音提示音地址
        FileDownloadEntity entity3 = new FileDownloadEntity();
        entity3.setFileDownloadInfo("", onResourceHost(RECORD_URL_STOP), StoragePaths.getDownloadDir(context));
        list.add(entity3);

        //ding
        FileDownloadEntity entity4 = new FileDownloadEntity();
        entity4.setFileDownloadInfo("", onResourceHost(RECORD_URL_DING), StoragePaths.getDownloadDir(context));
        list.add(entity4);
        // 开始下载
        DownLoadManagerNew downLoadManager = new DownLoadManagerNew(callback);
        downLoadManager.startDownloadTask(list);
    }

    /**
     * 递归
     */
    private static void recursionUrls(Set<String> urls, TestPaperEntity entity) {
        // A null entity is a no-op, which lets the calls below pass fields such as bigQuestionDes2
        // without checking them first.
        if (entity != null) {
            recursionUrlsTPE(urls, entity);
            // description and its sectionStr add only their own audio; their children are not
            // walked.
            TestPaperEntity childParent = entity.description;
            if (childParent != null) {
                recursionUrlsTPE(urls, childParent);
                TestPaperEntity sectionStr = childParent.sectionStr;
                if (sectionStr != null) {
                    recursionUrlsTPE(urls, sectionStr);
                }
            }
            List<TestPaperEntity> describeChilds;
            int i;
            describeChilds = entity.describeChilds;
            // describeChilds, child and promptChilds are each walked fully, down to any depth.
            if (describeChilds != null && describeChilds.size() > 0) {
                for (i = 0; i < describeChilds.size(); i++) {
                    recursionUrls(urls, describeChilds.get(i));
                }
            }
            List<TestPaperEntity> child = entity.child;
            if (child != null && child.size() > 0) {
                for (i = 0; i < child.size(); i++) {
                    recursionUrls(urls, child.get(i));
                }
            }
            List<TestPaperEntity> promptChilds;
            promptChilds = entity.promptChilds;
            if (promptChilds != null && promptChilds.size() > 0) {
                for (i = 0; i < promptChilds.size(); i++) {
                    recursionUrls(urls, promptChilds.get(i));
                }
            }
            recursionUrls(urls, entity.bigQuestionDes2);
            // 171 系列
            recursionUrls(urls, entity.dialogueFor171);
            List<TestPaperEntity> questionFor171 = entity.questionFor171;
            List<TestPaperEntity> items;
            if (questionFor171 != null && questionFor171.size() > 0) {
                for (i = 0; i < questionFor171.size(); i++) {
                    recursionUrls(urls, questionFor171.get(i));
                }
            }

            // 161 系列
            if (entity.questionDesFor161 != null && entity.questionDesFor161.size() > 0) {
                List<TestPaperEntity> questionDesFor161 = entity.questionDesFor161;
                for (i = 0; i < questionDesFor161.size(); i++) {
                    recursionUrls(urls, questionDesFor161.get(i));
                }
            }

            // 174系列题
            recursionUrls(urls, entity.promptFor174);
            recursionUrls(urls, entity.originalFor174);
            recursionUrls(urls, entity.questionFor174);

            // 非173大类时才递归 questionFor173
            if (entity.category != 173) {
                if (entity.questionFor173 != null && entity.questionFor173.size() > 0) {
                    items = entity.questionFor173;
                    for (i = 0; i < items.size(); i++) {
                        recursionUrls(urls, items.get(i));
                    }
                }
            }
            // bigQuestion and bigQuestionDes add only their own URL, unlike the fields above,
            // whose subtrees are walked.
            recursionUrlsTPE(urls, entity.bigQuestion);
            recursionUrlsTPE(urls, entity.bigQuestionDes);
        }
    }

    private static void recursionIdTPE(String id, TestPaperEntity innerList) {
    }

    /**
     * The paper and tip sounds are fetched from the resource host that the app configuration sets
     * (AppHolder), keeping the path: "http://host/a/b.mp3" becomes "<resource base>/a/b.mp3".
     */
    private static String onResourceHost(String url) {
        String base = AppHolder.getInstance().getResourceBaseUrl();
        // The pattern removes a lowercase scheme, the host and at most one following slash. A URL
        // that does not match, for example one with an uppercase scheme, is appended whole.
        String path = url.replaceFirst("^[a-z]+://[^/]+/?", "");
        // A slash is added only when the base lacks one, so the joined URL never gets a doubled
        // separator at the join.
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    /**
     * 递归存入路径
     */
    private static void recursionUrlsTPE(Set<String> urls, TestPaperEntity entity) {
        if (entity != null) {
            String url;
            // Priority order is soundEng, then soundEngPieces, then engPiecesUrl. If the last one
            // is empty as well, the node adds nothing.
            if (!TextUtils.isEmpty(entity.soundEng)) { // 地址
                url = entity.soundEng;
            } else if (!TextUtils.isEmpty(entity.soundEngPieces)) { // 分段音频
                url = entity.soundEngPieces;
            } else {
                url = entity.engPiecesUrl;
            }
            if (!TextUtils.isEmpty(url)) {
                // The stored value is a relative path. The fixed host only makes it a full URL
                // that onResourceHost can strip again; for example, a stored "/x/y.mp3" ends up as
                // the resource base plus "x/y.mp3".
                urls.add(onResourceHost("http://data.exam-app.example" + url));
            }
        }
    }

    /**
     * 递归匹配当前id
     * <p>
     * id 为空或为 "0" 时返回 0
     */
    public static int recursionId(String id,
                                  List<TestPaperEntity> list) {
        // Both "no match" and "match at index 0" return 0, so callers cannot tell them apart.
        int index = 0;
        // An empty id, or the id "0", skips the search and returns 0.
        if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
            for (int i = 0, size = list.size(); i < size; i++) {
                TestPaperEntity parent = list.get(i);
                LogUtils.warn(id + "---" + parent.id);
                // A match on the top-level entity, or anywhere under its child subtree, returns
                // that top-level index. For example, an id found on a grandchild of list[2] gives
                // 2.
                boolean its = id.equals(parent.id);
                if (its) {
                    return i;
                } else {
                    AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                    // A fresh flag is made for each top-level entity and passed into the
                    // depth-first search of parent.child.
                    its = recursionUrls2(id, parent.child, atomicBoolean);

                    if (its) {
                        return i;
                    }

                }
            }

        }

        return index;
    }

    /**
     * For a category 161 entity with categoryFlag 1 at i > 0, this steps back one index unless the
     * previous entity is also 161 with flag 1. With categories [100, 161/1, 161/1], i=1 returns 0
     * and i=2 stays 2.
     */
    private static int is161AndFlag1(int i, TestPaperEntity parent, List<TestPaperEntity> list) {
        if (parent.category == 161
                && parent.categoryFlag == 1) {
            if (i > 0) {
                TestPaperEntity en = list.get(i - 1);
                if (en.category != 161
                        || en.categoryFlag != 1) {
                    i = i - 1;
                }
            }
        }
        return i;
    }

    /**
     * Searches depth-first in pre-order through each entity and then its child list, and returns
     * true on the first id match. A null or empty list returns false. The flag is set only when
     * the matched node is category 160 with categoryFlag 1, and it is never cleared here.
     */
    private static boolean recursionUrls2(String id,
                                          List<TestPaperEntity> list, AtomicBoolean atomicBoolean) {
        boolean its = false;
        if (list != null && list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                TestPaperEntity parent = list.get(i);
                its = id.equals(parent.id);
                if (its) {
                    // 160大类且 categoryFlag 为1时标记
                    if (parent.category == 160
                            && parent.categoryFlag == 1) {
                        atomicBoolean.set(true);
                    }
                    return true;
                } else {
                    its = recursionUrls2(id, parent.child, atomicBoolean);
                    if (its) {
                        return true;
                    }
                }
            }
        }
        return its;
    }

    /**
     * 判断实体 id 是否相等
     */
    private static boolean isEntityIdNull(String id,
                                          TestPaperEntity entity) {
        // Returns true only for a non-null entity whose id equals id. id itself must be non-null,
        // because equals is called on it.
        if (entity != null) {
            if (id.equals(entity.id)) {
                return true;
            }
        }
        return false;
    }
}
