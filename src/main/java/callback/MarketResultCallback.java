/*
 * Receives a parsed ad list on success, or the error details on failure, each with its request
 * tag.
 */
package callback;

import com.briderel.model.MarketBean;

import java.util.List;

/**
 * 广告位数据回调
 */
public interface MarketResultCallback {
    void onMarketLoaded(List<MarketBean> marketList, String tag);

    void errorCallBack(String errorTag, String errorCode, String errorMessageId, String errorMessage);
}
