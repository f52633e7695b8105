/*
 * Requests a user's account and routes the reply to the injected Context, which must implement
 * ResultCallback. Success goes to errorCode_SUCCESS with the whole ReturnBean; anything else goes
 * to errorCode_ERROR.
 */
package com.briderel.controller.service;

import android.content.Context;

import com.google.inject.Inject;

import httpapi.HttpCommonInterfance;
import presenter.ResultCallback;

/**
 * 用户中心接口，结果交给发起请求的页面（ResultCallback）
 */
public class UserCenterService {
    @Inject
    private Context context;
    @Inject
    private HttpCommonInterfance httpCommonInterfance;

    /**
     * 获取用户账户信息
     */
    public void requestUserAccount(String userNo, String tag) {
        // The cast runs before the request, so a Context that is not a ResultCallback throws
        // without sending anything.
        final ResultCallback callback = (ResultCallback) context;
        httpCommonInterfance.postInBackground((returnBean, taskTag) -> {
            if ("0000".equals(returnBean.getErrorCode())) {
                callback.errorCode_SUCCESS(returnBean, taskTag);
            } else {
                callback.errorCode_ERROR(taskTag, returnBean.getErrorCode(), "", returnBean.getMessage());
            }
        }, tag, "command", "userAccount", "userNo", userNo);
    }
}
