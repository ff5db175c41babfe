package com.ixnevel.corelib.entity;

import java.util.Map;

/**
 * Alipay's payV2 answer: resultStatus "9000" paid, "6001" cancelled, anything else failed.
 */
public class ALIPayResultEntity {
    private String resultStatus;

    public ALIPayResultEntity(Map<String, String> alipayResult) {
        if (alipayResult != null) {
            resultStatus = alipayResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
