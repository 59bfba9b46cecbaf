/*
 * Keeps one context so that callers can show a short toast with a single call, without passing the
 * context in each time.
 */
package com.in.musicringtone.player.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from the given context.
 */
public class ToastMessage {
    private final Context context;

    public ToastMessage(Context context) {
        this.context = context;
    }

    public void message(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
