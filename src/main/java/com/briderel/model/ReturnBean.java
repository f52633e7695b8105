/*
 * Default construction leaves every field null, which is how postInBackground reports a failed or
 * empty request.
 */
package com.briderel.model;

/**
 * 接口返回：errorCode（"0000" 为成功）、message 及 JSON 文本 result
 */
public class ReturnBean extends BaseBean {
    private String errorCode;
    private String message;
    private String result;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
