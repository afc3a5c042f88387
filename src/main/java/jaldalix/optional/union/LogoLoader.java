package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the game's logo: the image at the url, or the built-in one when there is no url (or it
 * fails to load).
 */
public final class LogoLoader {
    private LogoLoader() {
    }

    public static void load(Context context, ImageView view, String url, int fallbackRes) {
        if (context == null || view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(fallbackRes);
        } else {
            Glide.with(context).load(url).error(fallbackRes).into(view);
        }
    }

    public static void loadLogo(Context context, ImageView view, String url, int fallbackRes) {
        load(context, view, url, fallbackRes);
    }

    public static void loadImage(Context context, ImageView view, String url, int fallbackRes) {
        load(context, view, url, fallbackRes);
    }
}
