/*
 * Static helpers for a modal progress dialog and for hiding the soft keyboard.
 */
package com.briderel.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 对话框与软键盘
 */
public class DialogUtil {
    /**
     * 显示并返回进度框
     */
    public static ProgressDialog showProgressDialog(Context context) {
        // Returned so the caller can later pass it to dismissDialog.
        return ProgressDialog.show(context, null, "请稍候…");
    }

    public static void dismissDialog(Dialog dialog) {
        // A null or already hidden dialog is ignored, so dismissing twice does nothing more.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
