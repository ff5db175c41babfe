/*
 * Developer preview of two mock-exam question widgets, fed with sample data built in memory.
 * onCreate fills a ChoiceEntity with a title and three named options and passes it to the
 * ListeningChoiceView. It then fills a BlanksEntity with an empty icon URL and three default items
 * and passes that to the FillInTheBlanksView. Both views come from activity_develop_mock_view, and
 * no network or storage is involved.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ixnevel.mockexam.entity.v0.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksItemEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.FillInTheBlanksView;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.galnerex.youxue.R;

import java.util.ArrayList;
import java.util.List;

public class MockViewActivity extends BaseDevelopActivity {

    private Toolbar toolbar5;
    private ListeningChoiceView listeningChoiceView;
    private FillInTheBlanksView fillInBlanksView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MockViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_mock_view);
        toolbar5 = initToolbar(0, true);
        toolbar5.setTitle("模考-试题控件");

        // The options are added in the order apple, banana, pear, and the list is attached as
        // choiceItems before the view receives the entity.
        ChoiceEntity entity = new ChoiceEntity();
        entity.title = "1. How`s the weather today ?";
        List<ChoiceItemEntity> choiceItems = new ArrayList<>();

        ChoiceItemEntity e1 = new ChoiceItemEntity();
        e1.name = "apple.";
        choiceItems.add(e1);

        ChoiceItemEntity e2 = new ChoiceItemEntity();
        e2.name = "banana.";
        choiceItems.add(e2);

        ChoiceItemEntity e3 = new ChoiceItemEntity();
        e3.name = "pear.";
        choiceItems.add(e3);

        entity.choiceItems = choiceItems;

        listeningChoiceView = (ListeningChoiceView) findViewById(R.id.listening_choice_view);
        // The view receives the fully populated entity through udpateView, the method name the
        // widget declares.
        listeningChoiceView.udpateView(entity);

        BlanksEntity blanksEntity = new BlanksEntity();
        blanksEntity.iconUrl = "";

        List<BlanksItemEntity> blanksItemEntities = new ArrayList<>();
        // These three items have no fields set, so the widget gets three blanks holding default
        // values.
        blanksItemEntities.add(new BlanksItemEntity());
        blanksItemEntities.add(new BlanksItemEntity());
        blanksItemEntities.add(new BlanksItemEntity());

        blanksEntity.blanksItems = blanksItemEntities;

        fillInBlanksView = (FillInTheBlanksView) findViewById(R.id.fill_in_the_blanks);
        // As with the choice view, the entity is complete before it is handed over.
        fillInBlanksView.udpateView(blanksEntity);
    }
}
