package com.briderel.activity;

import roboguice.activity.RoboActivity;

/**
 * 页面基类
 */
public class QmcBaseActivity extends RoboActivity {
}
