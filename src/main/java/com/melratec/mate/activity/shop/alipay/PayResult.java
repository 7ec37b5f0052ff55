package com.melratec.mate.activity.shop.alipay;

import java.util.Map;

/**
 * Reads the result map that the Alipay PayTask returns: "resultStatus" ("9000" is paid) and
 * "result", the signed text to verify.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
