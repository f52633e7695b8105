/*
 * Parses a recharge-types reply and stores its result text unchanged under addInfo/rechargeTypes,
 * but only when the errorCode is "0000". Empty text parses to null and stores nothing.
 */
package com.briderel.constants;

import com.briderel.model.ReturnBean;
import com.briderel.util.JsonUtil;
import com.google.inject.Inject;

import preference.PreferenceStore;

/**
 * 充值方式：保存接口返回的充值方式列表
 */
public class RechargeTypeManager {
    @Inject
    private PreferenceStore preferenceStore;

    public void saveRechargeTypes(String resultJson) {
        ReturnBean returnBean = JsonUtil.fromJson(resultJson, ReturnBean.class);
        if (returnBean != null && "0000".equals(returnBean.getErrorCode())) {
            preferenceStore.putString("addInfo", "rechargeTypes", returnBean.getResult());
        }
    }
}
