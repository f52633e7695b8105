/*
 * The logged-in user as parsed from JSON and saved back by UserUtils, including the password and
 * the nested account bean.
 */
package com.briderel.model;

/**
 * 登录用户
 */
public class UserBean {
    private String userno;
    private String accessToken;
    private String password;
    /**
     * Initialized here, so getUserAccountBean() is non-null even when the parsed JSON has no such
     * key.
     */
    private UserAccountBean userAccountBean = new UserAccountBean();

    public String getUserno() {
        return userno;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserAccountBean getUserAccountBean() {
        return userAccountBean;
    }

    public void setUserAccountBean(UserAccountBean userAccountBean) {
        this.userAccountBean = userAccountBean;
    }
}
