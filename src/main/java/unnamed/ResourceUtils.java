/*
 * Resolves colours from a given context or from the application context, and parses HTML into a
 * Spanned. Each method picks the Android API call by the running SDK level.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.galmevex.app.MyApplication;

public final class ResourceUtils {
    public ResourceUtils() {
    }

    public static final int getColor(Context context, int colorRes) {
        // Below Android M the single-argument getColor is used. From M onward, the overload that
        // takes a theme is called with a null theme.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.getResources().getColor(colorRes) : context.getResources().getColor(colorRes, null);
    }

    /**
     * Same as getColor, but resolves against the application's resources instead of a caller's
     * context.
     */
    public static final int getAppColor(int colorRes) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? MyApplication.Companion.getAppContext().getResources().getColor(colorRes) : MyApplication.Companion.getAppContext().getResources().getColor(colorRes, null);
    }

    public static final Spanned fromHtml(String html) {

        // From Android N onward, the flag-taking overload is called with flags 0, which is the
        // legacy parsing mode. Older versions use the single-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, 0) : Html.fromHtml(html);
    }
}
