/*
 * Watches verify-code text; with no icon, each change only re-evaluates the next button.
 */
package com.briderel.activity.usercenter.account;

/**
 * 验证码输入监听（无清除图标）
 */
class VerifyCodeTextWatcher extends InputFieldListener {
    VerifyCodeTextWatcher(PersonalCenterAccountSettingActivity screen) {
        super(screen, screen.verifyCodeInput, null);
    }
}
