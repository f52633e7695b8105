/*
 * Callback for countdown ticks; tag says which countdown is reporting.
 */
package callback;

/**
 * 倒计时回调：每次计时报告剩余秒数，结束时为 -1
 */
public interface CountdownListener {
    void onUpdateDownCountTime(long secondsLeft, String tag);
}
