/*
 * Takes a paper id typed into a text field and, when the open button is pressed, starts
 * AnswerHomeActivity with it. The button's listener comes from the TPClickHandler factory built
 * with this activity.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnerex.youxue.R;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

/**
 * Developer screen: opens a mock-exam test paper (TP) by its id.
 */
public class TPActivity extends BaseDevelopActivity {

    private EditText paperIdView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TPActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_tp);
        initToolbar(0, true).setTitle("TP");
        paperIdView = (EditText) findViewById(R.id.tp_paper_id);
        findViewById(R.id.tp_open).setOnClickListener(TPClickHandler.create(this));
    }

    void handleClick(View view) {
        // Trimmed, so an entry made only of spaces counts as empty.
        String paperId = paperIdView.getText().toString().trim();
        if (TextUtils.isEmpty(paperId)) {
            // An empty id ends here with a short toast, and no screen is started.
            ToastUtils.showShort("请输入试卷ID");
            return;
        }
        AnswerHomeActivity.startActivity(this, paperId);
    }
}
