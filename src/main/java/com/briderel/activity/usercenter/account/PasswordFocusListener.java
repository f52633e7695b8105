/*
 * Binds InputFieldListener to the password input and clear-password icon as they stand at
 * construction.
 */
package com.briderel.activity.usercenter.account;

/**
 * 密码焦点监听
 */
class PasswordFocusListener extends InputFieldListener {
    PasswordFocusListener(PersonalCenterAccountSettingActivity screen) {
        super(screen, screen.passwordInput, screen.clearPasswordButton);
    }
}
