/*
 * Each call rebuilds the container from scratch for one list position. It builds a scrolling
 * vertical layout, then the section title and description, then the question's parts, chosen by
 * its category field. addText, addChoice and addBlank tag views with ids parsed from the entity's
 * id string. addText uses those ids to refuse a second view under an id already on screen, so an
 * entity reached through several fields appears once. Pictures start at a fixed placeholder size
 * and resize to the image's ratio when Fresco reports it. Blanks write typed text straight back
 * into their entity's answer field.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.ui.image.DensityUtil2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.AnswersEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the screen of one question of a v0 paper (the list TPDatasAnalysisController made) into
 * the exam's container, then hands question and view to the callback, which runs the question.
 * Every text, choice group and blank that the exam highlights or reads carries its question id
 * as view id; the section title, the description and a group's own text carry paper_title,
 * paper_content and paper_content_small.
 */
public class TPViewController {
    private final Context mContext;
    private final FrameLayout mContainer;
    private final List<TestPaperEntity> mPapers;
    private TPViewControllerCallback mCallback;

    public TPViewController(Context context, FrameLayout container, List<TestPaperEntity> papers) {
        mContext = context;
        mContainer = container;
        mPapers = papers;
    }

    public void setTPViewControllerCallback(TPViewControllerCallback callback) {
        mCallback = callback;
    }

    /**
     * Shows question position; a position past the list shows nothing.
     */
    public void createBaseViewForType(int position) {
        // A null list or a negative position also leaves the container as it was, and the callback
        // is not called.
        if (mPapers == null || position < 0 || position >= mPapers.size()) {
            return;
        }
        TestPaperEntity entity = mPapers.get(position);
        // The previous question's views are removed first, so the id lookups below only see this
        // question's views.
        mContainer.removeAllViews();
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding on each side; addText subtracts 32 dp from the screen width for
        // pictures to match it.
        int padding = DensityUtil2.dp2px(mContext, 16);
        root.setPadding(padding, padding, padding, padding);
        scrollView.addView(root);
        mContainer.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // sectionStr wins over bigQuestion when both are set; if both are null, addText adds
        // nothing.
        TestPaperEntity section = entity.sectionStr != null ? entity.sectionStr : entity.bigQuestion;
        addText(root, section, R.id.paper_title);
        addText(root, entity.description != null ? entity.description : entity.bigQuestionDes, R.id.paper_content);
        switch (entity.category) {
            case 106:
                // With stitleType 31 or no children, the entity itself becomes one choice group.
                // Otherwise its text heads the group and each child becomes a choice.
                if (entity.stitleType == 31 || entity.child == null || entity.child.isEmpty()) {
                    addChoice(root, entity);
                } else {
                    addText(root, entity, R.id.paper_content_small);
                    TestPaperEntity lastDescription = null;
                    for (TestPaperEntity question : entity.child) {
                        // Descriptions are compared by reference, so one is shown once per run of
                        // consecutive children that share it. Example: children A and B share D1,
                        // C has D2, giving D1, A, B, D2, C. If D1 comes back after D2, addText
                        // finds its id already on screen and skips it, unless that id does not
                        // parse.
                        if (question.description != null && question.description != lastDescription) {
                            lastDescription = question.description;
                            addText(root, lastDescription, idOf(lastDescription));
                        }
                        addChoice(root, question);
                    }
                }
                break;
            case 160:
            case 162:
                // Prompt children come before the entity's own text.
                addTexts(root, entity.promptChilds);
                addText(root, entity, idOf(entity));
                break;
            default:
                // Fields are added in this fixed order; null fields and null lists add nothing.
                addText(root, entity.bigQuestionDes2, idOf(entity.bigQuestionDes2));
                addTexts(root, entity.questionDesFor161);
                addTexts(root, entity.describeChilds);
                addTexts(root, entity.promptChilds);
                addText(root, entity.dialogueFor171, idOf(entity.dialogueFor171));
                addTexts(root, entity.questionFor171);
                addText(root, entity.promptFor173, idOf(entity.promptFor173));
                addText(root, entity.promptFor174, idOf(entity.promptFor174));
                addText(root, entity.originalFor174, idOf(entity.originalFor174));
                addText(root, entity.questionFor174, idOf(entity.questionFor174));
                if (entity.questionFor173 != null) {
                    for (TestPaperEntity question : entity.questionFor173) {
                        // stitleType 5 items become a text plus an input; the others are only
                        // text.
                        if (question.stitleType == 5) {
                            addBlank(root, question);
                        } else {
                            addText(root, question, idOf(question));
                        }
                    }
                }
                // The entity's own text goes last, unless an earlier field already placed a view
                // under its id.
                if (root.findViewById(idOf(entity)) == null) {
                    addText(root, entity, idOf(entity));
                }
                break;
        }
        // The callback must be set before this call to receive the built question; without one the
        // views are only shown.
        if (mCallback != null) {
            mCallback.tpViewController(entity, root);
        }
    }

    private static int idOf(TestPaperEntity entity) {
        try {
            // Example: id "12" gives 12; a null entity, a null id or "q12" give View.NO_ID, since
            // parseInt throws NumberFormatException on null too.
            return entity == null ? View.NO_ID : Integer.parseInt(entity.id);
        } catch (NumberFormatException e) {
            return View.NO_ID;
        }
    }

    private void addTexts(LinearLayout root, List<TestPaperEntity> entities) {
        if (entities != null) {
            for (TestPaperEntity entity : entities) {
                addText(root, entity, idOf(entity));
            }
        }
    }

    /**
     * One text (with its picture, if any) in the dimmed colour the exam starts from; an entity
     * already on screen or without text or picture adds nothing.
     */
    private void addText(LinearLayout root, TestPaperEntity entity, int id) {
        // Views with View.NO_ID skip the duplicate check, so they are added on every call.
        if (entity == null || (id != View.NO_ID && root.findViewById(id) != null)
                || (TextUtils.isEmpty(entity.astring) && TextUtils.isEmpty(entity.pic))) {
            return;
        }
        if (!TextUtils.isEmpty(entity.astring)) {
            TextView textView = new TextView(mContext);
            // Only the text carries the id; the picture below gets none.
            textView.setId(id);
            textView.setText(Html.fromHtml(entity.astring));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000_60));
            textView.setPadding(0, 0, 0, DensityUtil2.dp2px(mContext, 8));
            root.addView(textView);
        }
        if (!TextUtils.isEmpty(entity.pic)) {
            SimpleDraweeView picture = new SimpleDraweeView(mContext);
            // The placeholder is the screen width less the 32 dp of padding, at half that height.
            // Example: 1080 px wide at 3 px per dp gives 984 × 492 until the image loads.
            int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil2.dp2px(mContext, 32);
            root.addView(picture, new LinearLayout.LayoutParams(maxWidth, maxWidth / 2));
            // setControllerListener then sets a new controller on the same view, passing the
            // current one as the old controller, and its listener decides the final size.
            ImageLoaderUtils.loadImage(picture, entity.pic);
            setControllerListener(picture, entity.pic, maxWidth);
        }
    }

    /**
     * A choice question: its text as title and one option per "answer" entry (A, B, C ...).
     */
    private void addChoice(LinearLayout root, TestPaperEntity question) {
        ChoiceEntity choiceEntity = new ChoiceEntity();
        choiceEntity.id = question.id;
        choiceEntity.title = question.astring;
        choiceEntity.display = "0";
        List<ChoiceItemEntity> items = new ArrayList<>();
        if (question.answero != null) {
            for (AnswersEntity option : question.answero) {
                ChoiceItemEntity item = new ChoiceItemEntity();
                item.name = option.text;
                items.add(item);
            }
        }
        choiceEntity.choiceItems = items;
        ListeningChoiceView choiceView = new ListeningChoiceView(mContext);
        choiceView.setId(idOf(question));
        choiceView.setOrientation(LinearLayout.VERTICAL);
        choiceView.udpateView(choiceEntity);
        root.addView(choiceView);
    }

    /**
     * A blank: its text, then an input whose text is kept as the question's answer.
     */
    private void addBlank(LinearLayout root, TestPaperEntity question) {
        // The text is added with View.NO_ID so the question's id stays free for the input, the
        // view the exam reads.
        addText(root, question, View.NO_ID);
        EditText editText = new EditText(mContext);
        editText.setId(idOf(question));
        editText.setSingleLine(true);
        // The input starts from any answer already on the entity, so rebuilding the question keeps
        // what was typed.
        editText.setText(question.answer);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written back at once; there is no separate save step.
                question.answer = s.toString();
            }
        });
        root.addView(editText);
    }

    /**
     * Once the picture has loaded, the view takes its aspect ratio at most maxWidthPx wide.
     */
    public static void setControllerListener(SimpleDraweeView view, String url, int maxWidthPx) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Missing image info or a zero width keeps the placeholder and avoids dividing by
                // zero below.
                if (imageInfo == null || imageInfo.getWidth() <= 0) {
                    return;
                }
                // This relies on layout params already being set, which addText does by adding the
                // view before calling here.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int width = Math.min(imageInfo.getWidth(), maxWidthPx);
                params.width = width;
                // Example: a 2000 × 1000 image with a max of 984 gives 984 × 492; a 300 × 600
                // image stays 300 × 600, never scaled up.
                params.height = width * imageInfo.getHeight() / imageInfo.getWidth();
                view.setLayoutParams(params);
            }
        };
        view.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(url))
                .setOldController(view.getController())
                .build());
    }

    public interface TPViewControllerCallback {
        void tpViewController(TestPaperEntity testPaperEntity, View view);
    }
}
