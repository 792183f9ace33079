package com.renreto.gifforwhatsapp.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * What StickerView and BubbleTextView share: content centred on its own origin and drawn through
 * matrix, which one finger drags and two fingers pinch and turn. In edit mode a frame is drawn
 * round the content, with the delete handle on its top-left corner and, where the view has one,
 * the colour handle on its top-right corner. A touch outside the content and the handles is left
 * to the views below, since every overlay fills the whole picture.
 */
public abstract class OverlayView extends View {

    public final Matrix matrix = new Matrix();
    public boolean inEdit;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float handleRadius;
    /**
     * placed makes the centring happen once. wasInEdit holds inEdit as it was when the finger went
     * down.
     */
    private boolean placed, dragging, pinching, moved, wasInEdit;
    private float downX, downY, lastX, lastY, lastDistance, lastAngle;

    public OverlayView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        // A sixth of the radius gives a 2 dp stroke for the 12 dp handles.
        framePaint.setStrokeWidth(handleRadius / 6);
    }

    public abstract float getContentWidth();

    public abstract float getContentHeight();

    public abstract void drawContent(Canvas canvas);

    public abstract void onDeleteHandle();

    /** A touch on the content while the view is not in edit. */
    public abstract void onEditRequest();

    /** Any touch on the content, which also brings the view to the front of its parent. */
    public abstract void onTopRequest();

    /** A tap (no drag) on the content while the view was already in edit. */
    public void onContentTap() {
    }

    /** Fill of the colour handle; 0, the default, means the view has none. */
    public int getColorHandleColor() {
        return 0;
    }

    public void onColorHandle() {
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The content's corners as drawn: top left, top right, bottom right, bottom left, as x, y pairs. */
    public float[] getCorners() {
        float w = getContentWidth() / 2, h = getContentHeight() / 2;
        float[] corners = {-w, -h, w, -h, w, h, -w, h};
        matrix.mapPoints(corners);
        return corners;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with no inverse cannot map a touch back into the content, so such a view takes
        // no touches on its content.
        if (!matrix.invert(inverse))
            return false;
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The test runs in content coordinates, so it follows rotation and scale: it checks the
        // turned rectangle, not its bounding box.
        return Math.abs(point[0]) <= getContentWidth() / 2 && Math.abs(point[1]) <= getContentHeight() / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size puts the content in the middle; later ones keep where the user moved it.
        if (!placed && w > 0 && h > 0) {
            placed = true;
            // postTranslate adds the centring after any offset a subclass set in its constructor,
            // so that offset stays relative to the middle.
            matrix.postTranslate(w / 2f, h / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The content is drawn through the matrix. The frame and handles are drawn after restore
        // in view coordinates, so their size does not change when the content is pinched.
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (!inEdit)
            return;
        float[] c = getCorners();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GRAY);
        // i runs 0, 2, 4, 6. The % 8 wraps the last side from bottom left back to top left.
        for (int i = 0; i < 8; i += 2)
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
        drawHandle(canvas, c[0], c[1], Color.RED);
        float r = handleRadius / 2;
        framePaint.setColor(Color.WHITE);
        // A white cross half the handle radius out from the centre marks the delete handle.
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, framePaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, framePaint);
        // A text colour of 0 (fully transparent) also hides the colour handle, because 0 means
        // "none".
        if (getColorHandleColor() != 0)
            drawHandle(canvas, c[2], c[3], getColorHandleColor());
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, framePaint);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GRAY);
        canvas.drawCircle(x, y, handleRadius, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = getCorners();
                // The handles are tested before contains, because they sit on the corners and lie
                // half outside the content.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    onDeleteHandle();
                    return true;
                }
                if (inEdit && getColorHandleColor() != 0 && Math.hypot(x - c[2], y - c[3]) <= handleRadius) {
                    onColorHandle();
                    return true;
                }
                if (!contains(x, y))
                    return false;
                // Taken before onEditRequest can switch edit on, so the first touch on a view not
                // yet in edit never counts as a tap.
                wasInEdit = inEdit;
                if (!inEdit)
                    onEditRequest();
                onTopRequest();
                // The picture draws its children in order, so the touched view goes last to show on top.
                bringToFront();
                dragging = true;
                pinching = moved = false;
                downX = lastX = x;
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third changes nothing. moved is set so
                // that a pinch never ends as a tap.
                if (dragging && event.getPointerCount() == 2) {
                    pinching = moved = true;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching) {
                    float distance = distance(event), angle = angle(event);
                    // The midpoint of the first two pointers is the pivot for both scale and
                    // rotation.
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    // Skipping a zero distance keeps the scale factor from being 0 or dividing by
                    // zero when the two fingers meet.
                    if (lastDistance > 0 && distance > 0)
                        matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                    invalidate();
                } else if (dragging) {
                    // Moves by the step since the last event, not since the down, so repeated
                    // moves add up.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    // Once the finger has gone past the touch slop, moved stays true even if it
                    // comes back.
                    moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && !moved && wasInEdit)
                    onContentTap();
                dragging = pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting one of two fingers ends the gesture, so the drag does not jump to the other.
                dragging = pinching = false;
                break;
        }
        // Returning true after an accepted down keeps the rest of the gesture coming to this view.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Degrees from pointer 0 to pointer 1, in -180..180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
