/*
 * Same binding as PhoneFocusListener; the views are read at construction, not later.
 */
package com.briderel.activity.usercenter.account;

/**
 * 手机号输入监听
 */
class PhoneTextWatcher extends InputFieldListener {
    PhoneTextWatcher(PersonalCenterAccountSettingActivity screen) {
        super(screen, screen.phoneInput, screen.clearPhoneButton);
    }
}
