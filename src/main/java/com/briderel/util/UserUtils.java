/*
 * Serializes the whole UserBean, including the nested account bean, to JSON under addInfo/user;
 * Gson leaves out null fields.
 */
package com.briderel.util;

import com.briderel.model.UserBean;
import com.google.gson.Gson;
import com.google.inject.Inject;

import preference.PreferenceStore;

/**
 * 保存登录用户
 */
public class UserUtils {
    @Inject
    private PreferenceStore preferenceStore;

    public void saveUser(UserBean userBean) {
        preferenceStore.putString("addInfo", "user", new Gson().toJson(userBean));
    }
}
