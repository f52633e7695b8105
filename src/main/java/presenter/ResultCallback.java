/*
 * Result callback on the page side, with overloads for one bean or a list; the services shown pass
 * "" as errorMessageId.
 */
package presenter;

import android.content.Context;

import com.briderel.model.BaseBean;

import java.util.List;

/**
 * 请求结果回调
 */
public interface ResultCallback {
    void errorCode_SUCCESS(BaseBean baseBean, String taskTag);

    void errorCode_SUCCESS(List<BaseBean> baseBean, String taskTag);

    void errorCode_ERROR(String errorTag, String errorCode, String errorMessageId, String errorMessage);

    Context getContext();
}
