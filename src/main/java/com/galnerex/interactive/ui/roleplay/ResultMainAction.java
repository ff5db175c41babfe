/*
 * Handles, on the main thread, a scored recording result posted by RecordSoundCallback. It stores
 * the result's audio path, record path and score JSON on the item, then ends the recording UI
 * state and re-enables the two playback views. It shows the highlighted sentence and the score.
 * Finally it either submits the item or posts an event, depending on the item's visible flag.
 */
package com.galnerex.interactive.ui.roleplay;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

import org.json.JSONObject;

final class ResultMainAction implements UIThreadUtil.OnMainAction {
    private final JSONObject result;
    private final RolePlayMessage item;
    private final RecordProgress2 progress;
    private final RecordProgress2 progress2;
    private final RecordProgress2 progress3;
    private final ItemAdapter.ItemHolder holder;
    private final TextView textView;
    private final RecordSoundCallback owner;

    private ResultMainAction(RecordSoundCallback owner,
                             JSONObject result,
                             RolePlayMessage item,
                             RecordProgress2 progress,
                             RecordProgress2 progress2,
                             RecordProgress2 progress3,
                             ItemAdapter.ItemHolder holder,
                             TextView textView) {
        this.owner = owner;
        this.result = result;
        this.item = item;
        this.progress = progress;
        this.progress2 = progress2;
        this.progress3 = progress3;
        this.holder = holder;
        this.textView = textView;
    }

    static UIThreadUtil.OnMainAction create(RecordSoundCallback owner,
                                            JSONObject result,
                                            RolePlayMessage item,
                                            RecordProgress2 progress,
                                            RecordProgress2 progress2,
                                            RecordProgress2 progress3,
                                            ItemAdapter.ItemHolder holder,
                                            TextView textView) {
        return new ResultMainAction(owner, result, item, progress, progress2, progress3,
                holder, textView);
    }

    @Override
    public void action() {
        // The JSON is serialized once, and the parser reads this string for both the token id and
        // the audio path.
        String originResult = result.toString();
        String tokenId = InteractiveJsonParser.parseTokenId(originResult);
        item.audioUrl = InteractiveJsonParser.buildAudioPath(originResult);
        // The record file path is derived from the parsed token id and stored in the item's
        // translation field.
        item.translation = FileUtil.getRecordPath(tokenId);
        item.playerHelper.setAutoPlay(false);
        progress.cancelAnimation();
        // progress2 and progress3 are the playback views that were disabled when recording
        // started. progress is the record view, whose animation began when recording stopped.
        owner.owner.setImagesNormal(progress2, progress3);
        // 进度条可续点击
        owner.owner.setProgressClickable(progress2, progress3, true);
        TextView wordTv = (TextView) holder.getView(AppResources.IdIds.wordTv);
        Spanned sentence = InteractiveJsonParser.buildSentenceSpanned(result);
        // An empty span keeps whatever sentence text the view already shows.
        if (!TextUtils.isEmpty(sentence)) {
            wordTv.setText(sentence);
        }
        item.scoreJson = result;
        // RolePlayItemBinder.bindItem parses this string copy to redraw the score when the row is
        // rebound.
        item.speechResult = result.toString();
        owner.owner.showScore(textView, result);
        // An item not flagged visible is submitted before the refresh. A visible item is refreshed
        // and then announced on the event bus with code 23, the result and its sentence id.
        if (!item.visible) {
            item.playerHelper.submitSingleItem(item);
        }
        item.playerHelper.refreshItem(item);
        if (item.visible) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23, result, item.sentenceId));
        }
    }
}
