/*
 * Custom view that redraws whenever setProgress stores a new value: a grey 270-degree track, a
 * blue arc from the same start, and the value as text. Every size comes from the view's width and
 * height at draw time.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc filled to the share of 100 that setProgress gives, with the number in its middle.
 */
public class ArcProgress extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width and the oval is inset by it, so a 200-pixel-wide view
        // gets a 20-pixel stroke on an oval from 20 to 180.
        float stroke = getWidth() / 10.0F;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The arc opens at the bottom: 270 degrees from lower left to lower right.
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 135.0F, 270.0F, false, paint);
        paint.setColor(Color.rgb(13, 71, 161));
        // The sweep is progress percent of 270 degrees: 50 gives 135 degrees, which ends straight
        // up.
        canvas.drawArc(bounds, 135.0F, 270.0F * progress / 100.0F, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4.0F);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline down by a third of the text size puts the number roughly in the
        // vertical middle.
        canvas.drawText(progress + "%", getWidth() / 2.0F, getHeight() / 2.0F + paint.getTextSize() / 3.0F, paint);
    }
}
