/*
 * Shows the writing questions one at a time and collects a typed answer for each. onInitView reads
 * the ContentProgress extra, getData parses its content into the question list and shows the first
 * question, and each button press runs next, which saves the current text on the question's
 * customAnswer before moving on. The index field is the cursor that showQuestion and next share.
 * After the last question the whole list, answers included, is turned into JSON with Gson and
 * handed to the answer sheet.
 */
package com.galnerex.interactive.ui.interactive;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity.ChildrenBean;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TextItem;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.roleplay.view.SimpleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writing (category 186): one composition per question of "task_detail.data". The texts go to the
 * answer sheet the way the choice screens hand theirs over, and are submitted from there.
 */
@Route(path = "/interactive/activity_job_task_writing")
public class WritingActivity extends XSBaseActivity implements SimpleView {
    /**
     * Starts empty, so the bounds checks in showQuestion and next still hold when there is no
     * content or parsing fails.
     */
    private List<XSFinishSentenceEntity> questions = new ArrayList<>();
    private ContentProgress progress;
    /**
     * Position of the shown question, from 0 up to questions.size(); the size itself means past
     * the last one.
     */
    private int index;
    private TextView questionText;
    private EditText answerText;
    private TextView nextButton;

    @Override
    public int getLayoutID() {
        return R.layout.activity_job_task_writing;
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        return new XSCommonPresenter();
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = (SToolBar) findViewById(R.id.id_interactive_writing_tool_bar);
        toolBar.setLeftClickListener(v -> onBackPressed());
        questionText = (TextView) findViewById(R.id.id_interactive_writing_question);
        answerText = (EditText) findViewById(R.id.id_interactive_writing_answer);
        nextButton = (TextView) findViewById(R.id.id_interactive_writing_btn);
        // May be null; getData then loads nothing and the toolbar keeps its default title.
        progress = getIntent().getParcelableExtra("task_detail.data");
        if (progress != null) {
            toolBar.setCenterTxt(progress.name);
        }
    }

    @Override
    public void onInitListener() {
        nextButton.setOnClickListener(v -> next());
    }

    @Override
    public void getData() {
        // Nothing to parse: the list stays empty and no question text is shown.
        if (progress == null || TextUtils.isEmpty(progress.content)) {
            return;
        }
        try {
            // The content is a JSON object whose "content" array holds the questions; optJSONArray
            // gives null when the key is missing or is not an array, which leaves the list
            // unchanged.
            JSONArray content = new JSONObject(progress.content).optJSONArray("content");
            if (content != null) {
                // The array is written back to a string for Gson, and the anonymous TypeToken
                // keeps the element type, which a plain List class would lose to erasure.
                questions = new Gson().fromJson(content.toString(),
                        new TypeToken<List<XSFinishSentenceEntity>>() {
                        }.getType());
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; showQuestion still runs on whatever list is in place.
            e.printStackTrace();
        }
        showQuestion();
    }

    private void showQuestion() {
        // Covers both an empty list and an index already past the last question.
        if (index >= questions.size()) {
            return;
        }
        XSFinishSentenceEntity question = questions.get(index);
        questionText.setText(question.getQname());
        ChildrenBean.AnswerBean answer = question.customAnswer;
        // Brings back text saved earlier, for example when the user returns from the answer sheet
        // to the last question.
        answerText.setText(answer == null ? "" : answer.getTitle());
        // On the last question (index 2 of 3 questions) the button reads complete; on every other
        // question it reads next question.
        nextButton.setText(index == questions.size() - 1
                ? R.string.txt_interactive_complete : R.string.txt_interactive_next_question);
    }

    /**
     * Keeps the text of the shown question, then shows the next one; after the last it opens the
     * answer sheet with every answer, as the choice screens do.
     */
    private void next() {
        if (index < questions.size()) {
            XSFinishSentenceEntity question = questions.get(index);
            // Trimmed, so an answer of only spaces counts as empty.
            String text = answerText.getText().toString().trim();
            ChildrenBean.AnswerBean answer = new ChildrenBean.AnswerBean();
            answer.setQ_id(question.getId());
            // The free text fills both id and title; showQuestion reads it back from title.
            answer.setId(text);
            answer.setTitle(text);
            // Marked finished only when the trimmed text is not empty.
            answer.setFinish(!TextUtils.isEmpty(text));
            question.customAnswer = answer;
        }
        // Advances even past the end; the check below then decides between the next question and
        // the answer sheet.
        index++;
        if (index < questions.size()) {
            showQuestion();
            return;
        }
        // Each question goes to the answer sheet with its customAnswer inside the JSON, and the
        // progress fields ride along as extra (type), hint (contentId) and label (title).
        TextItem textItem = TextItem.fromText(new Gson().toJson(questions));
        textItem.extra = String.valueOf(progress.type);
        textItem.hint = progress.contentId;
        textItem.label = progress.title;
        ARouterNavigator.getInstance().openInteractiveAnswerMenu(textItem);
        // Back from the answer sheet shows the last question again.
        index = Math.max(questions.size() - 1, 0);
    }
}
