/*
 * Shows short toasts; showMessage makes the same call under another name.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框
 */
public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }
}
