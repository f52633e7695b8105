package com.briderel.constants;

/**
 * 全局常量
 */
public class AppConstants {
    /** 登录成功后设置的通行证 */
    public static String accessToken = "";
    /** 登录后是否获取投注站点 */
    public static boolean betSitesEnabled = true;
    /** 弹窗消息结果中消息列表的键 */
    public static final String alertMsgListKey = "alertMsgList";
}
