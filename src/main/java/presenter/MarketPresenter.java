/*
 * Forwards an ad list to ResultCallback's list overload; the raw List cast lets a List of
 * MarketBean pass as a List of BaseBean.
 */
package presenter;

import com.briderel.model.MarketBean;

import java.util.List;

/**
 * 广告位展示辅助类：把广告列表交给页面
 */
public class MarketPresenter {
    private final ResultCallback resultCallback;

    public MarketPresenter(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void showMarket(List<MarketBean> marketList, String tag, String type) {
        resultCallback.errorCode_SUCCESS((List) marketList, tag);
    }
}
