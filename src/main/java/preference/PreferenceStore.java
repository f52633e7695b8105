/*
 * Thin wrapper over private SharedPreferences files, chosen by name on each call, such as addInfo.
 * Writes use apply(), which updates memory at once and saves to disk later, so a read right after
 * a put sees the new value.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

/**
 * 本地存储：按文件名和键读写 SharedPreferences
 */
public class PreferenceStore {
    private final Context context;

    @Inject
    public PreferenceStore(Context context) {
        this.context = context;
    }

    private SharedPreferences file(String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putString(String fileName, String key, String value) {
        file(fileName).edit().putString(key, value).apply();
    }

    public String getString(String fileName, String key, String defValue) {
        return file(fileName).getString(key, defValue);
    }

    public void putBoolean(String fileName, String key, boolean value) {
        file(fileName).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String fileName, String key, boolean defValue) {
        return file(fileName).getBoolean(key, defValue);
    }

    /**
     * Removes every key in the named file, not just one.
     */
    public void clear(String fileName) {
        file(fileName).edit().clear().apply();
    }
}
