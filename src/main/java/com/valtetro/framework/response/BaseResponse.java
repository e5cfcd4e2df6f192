package com.valtetro.framework.response;

/**
 * Common reply {succeed, responseCode, responseMsg, data}; every field is kept as the text the
 * server sent, data included.
 */
public class BaseResponse {
    private String succeed;
    private String responseCode;
    private String responseMsg;
    private String data;

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 服务器返回 succeed 为 "true" 时操作成功
     */
    public boolean operateSuccess() {
        return "true".equals(succeed);
    }
}
