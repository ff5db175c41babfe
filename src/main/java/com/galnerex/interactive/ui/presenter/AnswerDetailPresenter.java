/*
 * Shows a finished task's answer details and plays the audio behind them. The constructor reads a
 * ContentProgress from the launching Intent, and loadDetail chooses a request from its type and
 * its over flag. Each request's observer turns the response into a flat list of row objects and
 * hands it to the attached view. Rows call back into the public play methods. These share one busy
 * flag and play a local recording, then a file already on disk, or else download into the cache
 * directory and retry once the file arrives. onDestroy pauses the shared audio player and
 * unregisters it.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.XSAnswerDetailAllEntity;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;

import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.interactive.ui.answerdetail.dictation.DictationItem;
import com.galnerex.interactive.ui.sentencedetail.SectionData;
import com.galnerex.interactive.ui.sentencedetail.SentenceData;
import com.galnerex.interactive.ui.a.a.a.sentencedetail.SentenceDetailData;
import com.galnerex.interactive.ui.answer.detail.SentenceDetailItem;
import com.galnerex.interactive.ui.answer.detail.SentenceTitleItem;
import com.galnerex.interactive.ui.answer.worddetail.WordDetailItem;
import com.galnerex.interactive.ui.openquestion.adapter.ImageQuestionData;
import com.galnerex.interactive.ui.openquestion.adapter.IndexedText;
import com.galnerex.interactive.ui.openquestion.adapter.InputItem;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;
import com.galnerex.interactive.ui.openquestion.adapter.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.adapter.TipItem;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.view.AnswerDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call into mUIOption is guarded by isAttached(), so responses or download callbacks that
 * arrive after the view detaches change nothing on screen.
 */
public class AnswerDetailPresenter extends XSCommonPresenter<AnswerDetailView> {
    /**
     * One shared player from getInstance: each playback registers the caller's callback on it just
     * before playing, and onDestroy pauses and unregisters it.
     */
    private final IJKAudioRecorder audioPlayer = IJKAudioRecorder.getInstance();
    /**
     * A single downloader serves every download in this presenter; each download sets its callback
     * on it again right before starting its task, so the url, path and row callback captured there
     * belong to the latest request.
     */
    private final DownLoadManagerNew downloader = new DownLoadManagerNew(null);
    /**
     * Set once in the constructor; when it is null, loadDetail returns without a request and
     * isLocalMode reports false.
     */
    private ContentProgress progress;

    /**
     * Reads the parcelable stored under the key xs_parcelable_data; an Intent without that extra
     * leaves progress null and the screen loads nothing.
     */
    public AnswerDetailPresenter(Intent intent) {
        progress = intent.getParcelableExtra("xs_parcelable_data");
    }

    /**
     * True only when progress exists and its over flag is set; loadDetail uses it for types 1, 2
     * and 4 to pick the practice service instead of the task service.
     */
    public boolean isLocalMode() {
        return progress != null ? progress.over : false;
    }

    /**
     * Holds the content of the last combined response; it is assigned only in loadAllDetail and
     * then passed straight to the view.
     */
    private List<XSAnswerDetailEntity> answerList;
    /**
     * Read once at construction; cached file paths are built by plain string concatenation of this
     * directory and a file name, and every download in this presenter targets it.
     */
    private final String cacheDir = StoragePaths.getDownloadDir();

    /**
     * Types 1, 2 and 4 go to the practice detail in local mode and to their own task request
     * otherwise; types 3, 20 and 200 always use their task request; any other value uses the
     * combined request. For example, type 2 with over false calls loadSenDetail, and type 2 with
     * over true calls loadPracticeDetail.
     */
    public void loadDetail() {
        if (progress == null) {
            return;
        }
        switch (progress.type) {
            case 1:
                if (isLocalMode()) {
                    loadPracticeDetail();
                } else {
                    loadWordsDetail(progress);
                }
                break;
            case 2:
                if (isLocalMode()) {
                    loadPracticeDetail();
                } else {
                    loadSenDetail(progress);
                }
                break;
            case 3:
                // Type 3 has no local branch, so the over flag does not affect it.
                loadTextDetail(progress);
                break;
            case 4:
                if (isLocalMode()) {
                    loadPracticeDetail();
                } else {
                    loadRolePlayDetail(progress);
                }
                break;
            case 20:
                loadDictationDetail(progress);
                break;
            case 200:
                loadOpenQuestionDetail(progress);
                break;
            // Every unlisted type, including 0 or a negative number, falls through to the combined
            // answer detail.
            default:
                loadAllDetail(progress);
        }
    }


    /**
     * Sends the content id with the type as its category. Its observer overrides no onError, so a
     * failed request gets only the default XSObserver handling and does not reach showError.
     */
    private void loadOpenQuestionDetail(ContentProgress progress) {
        // All the task loaders build their parameters the same way: a result-id map for contentId,
        // plus the type as a string category, so type 200 sends the category "200".
        Map<String, Object> paramsResultId = AnswerHelper.buildResultIdParams(progress.contentId);
        AnswerHelper.putCategory(paramsResultId, String.valueOf(progress.type));
        Api.instance().getTaskService().getCompleteOpenQuestionAnswerDetail(paramsResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        // onNext receives Object, so the response is cast to the entity this
                        // request returns; a payload of another type would throw
                        // ClassCastException here.
                        handleResult((BaseEntity<DataEntity>) o);
                    }

                    void handleResult(BaseEntity<DataEntity> result) {
                        ArrayList<Object> items = buildOpenQuestionItems(result);
                        showAnswerItems(items);
                    }

                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Flattens a three-level content list into rows. For each outer entry only its first inner
     * list is read. Within that list, stitle_type "1" becomes a TipItem, and "3" becomes a block
     * of a stem, a score row, rows chosen by answer_type and an optional memo. Entries with any
     * other stitle_type add nothing. Null data yields an empty list.
     */
    private ArrayList<Object> buildOpenQuestionItems(BaseEntity<DataEntity> result) {
        ArrayList<Object> items = new ArrayList<>();
        DataEntity data = result.data;
        if (data != null) {
            List<List<List<DataEntity.ContentBean>>> content = data.getContent();
            for (List<List<DataEntity.ContentBean>> subContent : content) {
                int contentCount = subContent.size();
                // An outer entry whose inner list is empty contributes no rows.
                if (contentCount > 0) {
                    List<DataEntity.ContentBean> contentList = subContent.get(0);
                    for (DataEntity.ContentBean whole : contentList) {
                        String st = whole.getStitle_type();
                        if (TextUtils.equals(st, "1")) {
                            TipItem tip = new TipItem();
                            String display = whole.getDisplay();
                            // The tip is visible only when display is exactly "0"; null or any
                            // other value hides it.
                            tip.visible = TextUtils.equals("0", display);
                            tip.text = whole.getTitle();
                            tip.imageUrl = whole.getPic();
                            items.add(tip);
                        } else if (TextUtils.equals(st, "3")) {
                            OpenQuestionItem sound = null;
                            ImageQuestionData image = null;
                            QuestionStemData stem;
                            String audioUrl = whole.getAudio_url();
                            if (!TextUtils.isEmpty(audioUrl)) {
                                String audioPath = cacheDir + FileUtil.getFileNameByUrl(audioUrl);
                            }

                            // The stem always gets an empty audio path and a white background,
                            // whatever the entry's audio_url holds.
                            stem = new QuestionStemData();
                            stem.text = whole.getQname();
                            stem.audioPath = "";
                            stem.picUrl = whole.getPic();
                            stem.bgColor = XSResourceUtil.getColor(R.color.white);
                            items.add(stem);

                            DataEntity.ContentBean.AnswerBean answerBean = whole.getAnswer();
                            // The correct_status number travels as the IndexedText index and the
                            // score string as its text, in one row placed right after the stem.
                            int correctStatus = answerBean.getCorrect_status();
                            IndexedText indexedText = new IndexedText();
                            indexedText.index = correctStatus;
                            indexedText.text = answerBean.getScore();
                            items.add(indexedText);

                            InputItem input = null;
                            // quality is parsed as a JSON array of objects with url and type: type
                            // 1 fills an image row, type 2 a sound row, and other types are
                            // ignored. When one type appears several times the last entry wins.
                            // For example, [{"url":"a.jpg","type":1}] sets image.imageUrl to a.jpg
                            // and leaves sound null.
                            try {
                                String quality = answerBean.getQuality();
                                JSONArray array = new JSONArray(quality);
                                int count = array.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    String url = obj.optString("url");
                                    int type = obj.optInt("type");
                                    switch (type) {
                                        case 1:
                                            image = new ImageQuestionData();
                                            image.title = whole.getId();
                                            image.content = String.valueOf(type);
                                            image.imageUrl = url;
                                            break;
                                        case 2:
                                            sound = new OpenQuestionItem();
                                            sound.text = whole.getId();
                                            // The sound row keeps the quality type in audioUrl and
                                            // the real url in remark; playQualitySound reads
                                            // remark as the address to download.
                                            sound.audioUrl = String.valueOf(type);
                                            sound.remark = url;
                                            // Here this is the presenter, since this builder is a
                                            // presenter method and not part of the observer.
                                            sound.tip = this;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //build review list
                            input = new InputItem();
                            input.answer = answerBean.getResult();
                            List<String> type = whole.getAnswer_type();
                            // answer_type sets both which rows appear and their order: each
                            // "updimg", "text" or "sound" adds its row, a repeated mode adds the
                            // same object again, and an unknown mode adds nothing.
                            for (String mode : type) {
                                switch (mode) {
                                    // A quality without the image or sound entry adds no row for it.
                                    case "updimg":
                                        if (image != null) {
                                            items.add(image);
                                        }
                                        break;
                                    case "text":
                                        items.add(input);
                                        break;
                                    case "sound":
                                        if (sound != null) {
                                            items.add(sound);
                                        }
                                        break;

                                }
                            }

                            // A non-empty memo is added as a plain String row after the answer
                            // rows, so the view must handle String items as well as row types.
                            String memo = answerBean.getMemo();
                            if (!TextUtils.isEmpty(memo)) {
                                items.add(memo);
                            }
                        }
                    }
                }
            }
        }
        return items;
    }


    /**
     * Fetches the locally saved practice detail by contentId. The response arrives as a raw JSON
     * string and is parsed here according to progress.type, not by the service.
     */
    private void loadPracticeDetail() {
        Api.instance().getPracticeService().getDetail(progress.contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showError();

                    }

                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((String) o);
                    }

                    void handleResult(String json) {
                        ArrayList<Object> items = new ArrayList<>();
                        List<XSWordsAnswerDetailEntity.ContentBean> content;
                        // loadDetail only calls this for types 1, 2 and 4, so no other case is
                        // needed to reach a result; any other type would show an empty list.
                        switch (progress.type) {
                            case 1:
                                content = InteractiveJsonParser.parseWordAnswerDetails(json);
                                addWordItems(items, content);
                                break;
                            case 2:
                                content = InteractiveJsonParser.parseWordAnswerDetails(json);
                                // Type 2 practice data comes in the word format and is converted
                                // to sentence rows, so it shows like the online sentence detail.
                                addWordsAsSentences(items, content);
                                break;
                            case 4:
                                BaseEntity<XSRolePlayAnswerDetailEntity> result = InteractiveJsonParser.parseRolePlayAnswer(json);
                                // The role play rows built here go through showAnswerItems, while
                                // the online role play path uses refreshDetails.
                                ArrayList<Object> sections = buildRolePlayItems(result);
                                items.addAll(sections);
                                break;
                        }
                        showAnswerItems(items);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the dictation answer detail with the same content id and category parameters; on
     * failure the view shows a load error.
     */
    private void loadDictationDetail(ContentProgress progress) {
        Map<String, Object> paramsResultId = AnswerHelper.buildResultIdParams(progress.contentId);
        AnswerHelper.putCategory(paramsResultId, String.valueOf(progress.type));
        Api.instance().getTaskService().getCompleteDictationAnswerDetail(paramsResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseEntity<XSDictationEntity>) o);

                    }


                    void handleResult(BaseEntity<XSDictationEntity> item) {
                        ArrayList<Object> items = buildDictationItems(item);
                        showAnswerItems(items);
                    }

                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Called from every onError override after the base XSObserver handling; it does nothing once
     * the view has detached.
     */
    private void showError() {
        if (isAttached()) {
            mUIOption.showLoadError();
        }

    }


    /**
     * One DictationItem per word bean, in response order. Null data, content or word list gives an
     * empty list, and that empty list is still sent to the view.
     */
    private ArrayList<Object> buildDictationItems(BaseEntity<XSDictationEntity> result) {
        ArrayList<Object> items = new ArrayList<>();
        XSDictationEntity obj = result.data;
        if (obj != null) {
            XSDictationEntity.ContentBean content = obj.getContent();
            if (content != null) {
                List<XSDictationEntity.ContentBean.WordBean> word = content.getWord();
                if (word != null) {
                    for (XSDictationEntity.ContentBean.WordBean bean : word) {
                        // Each item is given the presenter so that its row can reach the play
                        // methods such as playDictationWord.
                        DictationItem item = DictationItem.create(bean, AnswerDetailPresenter.this);
                        items.add(item);
                    }

                }
            }
        }
        return items;
    }

    /**
     * Requests the text answer detail; type 3 always comes here, whatever the local flag says.
     */
    private void loadTextDetail(ContentProgress progress) {
        Map<String, Object> paramsResultId = AnswerHelper.buildResultIdParams(progress.contentId);
        AnswerHelper.putCategory(paramsResultId, String.valueOf(progress.type));
        Api.instance().getTaskService().getCompleteTextAnswerDetail(paramsResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseEntity<XSTextAnswerDetailEntity>) o);
                    }

                    void handleResult(BaseEntity<XSTextAnswerDetailEntity> item) {
                        ArrayList<Object> items = buildTextItems(item);
                        showAnswerItems(items);
                    }

                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * For each paragraph bean, emits a SentenceTitleItem numbered from 0 and then one
     * SentenceDetailItem per duan entry. For example, two beans with 3 and 1 duan entries give
     * title 0, three details, title 1 and one detail: six rows in all.
     */
    private ArrayList<Object> buildTextItems(BaseEntity<XSTextAnswerDetailEntity> item) {
        ArrayList<Object> items = new ArrayList<>();
        if (item != null) {
            XSTextAnswerDetailEntity textDetail = item.data;
            if (textDetail != null) {
                List<XSTextAnswerDetailEntity.ContentBean> content = textDetail.getContent();
                if (content != null) {
                    // The zero-based paragraph index given to each title; it rises once per
                    // content bean, after that bean's details are added.
                    int count = 0;
                    for (XSTextAnswerDetailEntity.ContentBean bean : content) {
                        SentenceTitleItem title = SentenceTitleItem.create(bean, this, count);
                        items.add(title);
                        List<XSTextAnswerDetailEntity.ContentBean.DuanBean> duanList = bean.getDuan();
                        for (XSTextAnswerDetailEntity.ContentBean.DuanBean ss : duanList) {
                            SentenceDetailItem detailItem = SentenceDetailItem.fromBean(ss, this);
                            items.add(detailItem);
                        }
                        count++;
                    }
                }
            }
        }
        return items;
    }

    /**
     * Requests the sentence answer detail for type 2 when not in local mode.
     */
    private void loadSenDetail(ContentProgress progress) {
        Map<String, Object> paramsResultId = AnswerHelper.buildResultIdParams(progress.contentId);
        AnswerHelper.putCategory(paramsResultId, String.valueOf(progress.type));
        Api.instance().getTaskService().getCompleteSenAnswerDetail(paramsResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseEntity<XSSenAnswerDetailEntity>) o);
                    }

                    void handleResult(BaseEntity<XSSenAnswerDetailEntity> item) {
                        ArrayList<Object> items = buildSenItems(item);
                        showAnswerItems(items);

                    }

                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * One SentenceDetailData per sentence bean, with a null check at each level; any missing level
     * gives an empty list.
     */
    private ArrayList<Object> buildSenItems(BaseEntity<XSSenAnswerDetailEntity> data) {
        ArrayList<Object> items = new ArrayList<>();
        if (data != null) {
            XSSenAnswerDetailEntity result = data.data;
            if (result != null) {
                List<XSSenAnswerDetailEntity.ContentBean> content = result.getContent();
                if (content != null) {
                    for (XSSenAnswerDetailEntity.ContentBean bean : content) {
                        SentenceDetailData contentData = SentenceDetailData.create(this, bean);
                        items.add(contentData);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Requests the word answer detail for type 1 when not in local mode.
     */
    private void loadWordsDetail(ContentProgress progress) {
        Map<String, Object> paramsResultId = AnswerHelper.buildResultIdParams(progress.contentId);
        AnswerHelper.putCategory(paramsResultId, String.valueOf(progress.type));
        Api.instance().getTaskService().getCompleteWordsAnswerDetail(paramsResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseEntity<XSWordsAnswerDetailEntity>) o);
                    }

                    void handleResult(BaseEntity<XSWordsAnswerDetailEntity> result) {
                        ArrayList<Object> items = buildWordsItems(result);
                        showAnswerItems(items);
                    }

                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shared by every loader except the online role play and combined paths; rows are dropped if
     * the view has already detached.
     */
    private void showAnswerItems(ArrayList<Object> items) {
        if (!isAttached()) return;
        mUIOption.showDetailItems(items);
    }

    /**
     * Only result.data is checked here; the rows themselves come from addWordItems, which also
     * serves the local practice path.
     */
    private ArrayList<Object> buildWordsItems(BaseEntity<XSWordsAnswerDetailEntity> result) {
        ArrayList<Object> items = new ArrayList<>();
        if (result.data != null) {
            List<XSWordsAnswerDetailEntity.ContentBean> content = result.data.getContent();
            addWordItems(items, content);
        }
        return items;
    }

    /**
     * Shows word entities in the sentence layout: each bean is serialised to JSON with Gson, then
     * read back as a sentence bean through objectFromData, so values carry over only where the
     * serialised names line up.
     */
    private void addWordsAsSentences(ArrayList<Object> items, List<XSWordsAnswerDetailEntity.ContentBean> content) {
        if (content != null) {
            // One Gson instance is reused for the whole list rather than one per bean.
            Gson gson = new Gson();
            for (XSWordsAnswerDetailEntity.ContentBean bean : content) {
                String json = gson.toJson(bean);
                XSSenAnswerDetailEntity.ContentBean word = XSSenAnswerDetailEntity.ContentBean.objectFromData(json);
                SentenceDetailData data = SentenceDetailData.create(this, word);
                items.add(data);
            }
        }
    }


    /**
     * One WordDetailItem per bean; a null list adds nothing and leaves the given list unchanged.
     */
    private void addWordItems(ArrayList<Object> items, List<XSWordsAnswerDetailEntity.ContentBean> content) {
        if (content != null) {
            for (XSWordsAnswerDetailEntity.ContentBean bean : content) {
                WordDetailItem item = WordDetailItem.of(this, bean);
                items.add(item);
            }
        }
    }

    /**
     * Requests the role play answer detail for type 4 when not in local mode.
     */
    private void loadRolePlayDetail(ContentProgress progress) {
        Map<String, Object> paramsResultId = AnswerHelper.buildResultIdParams(progress.contentId);
        AnswerHelper.putCategory(paramsResultId, String.valueOf(progress.type));
        Api.instance().getTaskService().getCompleteRolePlayAnswerDetail(paramsResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseEntity<XSRolePlayAnswerDetailEntity>) o);
                    }

                    void handleResult(BaseEntity<XSRolePlayAnswerDetailEntity> result) {
                        ArrayList<Object> items = buildRolePlayItems(result);
                        // Online role play rows go to refreshDetails, unlike the local practice
                        // path, which shows the same rows through showDetailItems.
                        showRolePlayItems(items);
                    }

                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showRolePlayItems(ArrayList<Object> items) {
        if (!isAttached()) return;
        mUIOption.refreshDetails(items);
    }

    /**
     * Walks content beans, then sections, then sentences. It adds a numbered SectionData per
     * non-null section, followed by a SentenceData per sentence entry. Each non-null sentence
     * first gets a SpannableString of its text with each scored word coloured by grade.
     */
    private ArrayList<Object> buildRolePlayItems(BaseEntity<XSRolePlayAnswerDetailEntity> result) {
        ArrayList<Object> items = new ArrayList<>();
        // Counts across all content beans, not per bean, so sections are numbered 0, 1, 2 and so
        // on over the whole response.
        int sectionCount = 0;
        if (result != null) {
            XSRolePlayAnswerDetailEntity entity = result.data;
            if (entity != null) {
                List<XSRolePlayAnswerDetailEntity.ContentBean> content = entity.getContent();
                if (content != null) {
                    for (XSRolePlayAnswerDetailEntity.ContentBean bean : content) {
                        List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean> section = bean.getSection();
                        if (section != null) {
                            for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean ss : section) {
                                if (ss != null) {
                                    SectionData sectionData = SectionData.create(ss, sectionCount);
                                    items.add(sectionData);
                                    sectionCount++;
                                    List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean> sentence = ss.getSentence();
                                    if (sentence != null) {
                                        for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sub : sentence) {
                                            if (sub != null) {
                                                String astring = sub.getAstring();
                                                if (TextUtils.isEmpty(astring)) {
                                                    // Null text becomes empty so that stripHash, the
                                                    // SpannableString and the index searches below all
                                                    // get a string.
                                                    astring = "";
                                                }
                                                // The same stripHash is applied to the sentence and
                                                // to each word, so that word positions are searched
                                                // in the same form of the text.
                                                astring = InteractiveJsonParser.stripHash(astring);
                                                SpannableString spanned = new SpannableString(astring);
                                                List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean.WordsBean> words = sub.getWords();
                                                if (words != null) {
                                                    // The search starts at the offset from spaceCount
                                                    // and moves forward past each coloured word, so
                                                    // repeated words match successive places in order.
                                                    // For example, in "go go" with a start of 0, the
                                                    // first "go" colours 0 to 2 and the second search
                                                    // starts at 2 and finds 3 to 5.
                                                    int begIndex = XSNumberFormatUtils.spaceCount(astring);
                                                    for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean.WordsBean word : words) {
                                                        int wordScore = word.getWordScore();
                                                        String wordStr = word.getWord();
                                                        if (!TextUtils.isEmpty(wordStr)) {
                                                            wordStr = InteractiveJsonParser.stripHash(wordStr);
                                                            int color;
                                                            // Above 85 is grade 3, 61 to 85 is grade 2, and 60
                                                            // or below is grade 1; so 85 gives grade 2 and 86
                                                            // gives grade 3.
                                                            if (wordScore > 85) {
                                                                color = R.color.color_answer_grade_3;
                                                            } else if (wordScore > 60) {
                                                                color = R.color.color_answer_grade_2;
                                                            } else {
                                                                color = R.color.color_answer_grade_1;
                                                            }
                                                            ForegroundColorSpan span = new ForegroundColorSpan(XSResourceUtil.getColor(color));
                                                            // Searching from begIndex keeps matches from moving
                                                            // backwards in the text; a miss leaves begIndex
                                                            // where it was.
                                                            int curIndex = astring.indexOf(wordStr, begIndex);
                                                            if (curIndex >= 0) {
                                                                begIndex = curIndex;
                                                            }
                                                            // A word not found in the text is coloured from begIndex, up to the text's end.
                                                            int endIndex = Math.min(begIndex + wordStr.length(), astring.length());
                                                            // endIndex is clamped to the text length, so a word
                                                            // that runs past the end is coloured only up to the
                                                            // last character.
                                                            spanned.setSpan(span, begIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                            // The next word's search begins right after this
                                                            // span, even when this word was not found.
                                                            begIndex = endIndex;
                                                        }

                                                    }
                                                }
                                                // The coloured text is stored on the sentence bean
                                                // itself, which SentenceData.create receives next.
                                                sub.spannableString = spanned;
                                            }
                                            // A null sentence entry still adds a SentenceData,
                                            // built from null and with no coloured text.
                                            SentenceData data = SentenceData.create(this, sub);
                                            items.add(data);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        return items;
    }


    /**
     * Fallback for every other type. The content list is stored in answerList and passed to
     * showAnswerDetails as entities, with no rows built here. If data or content is null, the view
     * gets nothing at all, not even an empty list.
     */
    private void loadAllDetail(ContentProgress progress) {
        Map<String, Object> paramsResultId = AnswerHelper.buildResultIdParams(progress.contentId);
        AnswerHelper.putCategory(paramsResultId, String.valueOf(progress.type));
        Api.instance().getTaskService().getCompleteAnswerDetail(paramsResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseEntity<XSAnswerDetailAllEntity>) o);
                    }

                    void handleResult(BaseEntity<XSAnswerDetailAllEntity> result) {

                        if (result.data != null) {
                            answerList = result.data.getContent();
                            if (answerList != null) {
                                showAllItems(answerList);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Unlike showAnswerItems, this hands the raw entity list to the view for it to lay out.
     */
    private void showAllItems(List<XSAnswerDetailEntity> answerList) {
        if (!isAttached()) return;
        mUIOption.showAnswerDetails(answerList);
    }

    /**
     * Plays a role play sentence's reference audio. sound_eng_url is joined to the base url for
     * the download, while the existence check uses the audio path derived from the url as given.
     */
    public void playSentence(SentenceData data, AudioStateCallback callback) {
        // Every public play method checks busy first: a call made while busy is ignored, and the
        // flag stays set until resetPlayState runs (or playTextParagraph's completion callback
        // clears it).
        if (busy) return;
        busy = true;
        // Disables load-more in the view while this playback runs; resetPlayState turns it back
        // on.
        onPlayStart();
        String url = data.sentence.getSound_eng_url();
        String audioUrl = AppHolder.getInstance().getBaseUrl() + url;
        String audioPath = FileUtil.getAudioPath(url);
        downloadAndPlay(audioUrl, audioPath, "", callback);
    }

    /**
     * remark holds the quality url taken from the open question's answer, and it is downloaded
     * as-is, without the base url. The cache directory is checked first, then the local audio
     * directory, for an existing file of the same name.
     */
    public void playQualitySound(OpenQuestionItem item, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        onPlayStart();
        String url = item.remark;
        String fileNameByUrl = FileUtil.getFileNameByUrl(url);
        String audioPath;
        if (FileUtil.isExisted(cacheDir + fileNameByUrl)) {
            audioPath = cacheDir + fileNameByUrl;
        } else {
            audioPath = StoragePaths.getLocalAudioDir() + fileNameByUrl;
        }

        downloadAndPlay(url, audioPath, "", callback);

    }


    private void onPlayStart() {
        if (isAttached()) {
            mUIOption.disableLoadMore();
        }
    }

    private void onPlayEnd() {
        if (isAttached()) {
            mUIOption.enableLoadMore();
        }
    }


    /**
     * Plays the learner's recording found by token_id if it is on disk; otherwise the sound path
     * goes through playWithFallback. It sets busy but does not call onPlayStart, so load-more
     * stays enabled.
     */
    public void playRolePlaySentence(SentenceData data, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence = data.sentence;
        String sound = sentence.getSound();
        if (TextUtils.isEmpty(sound)) {
            sound = "";
        }
        String tokenId = sentence.getToken_id();
        String recordPath = FileUtil.getRecordPath(tokenId);
        if (FileUtil.isExisted(recordPath)) {
            playLocalFile(recordPath, callback);
        } else {
            String audioPath = FileUtil.getAudioPath(sound);
            String suffix = "";
            if (!sound.endsWith(suffix)) {
                audioPath += suffix;
            }
            playWithFallback(callback, sound, audioPath);
        }
    }



    /**
     * Plays a paragraph's clips as one list. If any clip is missing locally, all missing clips are
     * downloaded together. The completion callback then clears busy and calls this method again,
     * which rebuilds both lists from the files on disk. When nothing is missing, the existing
     * paths are played in soundUrls order.
     */
    public void playTextParagraph(SentenceDetailItem item, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        onPlayStart();
        List<String> soundUrls = item.soundUrls;
        ArrayList<String> downloadList = new ArrayList<>();
        ArrayList<String> playList = new ArrayList<>();

        for (String str : soundUrls) {
            String audioPath = FileUtil.getAudioPath(str);
            if (!FileUtil.isExisted(audioPath)) {
                downloadList.add(str);
            } else {
                playList.add(audioPath);
            }
        }

        if (!downloadList.isEmpty()) {
            showDownloadProgress();
            ArrayList<FileDownloadEntity> downloads = new ArrayList<>();
            for (String str : downloadList) {
                FileDownloadEntity downLoad = new FileDownloadEntity();
                // The three-argument form gives no file name for the download; downloadAndPlay
                // uses the five-argument form only when it has a name.
                downLoad.setFileDownloadInfo("", str, cacheDir);
                downloads.add(downLoad);
            }
            downloader.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesFailed(int downloadProgress, String tag, FileDownloadEntity entity) {
                    showDownloadError();
                    callback.audioPlayError();

                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> fileList) {
                    onDownloadDone();
                    // busy must be cleared before the call below, or the call would return at its
                    // own busy check and nothing would play.
                    busy = false;
                    playTextParagraph(item, callback);
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity entity) {

                }
            });
            downloader.startDownloadTask(downloads);
        } else {
            playLocalList(playList, callback);
        }
    }

    /**
     * Plays the learner's recording for this paragraph if it is stored under tokenId, and
     * otherwise downloads soundUrl through playWithFallback.
     */
    public void playTextRecord(SentenceDetailItem item, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        String recordPath = FileUtil.getRecordPath(item.tokenId);
        playWithFallback(callback, item.soundUrl, recordPath);
    }

    /**
     * Reference audio for a sentence row: the base url is joined for the download, and onPlayStart
     * disables load-more during playback.
     */
    public void playSentenceDetail(SentenceDetailData data, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        onPlayStart();
        String url = data.content.getSound_eng_url();
        String audioUrl = AppHolder.getInstance().getBaseUrl() + url;
        String audioPath = FileUtil.getAudioPath(url);
        String file = "";
        downloadAndPlay(audioUrl, audioPath, file, callback);
    }

    /**
     * quality carries both the token id of the local recording and the remote audio path. A null
     * answer passes null quality to both parsers, and their results decide which branch of
     * playWithFallback runs.
     */
    public void playSentenceRecord(SentenceDetailData data, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = data.content.getAnswer();
        String quality = null;
        if (answer != null) {
            quality = answer.getQuality();
        }

        String tokenId = InteractiveJsonParser.parseTokenId(quality);
        String url = InteractiveJsonParser.buildAudioPath(quality);
        String recordPath = FileUtil.getRecordPath(tokenId);
        playWithFallback(callback, url, recordPath);
    }

    /**
     * Works like playSentenceDetail, but it does not call onPlayStart, so load-more stays enabled
     * while the word plays.
     */
    public void playWordDetail(WordDetailItem item, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        String url = item.content.getSound_eng_url();
        String audioUrl = AppHolder.getInstance().getBaseUrl() + url;
        String audioPath = FileUtil.getAudioPath(url);
        String file = "";
        downloadAndPlay(audioUrl, audioPath, file, callback);
    }

    /**
     * Without an answer, the reference sound_eng_url is the fallback url and the token id stays
     * empty; with one, both values come from its quality string.
     */
    public void playWordRecord(WordDetailItem item, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        XSWordsAnswerDetailEntity.ContentBean bean = item.content;
        String url = bean.getSound_eng_url();
        String quality;
        String tokenId = "";
        XSWordsAnswerDetailEntity.ContentBean.AnswerBean answer = bean.getAnswer();
        if (answer != null) {
            quality = answer.getQuality();
            tokenId = InteractiveJsonParser.parseTokenId(quality);
            url = InteractiveJsonParser.buildAudioPath(quality);
        }
        String recordPath = FileUtil.getRecordPath(tokenId);
        playWithFallback(callback, url, recordPath);
    }

    /**
     * Tries in order: an existing local recording; then a non-empty url, downloaded to the audio
     * path derived from it and saved under its last path segment; otherwise an error goes straight
     * to the callback. For example, the url a/b/c.mp3 is saved as c.mp3.
     */
    private void playWithFallback(AudioStateCallback callback, String url, String recordPath) {
        if (FileUtil.isExisted(recordPath)) {
            playLocalFile(recordPath, callback);
        } else {
            if (!TextUtils.isEmpty(url)) {
                String suffix = "";
                boolean end = url.endsWith(suffix);
                String audioPath = FileUtil.getAudioPath(url);
                if (!end) {
                    audioPath += suffix;
                }
                // Splitting on "/" and taking the last piece gives the saved file name; a url with
                // no "/" is used whole.
                String[] path = url.split("/");
                String file = path[path.length - 1] + (end ? "" : suffix);
                downloadAndPlay(url, audioPath, file, callback);
            } else {
                // Nothing to play: the error callback lets the caller reset busy.
                callback.audioPlayError();
            }
        }
    }

    /**
     * The shared playback lock. Every public play method sets it at the start; only resetPlayState
     * and playTextParagraph's completion callback clear it.
     */
    private boolean busy;


    /**
     * Clears the lock and turns load-more back on, even when the last playback never turned it
     * off.
     */
    public void resetPlayState() {
        this.busy = false;
        onPlayEnd();
    }

    /**
     * Lets rows or the view check whether a playback is running before they start one.
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * Plays a dictation word's reference audio with the base url joined, and disables load-more
     * while it plays.
     */
    public void playDictationWord(DictationItem item, AudioStateCallback callback) {
        if (busy) return;
        busy = true;
        onPlayStart();
        XSDictationEntity.ContentBean.WordBean word = item.word;
        String url = word.getSound_eng_url();
        String audioUrl = AppHolder.getInstance().getBaseUrl() + url;
        String audioPath = FileUtil.getAudioPath(url);
        downloadAndPlay(audioUrl, audioPath, "", callback);
    }

    /**
     * Plays path if the file exists. Otherwise it shows loading and downloads url into cacheDir,
     * saved as fileName when one is given. When that file arrives, it hides loading and calls
     * itself again, which now finds the file and plays it.
     */
    private void downloadAndPlay(String url, String path, String fileName, final AudioStateCallback callback) {
        if (FileUtil.isExisted(path)) {
            playLocalFile(path, callback);
        } else {
            showDownloadProgress();
            FileDownloadEntity download = new FileDownloadEntity();
            if (TextUtils.isEmpty(fileName)) {
                download.setFileDownloadInfo("", url, cacheDir);
            } else {
                download.setFileDownloadInfo("", url, cacheDir, "", fileName);
            }

            // The callback is installed on the shared downloader just before its task starts,
            // capturing this call's url, path, name and row callback for the retry.
            downloader.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesFailed(int downloadProgress, String tag, FileDownloadEntity entity) {
                    showDownloadError();
                    callback.audioPlayError();

                }

                // Task completion is ignored here; single-file playback is driven by
                // downloadFilesSuccess instead.
                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> fileList) {

                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity entity) {
                    onDownloadDone();
                    downloadAndPlay(url, path, fileName, callback);
                }

            });
            downloader.startDownloadTask(download);
        }
    }

    /**
     * Registers the row's callback on the shared player, then starts playing the single file.
     */
    private void playLocalFile(String path, final AudioStateCallback callback) {
        audioPlayer.regist(callback);
        audioPlayer.onPlay(true, path);

    }

    /**
     * Same pattern as playLocalFile, but the player is given the whole list of paths at once.
     */
    private void playLocalList(ArrayList<String> path, final AudioStateCallback callback) {
        audioPlayer.regist(callback);
        audioPlayer.onPlayList(true, path);
    }

    /**
     * A failed download asks the view to offer a network retry, but only while it is attached.
     */
    private void showDownloadError() {
        if (isAttached()) {
            mUIOption.retryLoadOnNetwork();
        }
    }

    /**
     * Hides the loading indicator shown by showDownloadProgress when a download finishes.
     */
    private void onDownloadDone() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }

    }

    private void showDownloadProgress() {
        if (isAttached()) {
            mUIOption.showLoading();
        }

    }

    /**
     * Pauses any playback and unregisters the callback, so the shared player keeps no row callback
     * from this screen after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlayer.pausePlaying();
        audioPlayer.unregist();
    }
}
