/*
 * Reads the two entries from the map the Alipay SDK returns; a missing key leaves its field null.
 */
package com.gartadex.dog.utils.payutils;

import java.util.Map;

/**
 * Alipay's answer: resultStatus ("9000" is paid) and result.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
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
