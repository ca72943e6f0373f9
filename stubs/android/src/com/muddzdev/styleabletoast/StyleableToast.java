/*
 * Stand-in for StyleableToast (not served by any registry here), with only the members the app
 * calls. It shows a plain android.widget.Toast with the text; the style's look is not rendered.
 */
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.widget.Toast;

public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Context context, String text, int length) {
        toast = Toast.makeText(context, text, length);
    }

    public static StyleableToast makeText(Context context, String text, int length) {
        return new StyleableToast(context, text, length);
    }

    public static StyleableToast makeText(Context context, String text, int length, int style) {
        return new StyleableToast(context, text, length);
    }

    public void show() {
        toast.show();
    }
}
