/*
 * A row with a state icon and a label that toggles between a play look and a pause look, starting
 * in the play look.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * @Description 模拟语音widget
 */
public class MockVoiceView extends LinearLayout {

    private final Drawable stopDrawable;
    private final Drawable playDrawable;

    private ImageView stateIcon;
    private TextView descText;

    public MockVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The item layout is inflated without a parent and then added as this layout's only child.
        View v = LayoutInflater.from(context).inflate(R.layout.item_mock_voice, null);
        stateIcon = (ImageView) v.findViewById(R.id.stateIv);
        descText = (TextView) v.findViewById(R.id.descTv);

        // Both drawables are loaded once here and reused on every toggle.
        stopDrawable = context.getResources().getDrawable(R.drawable.layer_stop_circle_color_accent);
        playDrawable = context.getResources().getDrawable(R.drawable.layer_play_original_circle_color_accent);
        addView(v);

        showPlayState();
    }

    /**
     * Shows the stop drawable together with the pause label.
     */
    public void showPauseState() {
        stateIcon.setBackgroundDrawable(stopDrawable);
        descText.setText("暂停播放");
    }

    public void showPlayState() {
        stateIcon.setBackgroundDrawable(playDrawable);
        descText.setText("播放原音");
    }
}
