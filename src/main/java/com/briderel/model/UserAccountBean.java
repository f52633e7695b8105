/*
 * Account details nested in UserBean; mobileId is serialized with the saved user.
 */
package com.briderel.model;

/**
 * 用户账户信息
 */
public class UserAccountBean {
    private String mobileId;

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }
}
