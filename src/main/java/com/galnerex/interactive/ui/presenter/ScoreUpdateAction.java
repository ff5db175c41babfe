/*
 * Applies one scoring result to the presenter's current item on the main thread. It stores the
 * overall score, the detail text and the raw JSON as the note that buildAnswers parses later, then
 * advances currentIndex and calls playCurrent to play the next item or show the finished state.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.ui.category.TaskItem;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

import org.json.JSONObject;

final class ScoreUpdateAction implements UIThreadUtil.OnMainAction {

    private final ParagraphPresenter owner;
    private final JSONObject result;

    private ScoreUpdateAction(ParagraphPresenter owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    public static UIThreadUtil.OnMainAction create(ParagraphPresenter owner, JSONObject result) {
        return new ScoreUpdateAction(owner, result);
    }

    @Override
    public void action() {
        // Needs currentIndex to be below items.size() when it runs.
        TaskItem currentItem = owner.items.get(owner.currentIndex);
        currentItem.score = InteractiveJsonParser.getOverallScore(result);
        currentItem.displayText = InteractiveJsonParser.buildDetailSpanned(result);
        currentItem.note = result.toString();
        owner.currentIndex++;
        currentItem.playable = false;
        owner.playCurrent();
    }
}
