/*
 * Requests the user's format table with the current static access token. On errorCode "0000" it
 * stores the result text in addInfo, using the request tag as the key. Failures store nothing and
 * are reported to no one.
 */
package com.briderel.controller.service;

import com.briderel.constants.AppConstants;
import com.google.inject.Inject;

import httpapi.HttpCommonInterfance;
import preference.PreferenceStore;

/**
 * 用户格式设置接口
 */
public class FormatSettingService {
    @Inject
    private HttpCommonInterfance httpCommonInterfance;
    @Inject
    private PreferenceStore preferenceStore;

    /**
     * 获取用户格式表，以 tag 为键保存
     */
    public void loadUserFormatTable(String tag) {
        httpCommonInterfance.postInBackground((returnBean, taskTag) -> {
            if ("0000".equals(returnBean.getErrorCode())) {
                preferenceStore.putString("addInfo", taskTag, returnBean.getResult());
            }
        }, tag, "command", "formatTable", "accessToken", AppConstants.accessToken);
    }
}
