/*
 * Gson fills these fields from each entry of a market result's list; they are exposed read-only.
 */
package com.briderel.model;

/**
 * 广告：位置、类型（"0" 文字，"1" 图片）、内容及图片地址
 */
public class MarketBean extends BaseBean {
    private String position;
    private String type;
    private String content;
    private String url;

    public String getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
