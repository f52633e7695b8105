/*
 * Drives a one-second countdown on the main looper and reports each remaining second to the
 * registered listener. The running flag is checked at every tick, so clearing it stops the chain
 * at the next step.
 */
package com.briderel.controller.service;

import android.os.Handler;
import android.os.Looper;

import callback.CountdownListener;

/**
 * 公共服务：倒计时
 */
public class CommonService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener countdownListener;
    private boolean countdownRunning;

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void setCountdownRunning(boolean countdownRunning) {
        this.countdownRunning = countdownRunning;
    }

    /**
     * 在主线程每秒报告一次剩余秒数，到 0 时报告 -1；停止运行后不再报告
     */
    public void startCountdown(final long seconds, final String tag) {
        // Example: startCountdown(60) reports 60, then 59 a second later, and so on down to 1. At
        // 60 s it reports -1 and posts nothing more.
        if (countdownRunning) {
            countdownListener.onUpdateDownCountTime(seconds > 0 ? seconds : -1, tag);
            if (seconds > 0) {
                handler.postDelayed(() -> startCountdown(seconds - 1, tag), 1000);
            }
        }
    }
}
