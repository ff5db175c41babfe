/*
 * Shows a sample view and two buttons whose listeners come from the SkinPeelerClickHandler
 * factories, each built with this activity. Applying hands the sample view to ButtonStyler's
 * default style, and clearing sets the sample's background to null.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.example.ui.image.ButtonStyler;
import com.galnerex.youxue.R;

/**
 * Developer screen: puts the app's button skin (ButtonStyler, as BaseActivity does) on a sample view and takes it off.
 */
public class SkinPeelerActivity extends BaseDevelopActivity {

    private View sampleView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SkinPeelerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_skin_peeler);
        initToolbar(0, true).setTitle("Skin peeler");
        sampleView = findViewById(R.id.skin_sample);
        findViewById(R.id.skin_apply).setOnClickListener(SkinPeelerClickHandler1.create(this));
        findViewById(R.id.skin_clear).setOnClickListener(SkinPeelerClickHandler2.create(this));
    }

    void applySkin(View view) {
        // Styles sampleView, not the clicked view that is passed in.
        ButtonStyler.getInstance().applyDefaultStyle(this, sampleView);
    }

    void clearSkin(View view) {
        // Clearing removes only the background; any other change the styler made stays in place.
        ViewCompat.setBackground(sampleView, null);
    }
}
