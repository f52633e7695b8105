/*
 * Requests bet sites by type and lotteryNo. On success, and only when saveToLocal is true, it
 * stores the result text in addInfo under the request tag; otherwise the reply is dropped.
 */
package com.briderel.controller.service;

import com.google.inject.Inject;

import httpapi.HttpCommonInterfance;
import preference.PreferenceStore;

/**
 * 投注站点接口
 */
public class LotteryBetSitesService {
    @Inject
    private HttpCommonInterfance httpCommonInterfance;
    @Inject
    private PreferenceStore preferenceStore;

    /**
     * 获取投注站点，saveToLocal 时以 tag 为键保存
     */
    public void loadBetSites(String tag, String type, String lotteryNo, final boolean saveToLocal) {
        httpCommonInterfance.postInBackground((returnBean, taskTag) -> {
            if (saveToLocal && "0000".equals(returnBean.getErrorCode())) {
                preferenceStore.putString("addInfo", taskTag, returnBean.getResult());
            }
        }, tag, "command", "betSites", "type", type, "lotteryNo", lotteryNo);
    }
}
