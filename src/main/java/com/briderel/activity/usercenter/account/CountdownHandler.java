/*
 * Applies countdown messages to the account-binding screen's views. A tick message shows msg.obj
 * as the remaining seconds. The finish message hides the countdown area, makes it clickable again,
 * shows the get-code button and recolors its underline for ShenHe or normal style.
 */
package com.briderel.activity.usercenter.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.nibbana.classroomc.R;

/**
 * 验证码倒计时：每次计时显示剩余秒数，结束后恢复获取验证码按钮
 */
class CountdownHandler extends Handler {
    private final PersonalCenterAccountSettingActivity screen;

    CountdownHandler(PersonalCenterAccountSettingActivity screen) {
        // Bound to the main looper, so view updates run on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PersonalCenterAccountSettingActivity.MSG_COUNTDOWN_TICK) {
            screen.countdownText.setText(String.valueOf(msg.obj));
        } else if (msg.what == PersonalCenterAccountSettingActivity.MSG_COUNTDOWN_FINISHED) {
            screen.countdownLayout.setVisibility(View.GONE);
            screen.countdownLayout.setClickable(true);
            screen.getCodeButton.setVisibility(View.VISIBLE);
            screen.getCodeLine.setBackgroundColor(screen.getResources().getColor(screen.fromShenHeFlag ? R.color.shenhe_title_bg : R.color.orange));
        }
    }
}
