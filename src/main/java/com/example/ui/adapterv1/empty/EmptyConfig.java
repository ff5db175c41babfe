/*
 * Plain holder for the values an EmptyState binds into a row: logo drawable, tips as a resource or
 * as text, and an optional click listener for the row's button.
 */
package com.example.ui.adapterv1.empty;

import android.view.View;

import com.example.ui.R;

public class EmptyConfig {
    public int logoRes;
    public int tipsRes;
    public String tips;
    public View.OnClickListener listener;

    private static EmptyConfig create(int logo, int tipsRes) {
        EmptyConfig emptyConfig = new EmptyConfig();
        emptyConfig.logoRes = logo;
        emptyConfig.tipsRes = tipsRes;
        return emptyConfig;
    }

    public static EmptyConfig createMockConfig() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_tips_no_mock_record);
    }
}
