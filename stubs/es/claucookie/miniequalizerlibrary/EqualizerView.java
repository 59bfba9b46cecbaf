// Stand-in for the mini equalizer library's EqualizerView (es.claucookie.miniequalizerlibrary), which is not served.
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Three bars standing on the bottom edge. While animating they take new random heights a few
 * times a second; stopped, they stay where they were.
 */
public class EqualizerView extends View {
    private static final int BAR_COUNT = 3;
    private static final long FRAME_MS = 120;

    private final float[] heights = new float[BAR_COUNT];
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            nextHeights();
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is always dark grey, and no layout attributes are read. The real view takes
        // its bar colour and animation duration from the layout.
        paint.setColor(Color.DKGRAY);
        nextHeights();
    }

    public void animateBars() {
        if (animating)
            return;
        animating = true;
        if (isAttachedToWindow())
            post(frame);
    }

    public void stopBars() {
        animating = false;
        removeCallbacks(frame);
    }

    private void nextHeights() {
        for (int i = 0; i < BAR_COUNT; i++)
            heights[i] = 0.2f + 0.8f * random.nextFloat();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating)
            post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars and gaps share the width equally: bar, gap, bar, gap, bar.
        float slot = getWidth() / (2f * BAR_COUNT - 1);
        int bottom = getHeight();
        for (int i = 0; i < BAR_COUNT; i++) {
            float left = 2 * i * slot;
            canvas.drawRect(left, bottom - heights[i] * bottom, left + slot, bottom, paint);
        }
    }
}
