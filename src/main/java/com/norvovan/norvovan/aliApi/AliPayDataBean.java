package com.norvovan.norvovan.aliApi;

/**
 * The "result" JSON of a paid Alipay order: the response holds the order id (out_trade_no).
 */
public class AliPayDataBean {
    private Response alipay_trade_app_pay_response;

    public Response getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class Response {
        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
