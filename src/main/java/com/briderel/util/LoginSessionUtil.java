/*
 * Writes the user number to addInfo/lastuserNo through a new PreferenceStore on each call.
 */
package com.briderel.util;

import android.content.Context;

import preference.PreferenceStore;

/**
 * 登录记录
 */
public class LoginSessionUtil {
    /**
     * 记下本次登录的用户编号，下次登录时据此判断是否换了用户
     */
    public static void recordLogin(Context context, String userNo) {
        new PreferenceStore(context).putString("addInfo", "lastuserNo", userNo);
    }
}
