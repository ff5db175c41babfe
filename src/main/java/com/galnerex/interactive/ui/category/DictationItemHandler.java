/*
 * Binds dictation rows in a list adapter. Each row plays its audio and shows either the saved
 * answer or a missing-answer tip, or an edit box when the item is in editing mode. The edit, play
 * and submit buttons get listener objects that call back into one DictationCallback, which every
 * row shares. While a row is in editing mode, an AnswerWatcher copies each text change into the
 * item's inputText. That watcher is stored both as a view tag and in the watchers map, so it can
 * be detached before the view is rebound and before the edit or submit callback fires.
 */
package com.galnerex.interactive.ui.category;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * des:单词听写
 */
public class DictationItemHandler implements ItemTypeDelegate {
    /**
     * Package-visible so the click classes can read it; while it is null, every row click is
     * ignored.
     */
    DictationCallback listener;
    /**
     * Progress view of the row that last started playing; DictationPlayClick stops it before
     * starting another row, so starting one row halts the previous one.
     */
    RecordProgress2 playingProgress = null;
    private int tagKey = 0x04000000;
    /**
     * After a bind in editing mode this holds exactly one entry, because put follows clear.
     */
    private Map<EditText, AnswerWatcher> watchers = new HashMap<>();

    @Override
    public void handlerWayForItem(Object entity, ItemAdapter.ItemHolder itemHolder, int position) {
        bindView((DictationItem) entity, itemHolder, position);
    }

    @Override
    public int getItemType(List datas, int position) {
        return AppResources.InteractiveLayout.item_task_dictation_layout;
    }

    /**
     * Holders are recycled, so both branches set every visibility and each listener is replaced on
     * every bind.
     */
    public void bindView(DictationItem one, ItemAdapter.ItemHolder holder, final int position) {
        final TextView tipErrorTv = holder.getView(AppResources.IdIds.tipErrorTv);
        final TextView inputTv = holder.getView(AppResources.IdIds.inputTv);
        final EditText inputEt = holder.getView(AppResources.IdIds.inputEt);
        final TextView okTv = holder.getView(AppResources.IdIds.okTv);
        final ImageView editIv = holder.getView(AppResources.IdIds.editIv);
        final RecordProgress2 playRp = holder.getView(AppResources.IdIds.playRp);
        playRp.setProgressTime(FileUtil.getDuration(one.audioPath));
        Drawable iconEdit = XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_edit);
        XSResourceUtil.setDrawablesTint(iconEdit, AppResources.ColorIds.colorAccent);
        editIv.setImageDrawable(iconEdit);
        inputTv.setText(TextUtils.isEmpty(one.answer) ? "" : one.answer);
        // Detaches the watcher left on this recycled EditText by the previous item before setText
        // runs; otherwise that watcher would copy this item's text into the old item.
        inputEt.removeTextChangedListener((TextWatcher) inputEt.getTag(tagKey));
        inputEt.setText(TextUtils.isEmpty(one.inputText) ? "" : one.inputText);
        // Puts the cursor at the end; for example, inputText "cat" gives a selection of 3.
        inputEt.setSelection(inputEt.getText().length());
        // The IME action moves focus to the next view below and returns true, so the action is
        // consumed and default handling does not run.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                final View nextFocusView = v.focusSearch(View.FOCUS_DOWN);
                if (null != nextFocusView) {
                    nextFocusView.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });
        if (one.editing) {
            okTv.setVisibility(View.VISIBLE);
            editIv.setVisibility(View.GONE);
            inputEt.setVisibility(View.VISIBLE);
            inputTv.setVisibility(View.GONE);
            tipErrorTv.setVisibility(View.GONE);
            // The watcher is attached only after setText above, so restoring inputText does not
            // write back into the item.
            AnswerWatcher answerWatcher = new AnswerWatcher(one);
            inputEt.addTextChangedListener(answerWatcher);
            inputEt.setTag(tagKey, answerWatcher);
            watchers.clear();
            watchers.put(inputEt, answerWatcher);
        } else {
            okTv.setVisibility(View.GONE);
            editIv.setVisibility(View.VISIBLE);
            inputEt.setVisibility(View.GONE);
            // Outside editing mode, an empty answer shows the error tip in place of the answer
            // text.
            if (TextUtils.isEmpty(one.answer)) {
                inputTv.setVisibility(View.GONE);
                tipErrorTv.setVisibility(View.VISIBLE);
            } else {
                inputTv.setVisibility(View.VISIBLE);
                tipErrorTv.setVisibility(View.GONE);
            }
        }
        // Each bind creates new listener objects that capture this row's item and position.
        playRp.setOnClickListener(DictationPlayClick.create(this, playRp, one));
        editIv.setOnClickListener(DictationEditClick.create(this, position));
        okTv.setOnClickListener(DictationSubmitClick.create(this, position, inputEt));
    }

    /**
     * Only detaches the watchers; the map entries stay until the next editing bind clears them.
     */
    public void removeWatchers() {
        Set<EditText> sets = watchers.keySet();
        for (EditText editText : sets) {
            editText.removeTextChangedListener(watchers.get(editText));
        }
    }

    public void setListener(DictationCallback listener) {
        this.listener = listener;
    }

    public interface DictationCallback {
        void onPlay(String url);

        void onStop();

        void onEdit(int position);

        void onSubmit(int position, String input);
    }

    /**
     * Replaces item.inputText with the whole current text after every change, so the item matches
     * the box while the watcher is attached.
     */
    private class AnswerWatcher implements TextWatcher {
        private DictationItem item;

        public AnswerWatcher(DictationItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            item.inputText = s.toString();
        }
    }
}
