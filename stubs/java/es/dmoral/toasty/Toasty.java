// Stand-in for Toasty, which no registry here serves: each call returns the platform Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/** Stand-in: styled toasts as plain platform toasts with the same text. */
public class Toasty {
    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
