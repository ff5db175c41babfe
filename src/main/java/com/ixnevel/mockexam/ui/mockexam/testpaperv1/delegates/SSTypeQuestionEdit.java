/*
 * Binds an editable answer row. The part of the title before the first "#" becomes the answer
 * number label, and the EditText shows and edits the entity's answer. A TextWatcher stored on the
 * EditText under TAG_KEY is swapped on each bind, so typing always writes into the entity
 * currently bound to that recycled view.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * Description : 【编辑题目问题】
 */
public class SSTypeQuestionEdit implements ItemTypeDelegate<SSTypeQuestionEditEntity> {

    /**
     * setTag(int, Object) rejects keys whose top byte is below 2; 0x4000000 shifted right 24 gives
     * 4, so it passes.
     */
    public static final int TAG_KEY = 0x4000000;

    @Override
    public int getItemType(List<SSTypeQuestionEditEntity> list, int position) {
        return R.layout.view_test_pager_v1_question_edit_text;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionEditEntity data, ItemAdapter.ItemHolder itemHolder, int position) {
        // Given "Q1#text", split[0] "Q1" becomes the label. A title with no "#", or one like "Q1#"
        // whose trailing empty part split drops, yields an empty label.
        String[] split = data.title.split("#");
        String tempTitle = split.length >= 2 ? split[0] : "";
        itemHolder.setText(R.id.id_et_tp_answer_num, Html.fromHtml(tempTitle));

        // 加载内容
        final EditText editText = (EditText) itemHolder.getView(R.id.id_et_tp_answer_text);
        // The previous entity's watcher must come off first, or the setText below would overwrite
        // that entity's answer.
        Object tag = editText.getTag(TAG_KEY);
        if (tag instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) tag);
        }
        // The text is set before the new watcher is added, so loading the stored answer does not
        // trigger it.
        editText.setText(data.answer);
        editText.setEnabled(data.enable);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit copies the whole current text into the bound entity's answer.
                data.answer = s.toString();
            }
        };
        editText.addTextChangedListener(textWatcher);
        // The watcher is kept on the view so the next bind can find and remove it.
        editText.setTag(TAG_KEY, textWatcher);
        itemHolder.setTextColor(R.id.id_et_tp_answer_num, ContextCompat.getColor(itemHolder.getItemView().getContext(), data.isReading ? R.color.colorMockExamReading : R.color.colorMockExamDefault));
    }

}
