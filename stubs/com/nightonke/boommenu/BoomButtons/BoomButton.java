// Stand-in for the Boom Menu library's BoomButton (com.nightonke:boommenu), which is not served.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.TextView;

/**
 * One entry of a boom menu, as handed to OnBoomListener.onClicked.
 */
public class BoomButton extends TextView {
    protected BoomButton(Context context) {
        super(context);
    }
}
