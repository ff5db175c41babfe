/*
 * Binds an answer EditText and a character counter for each InputItem row in a recycled list. Each
 * bind first detaches the watcher that an earlier bind left on the reused EditText, found through
 * a view tag. It then loads the stored answer, refreshes the counter, and attaches a fresh watcher
 * tied to the current item. That watcher copies each edit back into the item, redraws the counter
 * and posts an event bus message, so the item's answer follows the field.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;

import java.util.List;

public class InputItemHandler implements ItemTypeDelegate<InputItem> {

    /**
     * setTag(int, Object) rejects keys whose top byte is below 2; this key's top byte is 0x04, so
     * it passes that check.
     */
    private int tagKey = 0x4000000;

    @Override
    public void handlerWayForItem(InputItem resource, ItemAdapter.ItemHolder holder, int index) {
        bindInput(resource, holder, index);
    }

    @Override
    public int getItemType(List mTList, int index) {
        return AppResources.InteractiveLayout.item_open_question_input;
    }

    public void bindInput(InputItem item, ItemAdapter.ItemHolder holder, int index) {
        EditText editText = holder.getView(AppResources.IdIds.inputEt);
        TextView limitTv = holder.getView(AppResources.IdIds.limitTv);
        // Without removing the previous watcher, the setText below would fire it and write this
        // item's text into whichever item was bound to this recycled view before, and watchers
        // would pile up across binds.
        Object oldWatcher = editText.getTag(tagKey);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Loaded before the new watcher is attached, so filling the field does not post an event
        // or rewrite the answer.
        editText.setText(item.answer);
        updateLimit(item.answer, limitTv);
        InputTextWatcher watcher = new InputTextWatcher(item, limitTv);
        editText.addTextChangedListener(watcher);
        // The tag is how the next bind of this view finds this watcher to remove it.
        editText.setTag(tagKey, watcher);
        // Any editor action (Next, Done, Enter) moves focus to the nearest focusable view below,
        // if there is one. It returns true to consume the action, so the default handling is
        // skipped even when no view is found.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                View view = v.focusSearch(View.FOCUS_DOWN);
                if (view != null) {
                    view.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });
    }

    private void updateLimit(String answer, TextView limitTv) {
        // A null or empty answer counts as length 0, so the counter shows "0/1500".
        answer = TextUtils.isEmpty(answer) ? "" : answer;
        int answerLength = answer.length();
        int color;
        // Up to 1500 characters the count uses the normal text colour; from 1501 on it turns red.
        // Longer input is only flagged here, not cut.
        if (answerLength <= 1500) {
            color = XSResourceUtil.getColor(AppResources.ColorIds.color_333333);
        } else {
            color = XSResourceUtil.getColor(AppResources.ColorIds.color_swipe_red);
        }
        SpannableString spannableString = new SpannableString(String.valueOf(answerLength) + "/1500");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Only the count digits are coloured: for a 1600-character answer the text is "1600/1500"
        // and the span covers the first 4 characters, leaving "/1500" in the view's own colour.
        spannableString.setSpan(colorSpan, 0, String.valueOf(answerLength).length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        limitTv.setText(spannableString);
    }

    private class InputTextWatcher implements TextWatcher {

        private InputItem item;

        private TextView limitTv;

        public InputTextWatcher(InputItem item, TextView limitTv) {
            this.item = item;
            this.limitTv = limitTv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes into the item captured when this watcher was created, which is the item bound
            // at that time.
            item.answer = s.toString();
            updateLimit(item.answer, limitTv);
            // Posted after every change, deletions included, with the fixed code 25.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(25));
        }
    }
}
