/*
 * Watches password text to toggle the clear-password icon and the next-button style.
 */
package com.briderel.activity.usercenter.account;

/**
 * 密码输入监听
 */
class PasswordTextWatcher extends InputFieldListener {
    PasswordTextWatcher(PersonalCenterAccountSettingActivity screen) {
        super(screen, screen.passwordInput, screen.clearPasswordButton);
    }
}
