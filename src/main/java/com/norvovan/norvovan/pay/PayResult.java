/*
 * Pulls the status code and result text out of a payment reply map once, at construction; both
 * fields are final, and the memo entry is not kept.
 */
package com.norvovan.norvovan.pay;

import java.util.Map;

/**
 * The map Alipay's payV2 answers: resultStatus ("9000" paid, "6001" cancelled, ...), result, memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> raw) {
        // A null map gives null fields instead of throwing, so callers comparing the status should
        // expect null.
        resultStatus = raw == null ? null : raw.get("resultStatus");
        result = raw == null ? null : raw.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
