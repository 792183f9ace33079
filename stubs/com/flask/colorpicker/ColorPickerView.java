package com.flask.colorpicker;

import android.content.Context;
import unnamed.ColorChangedListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the QuadFlask color picker library, which is not served: a wheel of colour dots in
 * density rings, hue going round and saturation growing outwards from white in the middle. A touch
 * selects the nearest dot's colour.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    public WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    public int density = 10;
    public int selectedColor = Color.WHITE;
    public ColorChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float ringGap() {
        return Math.min(getWidth(), getHeight()) / 2f / density;
    }

    private static int dotsInRing(int ring) {
        return ring == 0 ? 1 : ring * 6;
    }

    private int colorAt(int ring, int dot) {
        return Color.HSVToColor(new float[]{dot * 360f / dotsInRing(ring), ring / (density - 1f), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = ringGap(), cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int ring = 0; ring < density; ring++) {
            // FLOWER dots grow towards the rim; CIRCLE dots are all one size.
            float radius = wheelType == WHEEL_TYPE.FLOWER ? gap * (0.2f + 0.3f * ring / density) : gap * 0.4f;
            for (int dot = 0; dot < dotsInRing(ring); dot++) {
                double angle = 2 * Math.PI * dot / dotsInRing(ring);
                float x = cx + (float) Math.cos(angle) * ring * gap, y = cy + (float) Math.sin(angle) * ring * gap;
                int color = colorAt(ring, dot);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(x, y, radius, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle(x, y, radius + 2, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / ringGap()));
        double angle = (Math.atan2(dy, dx) + 2 * Math.PI) % (2 * Math.PI);
        int dot = (int) Math.round(angle / (2 * Math.PI) * dotsInRing(ring)) % dotsInRing(ring);
        int color = colorAt(ring, dot);
        if (color != selectedColor) {
            selectedColor = color;
            if (listener != null)
                listener.onColorChanged(color);
            invalidate();
        }
        return true;
    }
}
