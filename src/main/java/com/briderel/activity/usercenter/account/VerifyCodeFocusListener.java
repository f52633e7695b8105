/*
 * Binds InputFieldListener to the verify-code input with a null icon, so only the button updates.
 */
package com.briderel.activity.usercenter.account;

/**
 * 验证码焦点监听（无清除图标）
 */
class VerifyCodeFocusListener extends InputFieldListener {
    VerifyCodeFocusListener(PersonalCenterAccountSettingActivity screen) {
        super(screen, screen.verifyCodeInput, null);
    }
}
