/*
 * Binds InputFieldListener to the phone input and clear-phone icon read when constructed.
 */
package com.briderel.activity.usercenter.account;

/**
 * 手机号焦点监听
 */
class PhoneFocusListener extends InputFieldListener {
    PhoneFocusListener(PersonalCenterAccountSettingActivity screen) {
        super(screen, screen.phoneInput, screen.clearPhoneButton);
    }
}
