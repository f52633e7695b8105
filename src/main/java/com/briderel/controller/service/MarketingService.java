/*
 * Requests the ads for one position in the background. The reply goes to the registered
 * MarketResultCallback on the main thread, parsed from the "list" key of the result when the
 * request succeeds.
 */
package com.briderel.controller.service;

import com.briderel.model.MarketBean;
import com.briderel.util.JsonUtil;
import com.google.inject.Inject;

import callback.MarketResultCallback;
import httpapi.HttpCommonInterfance;

/**
 * 广告位接口
 */
public class MarketingService {
    @Inject
    private HttpCommonInterfance httpCommonInterfance;
    private MarketResultCallback marketCallback;

    /**
     * Must be set before loadMarket's reply arrives, because the reply handler reads this field at
     * delivery time, not at request time.
     */
    public void setMarketCallback(MarketResultCallback marketCallback) {
        this.marketCallback = marketCallback;
    }

    /**
     * 获取广告位 position 的广告列表，在主线程交给 marketCallback
     */
    public void loadMarket(String tag, String position) {
        httpCommonInterfance.postInBackground((returnBean, taskTag) -> {
            if ("0000".equals(returnBean.getErrorCode())) {
                marketCallback.onMarketLoaded(JsonUtil.fromJsonArray(returnBean.getResult(), MarketBean.class, "list"), taskTag);
            } else {
                // A failed request arrives as an empty ReturnBean, so the code and message passed
                // here are null.
                marketCallback.errorCallBack(taskTag, returnBean.getErrorCode(), "", returnBean.getMessage());
            }
        }, tag, "command", "market", "position", position);
    }
}
