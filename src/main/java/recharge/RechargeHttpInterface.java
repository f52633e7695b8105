/*
 * Blocking request for recharge types using the current static access token; it returns the raw
 * reply text, or "" when the request fails.
 */
package recharge;

import com.briderel.constants.AppConstants;
import com.google.inject.Inject;

import httpapi.HttpApiConstants;
import httpapi.HttpCommonInterfance;

/**
 * 充值接口
 */
public class RechargeHttpInterface {
    @Inject
    private HttpCommonInterfance httpCommonInterfance;

    /**
     * 获取充值方式，返回接口应答原文
     */
    public String getRechargeTypes() {
        return httpCommonInterfance.post(HttpApiConstants.API_URL, "command", "rechargeTypes", "accessToken", AppConstants.accessToken);
    }
}
