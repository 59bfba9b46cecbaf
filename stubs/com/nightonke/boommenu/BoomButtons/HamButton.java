// Stand-in for the Boom Menu library's HamButton and its Builder (com.nightonke:boommenu), which is not served.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A full-width text entry: the builder's text, height and gravity, and the highlighted colour
 * behind it while pressed.
 */
public class HamButton extends BoomButton {

    private HamButton(Context context, Builder builder) {
        super(context);
        setText(builder.normalTextRes);
        setHeight(builder.buttonHeight);
        setGravity(builder.textGravity);
        // Text colour is fixed dark grey in this stub, while the library's builder takes a normal
        // text colour.
        setTextColor(Color.DKGRAY);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth(padding * 12);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(builder.highlightedColor));
        // The unpressed background is fixed white here, whereas the library's builder sets it from
        // a normal colour.
        background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        setBackground(background);
    }

    public static class Builder {
        private int normalTextRes;
        private int buttonHeight;
        private int highlightedColor;
        private int textGravity;

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        /** Height in pixels. */
        public Builder buttonHeight(int buttonHeight) {
            this.buttonHeight = buttonHeight;
            return this;
        }

        public Builder highlightedColor(int highlightedColor) {
            this.highlightedColor = highlightedColor;
            return this;
        }

        public Builder textGravity(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        public HamButton build(Context context) {
            return new HamButton(context, this);
        }
    }
}
