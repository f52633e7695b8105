/*
 * Sends form-encoded POST requests and returns the reply body as text, or "" on any failure. The
 * named methods fix the parameter list for one command. postInBackground runs post on an
 * AsyncTask, parses the reply into a ReturnBean and delivers it with its tag on the main thread.
 * The services reach the network through it.
 */
package httpapi;

import android.os.AsyncTask;

import com.briderel.model.ReturnBean;
import com.briderel.util.JsonUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import callback.ReturnResultCallback;

/**
 * 公共接口：以表单 POST 请求 command 及其参数，返回 JSON 应答 {errorCode, message, result}
 */
public class HttpCommonInterfance {

    public String getSecurityCode(String url, String command, String phone, String userNo, String accessToken) {
        return post(url, "command", command, "phone", phone, "userNo", userNo, "accessToken", accessToken);
    }

    public String bindAccount(String url, String command, String phone, String password, String verifyCode, String userNo, String accessToken) {
        return post(url, "command", command, "phone", phone, "password", password, "verifyCode", verifyCode, "userNo", userNo, "accessToken", accessToken);
    }

    /**
     * 获取用户全部弹窗消息
     */
    public String getAlertMessages(String userNo) {
        return post(HttpApiConstants.API_URL, "command", "alertMessages", "userNo", userNo);
    }

    /**
     * params 为成对的参数名和值；请求失败时返回 ""
     */
    public String post(String url, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            // Names are appended as given and only values are URL-encoded. Null values become
            // empty, so ("command","userAccount","userNo",null) gives command=userAccount&userNo=.
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // This call blocks. Android refuses network access on the main thread, and an HTTP
            // error status makes getInputStream throw; both end in the catch and return "".
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 在后台请求，应答（请求失败时为空的 ReturnBean）在主线程交给 callback
     */
    public void postInBackground(final ReturnResultCallback callback, final String tag, final String... params) {
        // execute() queues on AsyncTask's shared serial executor, so background requests run one
        // at a time.
        new AsyncTask<Void, Void, ReturnBean>() {
            @Override
            protected ReturnBean doInBackground(Void... none) {
                ReturnBean returnBean = JsonUtil.fromJson(post(HttpApiConstants.API_URL, params), ReturnBean.class);
                // An empty reply parses to null and is replaced by an empty bean, so callbacks
                // never receive null.
                return returnBean == null ? new ReturnBean() : returnBean;
            }

            @Override
            protected void onPostExecute(ReturnBean returnBean) {
                callback.onReturnBeanLoaded(returnBean, tag);
            }
        }.execute();
    }
}
