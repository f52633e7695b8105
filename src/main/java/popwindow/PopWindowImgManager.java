/*
 * Starts a Picasso fetch for each URL, which downloads into its cache without displaying anything;
 * a null list throws.
 */
package popwindow;

import android.content.Context;

import com.google.inject.Inject;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 弹窗图片预加载
 */
public class PopWindowImgManager {
    @Inject
    private Context context;

    public void preloadImages(List<String> urls) {
        for (String url : urls) {
            Picasso.with(context).load(url).fetch();
        }
    }
}
