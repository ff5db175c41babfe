// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is not served). No Alipay client
// exists here: every payment answers unpaid ("6001", user cancelled) unless a test's own call sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String answer = "6001";

    public PayTask(Activity activity) {
    }

    /** Test hook only: the resultStatus the next payments answer with. */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "");
        result.put("memo", "6001".equals(answer) ? "用户取消" : "");
        return result;
    }
}
