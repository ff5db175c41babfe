/*
 * Binds one RolePlayMessage into a chat-style row that has a "mine" half and an "other" half. The
 * half is chosen by whether the message's role equals the controller's current role. Text and text
 * colour are set first, then the side-specific part. For the user's own line, scoreJson picks
 * between a record button (null) and a score display (non-null); for the other role only the
 * bubble is styled. The play icon is set last for both sides, and the recording path depends on
 * message.recording, message.replayable and whether the progress widget is already running.
 */
package com.galnerex.interactive.ui.roleplay;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.example.ui.widget.RecordProgress2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

import java.util.List;

import org.json.JSONObject;

public class RolePlayItemHandler implements
        ItemTypeDelegate<RolePlayMessage> {

    @Override
    public void handlerWayForItem(
            RolePlayMessage message, ItemAdapter.ItemHolder holder, int index) {
        bindItem(message, holder, index);
    }

    @Override
    public int getItemType(List mTList, int index) {
        return AppResources.InteractiveLayout.item_layout_role_play;
    }

    public void bindItem(final RolePlayMessage message, ItemAdapter.ItemHolder holder, int position) {
        LogUtils.error(holder.getItemView().toString());
        // Both halves live in the same layout; each bind shows exactly one and hides the other.
        View mView = holder.getView(AppResources.IdIds.id_role_play_me);
        View themView = holder.getView(AppResources.IdIds.id_role_play_other);
        // 绑定文本
        bindContent(message, holder);
        // 绑定交替角色
        if (message.isMine()) {
            // Role labels are set on each bind because the row view may have held a different
            // speaker before.
            TextView meTv = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_me_head_tv);
            meTv.setText(message.role);
            mView.setVisibility(View.VISIBLE);
            themView.setVisibility(View.GONE);
            // 绑定录音
            // 包装布局
            final FrameLayout record_fl = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_record_fl);
            final Space record_space = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_record_space);
            final RecordProgress2 progress = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_record);
            // Reapplied on every bind because the widget may come from any earlier row.
            progress.setAutoCancel(false);
            // 分数
            final TextView record_sc = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_record_score);

            // A null scoreJson selects the record button; a non-null one hides the button and
            // shows the score and scored sentence instead.
            JSONObject scoreJson = message.scoreJson;
            // 绑定气泡颜色
            bindMeBubble(message, holder);
            if (scoreJson == null) {
                // 分数布局
                record_sc.setVisibility(View.GONE);
                // 录音
                progress.setVisibility(View.VISIBLE);
                // 给录音按钮绑定事件
                progress.setOnClickListener(RolePlayRecordClick.create(progress, message));
                // recordDuration comes from InteractiveJsonParser.estimateDuration on the sentence
                // text (see fromSentence) and is handed to the widget as its progress time.
                long duration = message.recordDuration;
                LogUtils.error("录音时间: " + duration);
                // 设置时间
                progress.setProgressTime(duration);

                // 取消记录
                progress.setProgressCallbackListener(new RecordProgress2
                        .ProgressCallback() {
                    // Start needs no state change here; only the cancel callback updates the
                    // message.
                    @Override
                    public void onStart() {

                    }

                    // Clears recording on the message itself, so a later rebind of this row takes
                    // the replayable or not-ready path instead of the recording path.
                    @Override
                    public void onCancel() {
                        LogUtils.error("stop record endProgress");
                        message.recording = false;
                        // 停止录音效果
                        progress.startAnimation();
                    }
                });
                // 设置Progress图标和模式
                boolean b = message.recording && !progress.isRunning();
                LogUtils.error(message.toString() + "  b:" + b + "   " + message.recording
                        + "    " + progress.isRunning());
                // While recording, the filled bubble is forced, overriding whatever bindMeBubble
                // chose a few lines above from speechResult.
                if (message.recording) {
                    setMeBubble(holder);
                    // 正在录音
                    if (progress.isRunning()) {
                        // 直接显示
                        progress.setVisibility(View.VISIBLE);
                        // The widget is already animating, so only visibility is restored;
                        // restarting it would reset a running circle.
                        record_fl.setVisibility(View.VISIBLE);
                        record_space.setVisibility(View.VISIBLE);
                    } else {
                        // A widget that is not animating, for example a recycled view or a row
                        // rebound mid-recording, gets its circle restarted so the in-progress
                        // recording still shows.
                        progress.startCircle();
                        record_fl.setVisibility(View.VISIBLE);
                        record_space.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.VISIBLE);

                    }
                } else if (message.replayable) {
                    // 可回放
                    record_fl.setVisibility(View.VISIBLE);
                    // Replayable lines keep the wrapper and spacer visible but end any running
                    // animation.
                    record_space.setVisibility(View.VISIBLE);
                    // Posted, not called directly, so the cancel runs after this bind returns and
                    // clears animation state left on the widget by a previous row.
                    progress.post(ProgressResetRunnable.create(progress));
                    progress.setVisibility(View.VISIBLE);
                } else {
                    // 录音未准备好
                    record_fl.setVisibility(View.GONE);
                    // Only the wrapper and spacer are hidden; progress itself was made visible
                    // above and is not changed here.
                    record_space.setVisibility(View.GONE);
                }
            } else {
                // bindScore repeats the spacer and progress visibility changes and also cancels
                // the progress animation.
                record_fl.setVisibility(View.VISIBLE);
                record_space.setVisibility(View.VISIBLE);
                record_sc.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                // 绑定分数
                bindScore(message, holder, scoreJson);
            }
        } else {
            TextView theirTv = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_other_head_tv);
            theirTv.setText(message.role);
            mView.setVisibility(View.GONE);
            themView.setVisibility(View.VISIBLE);
            // Other-side lines get no record or score views; only the bubble reflects the playing
            // state.
            bindOtherBubble(message, holder);
        }
        // 绑定播放图标
        bindPlayingIcon(message, holder);
    }


    /**
     * Shows the score text and the scored sentence. Cached scoreText and contentSpan are used when
     * present; otherwise both are rebuilt from scoreJson. The rebuilt spans are not stored back on
     * the message, so they are rebuilt on every bind while the caches stay null.
     */
    private void bindScore(RolePlayMessage message,
                           ItemAdapter.ItemHolder holder, JSONObject scoreJson) {
        RecordProgress2 progress = holder.getView(AppResources.IdIds
                .id_interactive_role_play_record);
        progress.cancelAnimation();
        progress.setVisibility(View.GONE);
        Space record_space = holder.getView(AppResources.IdIds
                .id_interactive_role_play_record_space);
        record_space.setVisibility(View.VISIBLE);
        TextView record_sc = holder.getView(AppResources.IdIds
                .id_interactive_role_play_record_score);
        if (message.scoreText != null) {
            record_sc.setText(message.scoreText);
        } else {
            // 填充分数
            int averageScore = InteractiveJsonParser.getOverallScore(scoreJson);
            String txtScore = XSResourceUtil
                    .getString(AppResources.InteractiveString.txt_interactive_score,
                            averageScore);
            SpannableString spannableString = new
                    SpannableString(txtScore);
            // The spans stop one character short of the end; for a 3-character string they cover
            // characters 0 and 1, and the last character keeps the default style.
            int length = String.valueOf(txtScore).length() - 1;
            String font = "default-bold";
            TypefaceSpan typefaceSpan = new TypefaceSpan(font);
            spannableString.setSpan(typefaceSpan, 0, length, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // 20 with dip=true means 20dp, so the pixel size scales with screen density.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
            spannableString.setSpan(sizeSpan, 0, length, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // 等级颜色
            int record_score_color;
            // Bands: 85 and above uses grade 3, 60 to 84 uses grade 2, below 60 uses grade 1. For
            // example, 72 fails the first test, passes the second and uses color_answer_grade_2.
            if (averageScore >= 85) {
                record_score_color = AppResources.ColorIds.color_answer_grade_3;
            } else if (averageScore >= 60) {
                record_score_color = AppResources.ColorIds.color_answer_grade_2;
            } else {
                record_score_color = AppResources.ColorIds.color_answer_grade_1;
            }
            ForegroundColorSpan colorSpanScore = new
                    ForegroundColorSpan(XSResourceUtil.getColor
                    (record_score_color));
            spannableString.setSpan(colorSpanScore, 0, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            record_sc.setText(spannableString);
            // Only this branch sets visibility; with a cached scoreText the view keeps the VISIBLE
            // set by the caller.
            record_sc.setVisibility(View.VISIBLE);
        }

        TextView meContentTv = holder.getView(AppResources.IdIds
                .id_interactive_role_play_me_content_tv);

        // A cached span replaces the plain sentence that bindContent set earlier in this bind.
        if (message.contentSpan != null) {
            meContentTv.setText(message.contentSpan);
        } else {
            // 文本
            Spanned spannedContent = InteractiveJsonParser.buildSentenceSpanned
                    (scoreJson);
            // An empty built span leaves the plain sentence from bindContent in place.
            if (!TextUtils.isEmpty(spannedContent)) {
                meContentTv.setText(spannedContent);
            }
        }
    }


    /**
     * Picks the content view for the message's side. Playing or recording lines use the main text
     * colour and all others the dimmer description colour, so the active line stands out in the
     * list.
     */
    private void bindContent(RolePlayMessage data, ItemAdapter
            .ItemHolder holder) {
        TextView contentTv;
        if (data.isMine()) {
            contentTv = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_me_content_tv);
        } else {
            contentTv = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_other_content_tv);
        }

        // 播放状态
        if (data.playing || data.recording) {
            contentTv.setTextColor(XSResourceUtil
                    .getColor(AppResources.ColorIds.color_common_text));
        } else {
            contentTv.setTextColor(XSResourceUtil
                    .getColor
                            (AppResources.ColorIds.color_common_text_desc));
        }
        contentTv.setText(data.sentence);
    }

    /**
     * Always sets the filled bubble, whatever speechResult holds; used while recording.
     */
    private void setMeBubble(ItemAdapter.ItemHolder holder) {
        View me_content_ll = holder.getView(AppResources.IdIds
                .id_interactive_role_play_me_content_ll);
        Drawable lightPlayBg = XSResourceUtil.getDrawableCompat(AppResources
                .DrawableIds.ic_bg_msg_me_fill);
        XSResourceUtil.setViewBackGround(me_content_ll, lightPlayBg);
    }

    /**
     * Runs before the recording check in bindItem, so setMeBubble can still replace the background
     * it sets.
     */
    private void bindMeBubble(RolePlayMessage message, ItemAdapter.ItemHolder holder) {
        View me_content_ll = holder.getView(AppResources.IdIds
                .id_interactive_role_play_me_content_ll);
        int res;
        // 是否有语音识别文本
        if (!TextUtils.isEmpty(message.speechResult)) {
            res = AppResources.DrawableIds.ic_bg_msg_me_fill;
        } else {
            res = AppResources.DrawableIds.ic_bg_msg_me_empty;
        }
        // 背景色
        Drawable lightPlayBg = XSResourceUtil.getDrawableCompat(res);
        XSResourceUtil.setViewBackGround(me_content_ll, lightPlayBg);
    }

    private void bindOtherBubble(RolePlayMessage data, ItemAdapter
            .ItemHolder holder) {
        View other_content_ll = holder.getView(AppResources.IdIds
                .id_interactive_role_play_other_content_ll);
        // 设置他们正在播放的颜色
        if (!data.playing) {
            // Not playing gets the filled left bubble; playing gets the hollow one tinted with the
            // primary colour.
            int res = AppResources.DrawableIds.ic_bg_msg_left_fill;
            Drawable howPlayBg = XSResourceUtil.getDrawableCompat(res);
            XSResourceUtil.setViewBackGround(other_content_ll, howPlayBg);
        } else {
            // 正在播放
            int res = AppResources.DrawableIds.ic_bg_msg_left_empty;
            Drawable leftHollowBg = XSResourceUtil.getDrawableCompat(res);
            XSResourceUtil.setDrawablesTint(leftHollowBg,
                    AppResources.ColorIds.colorPrimary);
            XSResourceUtil.setViewBackGround(other_content_ll, leftHollowBg);
        }
    }

    /**
     * Chooses the icon view for the message's side, then shows the playing image or the static
     * head image.
     */
    private void bindPlayingIcon(RolePlayMessage message, ItemAdapter.ItemHolder holder) {
        SimpleDraweeView playIcon;
        if (message.isMine()) {
            playIcon = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_me_playing_sdv);
        } else {
            playIcon = holder.getView(AppResources.IdIds
                    .id_interactive_role_play_playing_sdv);
        }
        // While playing, the playing resource goes through ImageLoader.
        if (message.playing) {
            ImageLoader.getInstance().loadResource(playIcon, AppResources.DrawableIds
                    .ic_interactive_playing, true);
        } else {
            // Setting the static image directly replaces a playing image left on a recycled view.
            playIcon.setImageResource(AppResources.DrawableIds
                    .ic_bg_msg_head);
        }
    }
}
