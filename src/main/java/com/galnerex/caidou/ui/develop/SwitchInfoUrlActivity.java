/*
 * Fills a radio group with two base addresses, the release one from AppConstants and the API
 * address from AppHolder, and checks the one equal to the current base URL. A change of selection,
 * delivered through the SwitchInfoUrlCheckedListener factory, reads the address back from the
 * button's label. It then writes it both to the app-info setting and to AppHolder's base URL, and
 * shows it in a toast.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnerex.caidou.AppConstants;
import com.galnerex.data.app.AppHolder;
import com.galnerex.youxue.R;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * Developer screen: picks the address the app configuration and the REST calls come from.
 */
public class SwitchInfoUrlActivity extends BaseDevelopActivity {

    private RadioGroup urlGroup;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SwitchInfoUrlActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_switch_info_url);
        initToolbar(0, true).setTitle("Switch info url");
        urlGroup = (RadioGroup) findViewById(R.id.switch_info_url_group);
        // Read once before the buttons are built, and used only to choose the initial check.
        String current = AppHolder.getInstance().getBaseUrl();
        for (String url : new String[]{AppConstants.releaseBaseUrl, AppHolder.getInstance().getApiBaseUrl()}) {
            RadioButton button = new RadioButton(this);
            button.setText(url);
            urlGroup.addView(button);
            // The -1 test lets only the first match be checked, so if both addresses are equal
            // only the first button is checked.
            if (url.equals(current) && urlGroup.getCheckedRadioButtonId() == -1) {
                urlGroup.check(button.getId());
            }
        }
        // Registered after the initial check, so that check does not fire handleCheckedChange.
        urlGroup.setOnCheckedChangeListener(SwitchInfoUrlCheckedListener.create(this));
    }

    void handleCheckedChange(RadioGroup group, int checkedId) {
        // The address comes from the button text, so each label must stay the exact URL.
        String url = ((RadioButton) group.findViewById(checkedId)).getText().toString();
        AppConfigHelper.instance().setAppInfoUrl(url);
        // UserApiManager.getRetrofit reads this value on every call, so its next request uses the
        // new address.
        AppHolder.getInstance().setBaseUrl(url);
        ToastUtils.showShort(url);
    }
}
