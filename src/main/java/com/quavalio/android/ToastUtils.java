/*
 * Shows a string as a short-duration toast in the given context.
 */
package com.quavalio.android;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String str) {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.show();
    }
}
