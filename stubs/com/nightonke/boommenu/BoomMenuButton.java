// Stand-in for the Boom Menu library's BoomMenuButton (com.nightonke:boommenu), which is not served.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

/**
 * A "more" button. Tapped, it drops down a column with one entry per added builder and reports
 * the chosen entry (or a tap outside) to the OnBoomListener. A caller's own setOnClickListener
 * replaces this behaviour.
 */
public class BoomMenuButton extends ImageView {
    private final ArrayList<HamButton.Builder> builders = new ArrayList<HamButton.Builder>();
    /**
     * This stays HAM_5 and nothing changes it. The real button takes it from its layout or from
     * setPiecePlaceEnum. Here every added builder is shown, even past five.
     */
    private final PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.HAM_5;
    private OnBoomListener onBoomListener;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null)
            setImageResource(android.R.drawable.ic_menu_more);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void clearBuilders() {
        builders.clear();
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    private void boom() {
        if (builders.isEmpty())
            return;
        final OnBoomListener listener = onBoomListener;
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popup = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        final boolean[] chosen = {false};
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final HamButton button = builders.get(i).build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosen[0] = true;
                    listener.onClicked(index, button);
                    listener.onBoomWillHide();
                    popup.dismiss();
                }
            });
            column.addView(button);
        }
        // Runs for every way the column closes: an entry tapped, a tap outside, or BACK.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!chosen[0]) {
                    listener.onBackgroundClick();
                    listener.onBoomWillHide();
                }
                listener.onBoomDidHide();
            }
        });
        listener.onBoomWillShow();
        popup.showAsDropDown(this);
        listener.onBoomDidShow();
    }
}
