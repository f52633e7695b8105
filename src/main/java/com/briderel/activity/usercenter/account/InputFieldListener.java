/*
 * One listener per input serves as both its text watcher and its focus listener. Every event first
 * updates that input's clear icon, then re-evaluates the shared next button from all three inputs
 * on the screen. In ShenHe style the button is left alone.
 */
package com.briderel.activity.usercenter.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nibbana.classroomc.R;

/**
 * 手机号、密码、验证码输入框共用的监听：清除图标只在输入框有内容时显示（失去焦点时隐藏），
 * 三项都填写后下一步按钮换成可点击的样式
 */
class InputFieldListener implements TextWatcher, View.OnFocusChangeListener {
    private final PersonalCenterAccountSettingActivity screen;
    private final EditText field;
    private final ImageView clearIcon;

    InputFieldListener(PersonalCenterAccountSettingActivity screen, EditText field, ImageView clearIcon) {
        this.screen = screen;
        this.field = field;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on any text change, focused or not, so a programmatic setText also shows the icon;
        // setting "" hides it again.
        showClearIcon(s.length() > 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the icon even when text remains; regaining focus shows it again only
        // if the field is non-empty.
        showClearIcon(hasFocus && field.length() > 0);
    }

    /**
     * A null clearIcon, as for the verify-code input, skips the icon but still refreshes the next
     * button.
     */
    private void showClearIcon(boolean show) {
        if (clearIcon != null) {
            clearIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        updateNextButton();
    }

    /**
     * 与 initView 相同的规则；ShenHe 样式下按钮保持纯色背景
     */
    void updateNextButton() {
        if (!screen.fromShenHeFlag) {
            boolean filled = screen.phoneInput.length() > 0 && screen.passwordInput.length() > 0 && screen.verifyCodeInput.length() > 0;
            screen.nextButton.setBackgroundResource(filled ? R.drawable.comm_btn_orange : R.drawable.comm_btn_orange_unclick);
        }
    }
}
