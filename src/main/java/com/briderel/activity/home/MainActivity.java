package com.briderel.activity.home;

import android.app.Activity;

/**
 * 首页，捆绑帐号后按需打开
 */
public class MainActivity extends Activity {
}
