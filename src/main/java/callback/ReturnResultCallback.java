/*
 * Receives each parsed server reply together with the tag of its request.
 */
package callback;

import com.briderel.model.ReturnBean;

/**
 * 接口返回回调
 */
public interface ReturnResultCallback {
    void onReturnBeanLoaded(ReturnBean returnBean, String tag);
}
