/*
 * Reads the isMarketHidden switch and stores alert messages as raw JSON, both in the addInfo
 * preferences.
 */
package com.briderel.util;

import com.google.inject.Inject;

import preference.PreferenceStore;

/**
 * 公共方法
 */
public class PublicMethod {
    @Inject
    private PreferenceStore preferenceStore;

    /**
     * 是否隐藏广告位（保存的开关，默认显示）
     */
    public boolean isMarketHidden() {
        return preferenceStore.getBoolean("addInfo", "isMarketHidden", false);
    }

    public void saveAlertMessages(String messageListJson) {
        preferenceStore.putString("addInfo", "alertMessages", messageListJson);
    }
}
