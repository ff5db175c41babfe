/*
 * Wraps the map returned by an Alipay payment, keeping its resultStatus, result and memo values.
 * Callers check getResultStatus, and toString prints all three values for logging.
 */
package com.ixnevel.corelib.entity;

import java.util.Map;

/**
 * The answer of an Alipay payment: resultStatus "9000" paid, "6001" cancelled.
 */
public class ALIPayResultEntity {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map, or any key missing from it, leaves that field null, so getResultStatus can
     * return null.
     */
    public ALIPayResultEntity(Map<String, String> alipayResult) {
        if (alipayResult != null) {
            resultStatus = alipayResult.get("resultStatus");
            result = alipayResult.get("result");
            memo = alipayResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
