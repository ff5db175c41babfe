/*
 * Runs a role-play exercise. It reads saved progress and content from the intent entity, walks a
 * content → section → sentence hierarchy, and drives the view through playing prompt audio and
 * recording the learner's lines for speech evaluation. loadData must run first, because it sets
 * entity, the indexes, roles and items that the other methods read. Idle state plays every
 * sentence of a section in turn. Record state plays other lines and records items whose isMine()
 * is true, then repeats the pass for each role before showing the result page. Evaluation results
 * collect in answerArray, which buildRecord serialises only when saving is enabled.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.AnswerEntity;
import com.galnerex.interactive.ui.roleplay.RolePlayMessage;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.view.AnswerView;
import com.engine.AudioEndInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayPresenter extends XSCommonPresenter<AnswerView> implements XSSoundEngineHelper.ReEvalNumListener {

    /**
     * Returns the role chosen by roleIndex for the current section; it is set in
     * prepareCurrentSection and advanced in advanceNext.
     */
    public String getCurrentRole() {
        return currentRole;
    }

    /**
     * A shared singleton that plays prompt audio; each playAudio call registers a new completion
     * callback on it.
     */
    private final IJKAudioRecorder audioRecorder = IJKAudioRecorder.getInstance();
    private String category;
    private String analyticsDate;
    private String currentRole;
    /**
     * Messages for the current section only, rebuilt by prepareCurrentSection whenever
     * contentIndex or sectionIndex changes.
     */
    private ArrayList<RolePlayMessage> items;
    /**
     * Position in roles; each finished pass over the section's sentences increments it until every
     * role has had a turn.
     */
    private int roleIndex;
    /**
     * Copied from savedRecord.over in loadData; it gates appending evaluation results to
     * answerArray and whether submitResult passes a record.
     */
    private boolean saveRecords = false;
    private int contentIndex;
    private int sectionIndex;
    /**
     * Shared by idle playback and role play, so switching modes resets it to 0.
     */
    private int sentenceIndex;
    /**
     * Set in loadData and used by submitResult to report whole seconds spent.
     */
    private long startTimeMillis;
    private List<String> roles;
    private ContentProgress savedRecord;
    private String itemId;
    private final XSSoundEngineHelper soundEngine;
    private XSRolePlayEntity entity;
    /**
     * Counts sections, not sentences, across all contents; it is the denominator shown by
     * updateProgress.
     */
    private int totalCount;
    private String sectionTitle;
    /**
     * Holds one JSON record per evaluated sentence; replaceAnswer swaps this array for a rebuilt
     * one instead of editing it in place.
     */
    private JSONArray answerArray = new JSONArray();

    /**
     * Only togglePause changes this; audio completion callbacks check it so a paused item does not
     * advance the sequence.
     */
    private boolean paused;
    // 0: idle playback of the section, 1: role play with recording
    private int playState = 0;

    /**
     * The engine allows up to 2 re-evaluations and reports the attempt counts through reEvalNum
     * and reEvalComplete on this presenter.
     */
    public RolePlayPresenter() {
        soundEngine = XSSoundEngineHelper.newInstance();
        soundEngine.setReEvalNumListener(this);
        soundEngine.setEvalLimitNum(2);
    }

    public void loadData() {
        final AppHolder appHolder = AppHolder.getInstance();
        // Without a saved ContentProgress in the intent, nothing is loaded and entity stays null,
        // so later navigation calls cannot work.
        savedRecord = IntentUtils.getInstance(appHolder.getContext()).getEntity(ContentProgress.class);
        if (savedRecord != null) {
            analyticsDate = TimeUtil.getCurrentDateForAnalytics();
            startTimeMillis = System.currentTimeMillis();
            String title = savedRecord.name;
            if (!TextUtils.isEmpty(title)) {
                showCategory(title);
            }
            String content = savedRecord.content;
            saveRecords = savedRecord.over;
            XSRolePlayEntity entity = XSRolePlayEntity.objectFromData(content);
            if (entity != null) {
                this.entity = entity;
                category = entity.getCategory();
                itemId = savedRecord.contentId;
                // Computed before any index is chosen, because updateProgress divides progress
                // over this total.
                totalCount = countSections();
                LogUtils.error("total size " + totalCount);
                resetIndexes();
                String ids = savedRecord.ids;
                int index = savedRecord.index;
                // The conditions are checked left to right and stop at the first true one, so
                // seekToProgress runs only when the role play is not reported unfinished. On
                // success it moves contentIndex and sectionIndex as a side effect. Any true
                // condition means the saved ids do not describe a completed position to resume.
                final boolean shouldLocateQuestion = InteractiveJsonParser.isRolePlayUnfinished(entity, ids) ||
                        !seekToProgress(savedRecord.index) ||
                        TextUtils.isEmpty(ids) ||
                        TextUtils.equals("[]", ids) ||
                        !AnswerEntity.hasPreview(ids);
                if (shouldLocateQuestion) {
                    // Indexes are reset again because a successful seekToProgress may already have
                    // moved them before a later condition turned true.
                    resetIndexes();
                    locateUnfinished(ids);
                    // The toast appears only when the located position is past the very first
                    // section, meaning earlier work was kept.
                    if (contentIndex == 0 && sectionIndex > 0 || contentIndex > 0) {
                        ToastUtils.showCenterToast("已经保存上次答题记录，继续答题吧");
                    }
                    prepareCurrentSection();
                    if (items != null) {
                        showItems(items);
                        updateProgress();
                    }
                } else {
                    // Here the index reached by seekToProgress is kept. The section's answers are
                    // restored and the result page opens at once. Items are shown only when more
                    // sections follow.
                    prepareCurrentSection();
                    restoreRecords(ids);
                    boolean hasMoreSections = hasMoreSections();
                    submitResult(items, !hasMoreSections);
                    if (hasMoreSections) {
                        if (items != null) {
                            showItems(items);
                            updateProgress();
                        }
                    }
                }
            }
        }
    }

    private void resetIndexes() {
        contentIndex = 0;
        sectionIndex = 0;
        sentenceIndex = 0;
        roleIndex = 0;
    }

    /**
     * Puts the indexes at the section holding the first sentence whose id is missing from the
     * isPreview map, searching contents and sections in order. If the map is null or every id is
     * present, the indexes stay 0,0. Example: if all sentences of content 0 are in the map but one
     * in content 1, section 0 is not, the result is contentIndex 1, sectionIndex 0.
     */
    private void locateUnfinished(String ids) {
        HashMap<String, Boolean> previewMap = InteractiveJsonParser.parseBoolMap(ids, "isPreview");
        if (previewMap != null) {
            int indexC = 0;
            // The labelled break leaves all three loops at the first match, so later sections
            // cannot overwrite the found position.
            StartFinding:
            for (XSRolePlayEntity.ContentBean contentBean : entity.getContent()) {
                List<XSRolePlayEntity.ContentBean.SectionBean> section = contentBean.getSection();
                // indexS restarts for each content because sectionIndex is relative to its
                // content.
                int indexS = 0;
                for (XSRolePlayEntity.ContentBean.SectionBean sectionBean : section) {
                    List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence = sectionBean.getSentence();
                    for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentence) {
                        String id = sentenceBean.getId();
                        if (!previewMap.containsKey(id)) {
                            contentIndex = indexC;
                            sectionIndex = indexS;
                            break StartFinding;
                        }
                    }
                    indexS++;
                }
                indexC++;
            }
        }
    }

    /**
     * Needs items already built by prepareCurrentSection. For each message whose sentenceId has a
     * saved answer, it restores the stored quality string as speechResult. When a token id can be
     * parsed from that string, it also restores the local recording path and the audio path.
     */
    private void restoreRecords(String ids) {
        Map<String, AnswerEntity> stringAnswerEntityMap = AnswerEntity.parseList(ids);
        if (stringAnswerEntityMap != null) {
            for (RolePlayMessage item : items) {
                String sentenceId = item.sentenceId;
                AnswerEntity answerEntity = stringAnswerEntityMap.get(sentenceId);
                if (answerEntity != null) {
                    String quality = answerEntity.getQuality();
                    item.speechResult = quality;
                    String id = InteractiveJsonParser.parseTokenId(quality);
                    if (!TextUtils.isEmpty(id)) {
                        String recordPath = FileUtil.getRecordPath(id);
                        item.translation = recordPath;
                        String remark = InteractiveJsonParser.buildAudioPath(quality);
                        item.remark = remark;
                    }
                }
            }
        }
    }

    public boolean seekToProgress(int progress) {
        return locateProgress(progress);
    }

    /**
     * Treats progress as a count of sentences over all sections and picks the first section where
     * the running total reaches it. Example: with sections of 3 and 4 sentences, progress 5 gives
     * 3 < 5, then 7 >= 5, so sectionIndex 1. Progress of 0 or less, or beyond the total, returns
     * false and leaves the indexes unchanged.
     */
    public boolean locateProgress(int progress) {
        int indexC = 0;
        if (progress > 0) {
            List<XSRolePlayEntity.ContentBean> contents = entity.getContent();
            if (contents != null) {
                // Unlike indexS, this running sentence total is not reset between contents, so
                // progress counts across the whole exercise.
                int contentSize = 0;
                for (XSRolePlayEntity.ContentBean contentBean : contents) {
                    List<XSRolePlayEntity.ContentBean.SectionBean> sections = contentBean.getSection();
                    if (sections != null) {
                        int indexS = 0;
                        for (XSRolePlayEntity.ContentBean.SectionBean section : sections) {
                            List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence = section.getSentence();
                            contentSize += sentence.size();
                            if (contentSize >= progress) {
                                contentIndex = indexC;
                                sectionIndex = indexS;
                                return true;
                            }
                            indexS++;
                        }
                    }
                    indexC++;
                }
            }
        }
        return false;
    }

    /**
     * contentIndex, sectionIndex and roleIndex must already be in range, because list get throws
     * otherwise. The section must contain at least one sentence so that roles is not empty. An
     * empty section name falls back to a default title string.
     */
    private void prepareCurrentSection() {
        List<XSRolePlayEntity.ContentBean> content = entity.getContent();
        if (content != null) {
            XSRolePlayEntity.ContentBean bean = content.get(contentIndex);
            XSRolePlayEntity.ContentBean.SectionBean sectionBean = bean.getSection().get(sectionIndex);
            String sectionName = sectionBean.getSection_name();
            this.sectionTitle = TextUtils.isEmpty(sectionName) ?
                    XSResourceUtil.getString(R.string.txt_interactive_role_play_title) : sectionName;
            List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences = sectionBean.getSentence();
            roles = extractRoles(sentences);
            currentRole = roles.get(roleIndex);
            LogUtils.error("current role  " + currentRole);
            this.items = buildItems(sentences);
        }
    }

    /**
     * Returns each distinct role in order of first appearance, so roleIndex 0 is whoever speaks
     * first in the section.
     */
    private List<String> extractRoles(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences) {
        List<String> roles = new ArrayList<>();
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : sentences) {
            String role = sentence.getRole();
            if (!roles.contains(role)) {
                roles.add(role);
            }
        }
        return roles;
    }

    /**
     * position is each message's zero-based place within its section, matching the indexes passed
     * to the view.
     */
    private ArrayList<RolePlayMessage> buildItems(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences) {
        ArrayList<RolePlayMessage> messages = new ArrayList<>();
        int position = 0;
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : sentences) {
            RolePlayMessage rolePlayMessage = RolePlayMessage.fromSentence(this, sentence, position);
            messages.add(rolePlayMessage);
            position += 1;
        }
        return messages;
    }

    private int countSections() {
        int consumed = 0;
        List<XSRolePlayEntity.ContentBean> content = entity.getContent();
        if (content != null) {
            for (XSRolePlayEntity.ContentBean contentBean : content) {
                List<XSRolePlayEntity.ContentBean.SectionBean> section = contentBean.getSection();
                if (section != null) {
                    consumed += section.size();
                }
            }
        }
        return consumed;
    }

    /**
     * All view updates go through an isAttached check so callbacks that arrive after the view is
     * detached change nothing on screen.
     */
    private void showItems(List<RolePlayMessage> items) {
        if (isAttached()) {
            mUIOption.showAnswers(items);
        }
    }

    private void showCategory(String categoryName) {
        if (isAttached()) {
            mUIOption.showMessage(categoryName);
        }
    }

    private void restartSection() {
        sentenceIndex = 0;
        playCurrent();
    }

    /**
     * Goes back to idle mode and plays the current section again from its first sentence.
     */
    public void resetPlayback() {
        setIdleState();
        restartSection();
    }

    public void playCurrent() {
        if (items != null) {
            RolePlayMessage message = items.get(sentenceIndex);
            playItem(message);
        }
    }

    /**
     * Marks the item as playing, then plays its audio. On completion, if not paused and still
     * attached, it clears the playing flag. Idle mode moves to the next sentence only when the
     * view also reports ready; record mode moves on through advanceNext, which may record next.
     */
    private void playItem(RolePlayMessage message) {
        setItemPlaying(message);
        String audioUrl = message.audioPath;
        playAudio(audioUrl, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                if (!isPaused()) {
                    boolean viewReady = isAttached();
                    if (viewReady) {
                        finishItemPlaying(message);
                        boolean idle = isIdleState();
                        if (idle && isViewReady()) {
                            advanceItem();
                        } else if (isRecordState()) {
                            advanceNext();
                        }
                    }
                }
            }

            @Override
            public void audioPlayError() {
                // Moves on as if the item had finished, so an unplayable item is skipped.
                audioPlayComplete();
            }

            @Override
            public void audioUrlDuration(long duration) {

            }
        });
    }

    /**
     * Idle-mode step. After the last sentence the index is put back to the last valid position so
     * getCurrentItem still returns an item, and the view's answers are cleared.
     */
    private void advanceItem() {
        sentenceIndex++;
        int sentenceSize = items.size();
        if (sentenceIndex < sentenceSize) {
            RolePlayMessage message = items.get(sentenceIndex);
            playItem(message);
        } else {
            sentenceIndex--;
            notifyAllPlayed();
        }
    }

    private void finishItemPlaying(RolePlayMessage item) {
        boolean viewReady = isAttached();
        if (viewReady) {
            item.playing = false;
            int index = items.indexOf(item);
            mUIOption.updateAnswer(index, item);
        }
    }

    private void notifyAllPlayed() {
        boolean viewReady = isAttached();
        if (viewReady) {
            mUIOption.clearAnswers();
        }
    }

    public boolean isIdleState() {
        return playState == 0;
    }

    public boolean isRecordState() {
        return playState == 1;
    }

    private void setIdleState() {
        playState = 0;
    }

    private void setRecordState() {
        playState = 1;
    }

    /**
     * Items are found by indexOf, so the view position depends on each message being an element of
     * the current items list.
     */
    private void setItemPlaying(RolePlayMessage item) {
        boolean viewReady = isAttached();
        if (viewReady) {
            item.playing = true;
            int index = items.indexOf(item);
            mUIOption.showAnswerItem(index, item);
        }
    }

    private void updateItemView(RolePlayMessage item) {
        boolean viewReady = isAttached();
        if (viewReady) {
            int index = items.indexOf(item);
            mUIOption.updateAnswer(index, item);
        }
    }

    /**
     * Stricter than isAttached: playback also needs the view's own ready flag before it continues
     * automatically.
     */
    private boolean isViewReady() {
        boolean viewReady = isAttached();
        return viewReady && mUIOption.isReady();
    }

    public void playAudio(String url, AudioStateCallback callback) {
        audioRecorder.regist(callback);
        audioRecorder.onPlay(true, url);
    }

    /**
     * Stops playback and unregisters the audio callback before deleting the evaluation engine, so
     * no late callbacks reach this presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioRecorder.pausePlaying();
        audioRecorder.unregist();
        soundEngine.deleteEngine();
    }

    public boolean hasPassedRole() {
        return roleIndex > 0;
    }

    /**
     * Returns true only in idle mode; audio playing during role play does not count.
     */
    public boolean isAudioPlaying() {
        boolean idleState = isIdleState();
        return idleState && audioRecorder.isPlaying();
    }

    /**
     * Switches to role play: any idle playback is paused, the index restarts at the first
     * sentence, and that item is played or recorded. roleIndex is not reset here, so the pass runs
     * for whichever role is current.
     */
    public void startPlayback() {
        if (isAudioPlaying()) {
            pausePlayback();
        }
        setRecordState();
        sentenceIndex = 0;
        RolePlayMessage item = getCurrentItem();
        if (item != null) {
            dispatchItem(item);
        }
    }

    private void handleItem(RolePlayMessage item) {
        boolean mine = item.isMine();
        if (mine) {
            recordItem(item);
        } else {
            playItem(item);
        }
    }

    public void dispatchItem(RolePlayMessage item) {
        boolean viewReady = isAttached();
        if (viewReady) {
            handleItem(item);
        }
    }

    /**
     * Calling this ends the engine recording; results then come back through the callbacks set in
     * recordItem.
     */
    public void stopRecording() {
        soundEngine.stopRecord();
    }

    /**
     * Role-play step. Past the last sentence, the next role becomes current and the view is told
     * which role it is. After the final role the result page opens, marked over only when no
     * section follows. Example: with roles [A, B], the first pass ends with roleIndex 1 and shows
     * B; the second gives 2, so results are submitted.
     */
    public void advanceNext() {
        sentenceIndex++;
        int sentenceSize = items.size();
        if (sentenceIndex < sentenceSize) {
            RolePlayMessage message = getCurrentItem();
            if (message != null) {
                dispatchItem(message);
            }
        } else {
            LogUtils.error("change next role");
            roleIndex++;
            int roleSize = roles.size();
            if (roleIndex < roleSize) {
                currentRole = roles.get(roleIndex);
                showRole(currentRole);
            } else {
                LogUtils.error("role play complete!");
                boolean hasMoreSections = hasMoreSections();
                submitResult(items, !hasMoreSections);
            }
        }
    }

    /**
     * Counts sections in all earlier contents plus sectionIndex, giving the number of sections
     * before the current one. Example: contents with 3 and 2 sections at contentIndex 1,
     * sectionIndex 1 give 3 + 1 = 4 of totalCount 5.
     */
    private void updateProgress() {
        if (isAttached()) {
            List<XSRolePlayEntity.ContentBean> contents = entity.getContent();
            int current = 0;
            for (int indexC = 0; indexC < contentIndex; indexC++) {
                current += contents.get(indexC).getSection().size();
            }
            current += sectionIndex;
            mUIOption.showStatus(sectionTitle, totalCount, current);
        }
    }

    /**
     * A read-only check that changes no index; it reports whether advanceSection would reach
     * another section.
     */
    public boolean hasMoreSections() {
        List<XSRolePlayEntity.ContentBean> contents = entity.getContent();
        XSRolePlayEntity.ContentBean currentContent = contents.get(contentIndex);
        List<XSRolePlayEntity.ContentBean.SectionBean> sections = currentContent.getSection();
        int sectionSize = sections.size();
        boolean hasMoreData = false;
        if (sectionIndex + 1 < sectionSize) {
            hasMoreData = true;
            LogUtils.error("role play data refreshed indexSection ++");
        } else {
            int contentSize = contents.size();
            if (contentIndex + 1 < contentSize) {
                hasMoreData = true;
                LogUtils.error("role play data refreshed indexContent ++");
            } else {
                LogUtils.error("role play complete!");
            }
        }
        return hasMoreData;
    }

    /**
     * Moves to the next section, or to the first section of the next content. Roles and sentences
     * restart in either case. At the final section contentIndex ends one past the last content and
     * nothing is shown, which hasMoreSections predicts beforehand.
     */
    public void advanceSection() {
        List<XSRolePlayEntity.ContentBean> contents = entity.getContent();
        XSRolePlayEntity.ContentBean currentContent = contents.get(contentIndex);
        List<XSRolePlayEntity.ContentBean.SectionBean> sections = currentContent.getSection();
        sectionIndex++;
        int sectionSize = sections.size();
        if (sectionIndex < sectionSize) {
            sentenceIndex = 0;
            roleIndex = 0;
            prepareCurrentSection();
            showItems(items);
            updateProgress();
        } else {
            contentIndex++;
            int contentSize = contents.size();
            if (contentIndex < contentSize) {
                sentenceIndex = 0;
                roleIndex = 0;
                sectionIndex = 0;
                prepareCurrentSection();
                showItems(items);
                updateProgress();
            }
        }
    }

    /**
     * Copies identifiers from the saved progress and adds the serialised answers plus the
     * analytics date captured in loadData.
     */
    private TaskInfo buildRecord() {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.contentId = savedRecord.contentId;
        taskInfo.type = savedRecord.type;
        taskInfo.content = savedRecord.content;
        taskInfo.answers = answerArray.toString();
        taskInfo.extra = savedRecord.extra;
        taskInfo.unitId = savedRecord.unitId;
        taskInfo.subId = savedRecord.subId;
        taskInfo.startDate = analyticsDate;
        return taskInfo;
    }

    private void submitResult(ArrayList<? extends Parcelable> items, boolean over) {
        if (isAttached()) {
            // Integer division drops the remainder, for example 125400 ms gives 125 seconds.
            long consumedSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000L;
            mUIOption.showResultPage(isSaveEnabled() ? buildRecord() : null, items, over, itemId, category, consumedSeconds);
        }
    }

    public boolean isSaveEnabled() {
        return saveRecords;
    }

    private void showRole(String currentRole) {
        if (isAttached()) {
            mUIOption.showWarning(currentRole);
        }
    }

    /**
     * Rebuilds answerArray and replaces every entry whose content_id equals contentId with a new
     * record built from this result. If no entry matches, nothing is added. answerArray is
     * assigned only after the whole loop succeeds, so a JSONException leaves the previous array in
     * place.
     */
    public void replaceAnswer(JSONObject jsonObject, String contentId) {
        try {
            List<JSONObject> objects = new ArrayList<>();
            JSONObject source = InteractiveJsonParser.buildRecordJson(contentId, String.valueOf(InteractiveJsonParser.getOverallScore(jsonObject)), jsonObject.toString());
            for (int i = 0; i < answerArray.length(); i++) {
                String item = answerArray.optString(i);
                JSONObject data = new JSONObject(item);
                String objectId = data.optString("content_id");
                if (TextUtils.equals(objectId, contentId)) {
                    objects.add(source);
                } else {
                    objects.add(data);
                }
            }
            JSONArray array = new JSONArray();
            for (JSONObject object : objects) {
                array.put(object);
            }
            answerArray = array;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without recording or advancing if the sentence text is empty. While recording runs,
     * the item is marked recording and not replayable. The view row is replaced before startRecord
     * so the recording state shows first.
     */
    public void recordItem(final RolePlayMessage item) {
        final String sentenceText = item.sentence;
        if (TextUtils.isEmpty(sentenceText)) {
            return;
        }
        item.recording = true;
        EvalEntity entity = EvalEntity.newPreInstance(sentenceText);
        final long recordDuration = item.recordDuration;
        item.replayable = false;
        soundEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            // These fields belong to this callback object, so each recording gets its own start
            // time and single-stop guard.
            long startTime;
            boolean stopCalled;

            @Override
            public void onReady() {

            }

            @Override
            public void onResult(JSONObject result) {
                LogUtils.error(sentenceText + "   " + result.toString());
                item.recording = false;
                applyResult(item, result);
                // A record is appended for each result, so re-evaluating the same sentence adds
                // another entry unless replaceAnswer is used.
                if (saveRecords) {
                    JSONObject source = InteractiveJsonParser.buildRecordJson(item.sentenceId, String.valueOf(InteractiveJsonParser.getOverallScore(result)), result.toString());
                    answerArray.put(source);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onUpdateVolume(int volume) {

            }

            @Override
            public void onEnd(AudioEndInfo error) {
                // Recording ends here whatever the outcome; the view gets feedback only for a
                // nonzero code.
                int errorCode = error.getCode();
                item.recording = false;
                item.replayable = true;
                showEvalResult(item, errorCode, sentenceText);
            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onStartRecord() {
                startTime = System.currentTimeMillis();
            }

            // recordDuration is compared with a difference in milliseconds. stopRecording runs
            // once, on the first buffer past it.
            @Override
            public void onRecordingBuffer(byte[] buffer, int bytes) {
                // stop once the allowed recording time is used up
                if (startTime > 0 && !stopCalled && System.currentTimeMillis() - startTime > recordDuration) {
                    stopCalled = true;
                    stopRecording();
                }
            }


        });
        int index = items.indexOf(item);
        mUIOption.replaceAnswer(index, item);
        soundEngine.startRecord(entity);
    }

    /**
     * Stores the score JSON and sets the recording path from tokenId, or an empty string when
     * there is none. None of this happens when the view is detached.
     */
    private void applyResult(final RolePlayMessage item, JSONObject result) {
        boolean viewReady = isAttached();
        if (viewReady) {
            item.scoreJson = result;
            item.speechResult = result.toString();
            String id = result.optString("tokenId");
            if (!TextUtils.isEmpty(id)) {
                String path = FileUtil.getRecordPath(id);
                item.translation = path;
            } else {
                item.translation = "";
            }
            String remark = InteractiveJsonParser.buildAudioPath(result.toString());
            item.remark = remark;
            int index = items.indexOf(item);
            mUIOption.showAnswerDetail(index, item, result);
        }
    }

    private void showEvalResult(final RolePlayMessage item, final int errorCode, final String sentence) {
        if (errorCode != 0) {
            boolean viewReady = isAttached();
            if (viewReady) {
                int index = items.indexOf(item);
                mUIOption.showFeedback(index, errorCode, sentence);
            }
        }
    }

    /**
     * Always clears the current item's playing flag, but only pauses and refreshes the row when
     * audio is actually playing.
     */
    public void pausePlayback() {
        RolePlayMessage item = getCurrentItem();
        if (item != null) {
            item.playing = false;
            boolean playing = audioRecorder.isPlaying();
            if (playing) {
                audioRecorder.pausePlaying();
                updateItemView(item);
            }
        }
    }

    /**
     * Marks the current item as playing and calls playCurrent, which sends its audio through
     * playItem again.
     */
    public void resumePlayback() {
        RolePlayMessage item = getCurrentItem();
        if (item != null) {
            item.playing = true;
            updateItemView(item);
            playCurrent();
        }
    }

    /**
     * Returns null when no section is loaded or the index is past the end, and callers skip their
     * work in that case.
     */
    private RolePlayMessage getCurrentItem() {
        boolean hasItem = items != null && sentenceIndex < items.size();
        RolePlayMessage item = null;
        if (hasItem) {
            item = items.get(sentenceIndex);
        }
        return item;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The flag flips after the action, so resumePlayback starts audio while paused is still true;
     * the flip follows in the same call, before any completion callback checks it.
     */
    public void togglePause() {
        if (!paused) {
            pausePlayback();
        } else {
            resumePlayback();
        }
        paused = !paused;
    }

    @Override
    public void reEvalNum(int currentCount, int maxCount) {
        if (isAttached()) {
            mUIOption.showScore(currentCount + 1, maxCount + 1);
        }
    }

    @Override
    public void reEvalComplete() {
        if (isAttached()) {
            mUIOption.onDone();
        }
    }
}
