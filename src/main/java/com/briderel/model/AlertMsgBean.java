/*
 * Holds one alert message as Gson fills it from an alertMsgList entry; the fields are read-only,
 * with no setters.
 */
package com.briderel.model;

/**
 * 弹窗消息
 */
public class AlertMsgBean {
    private String location;
    private String hasread;
    private String pictureUrl;
    private String type;

    public String getLocation() {
        return location;
    }

    public String getHasread() {
        return hasread;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getType() {
        return type;
    }
}
