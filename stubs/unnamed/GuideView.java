/*
 * Draws a tooltip as a full-window FrameLayout holding a rounded text bubble and, when withArrow
 * is set, a triangle ArrowView, configured through the chained TooltipBuilder. show() adds it to
 * the activity's decor view, so the builder's context must be an Activity and its target must be
 * set before layout and touches, which both call targetBounds(). onLayout places the bubble on the
 * gravity's side of the target, a margin plus the arrow height away, and clamps it inside this
 * view. Touches and the back key call dismiss() as the options allow; it removes the view and
 * notifies the listener only while a parent exists, so a repeated dismiss does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Replacement for the tooltip library, which is not served: a bubble of text placed beside its
 * target (above, below, before or after it, as its gravity says) with an arrow pointing at it,
 * laid over the activity's window. Sizes and colours are read through TooltipIds and
 * TooltipResources.
 */
public class GuideView extends FrameLayout {

    public interface TooltipListener {
        void onDismiss(GuideView tooltipView);
    }

    public static class TooltipBuilder {
        public final Context context;
        public View target;
        public boolean focusable, dismissOnTouch, cancelable, dismissOnTarget, withArrow;
        // 0 puts the bubble's start at the target's start, 1 centres it on the target.
        public int align;
        public int gravity = Gravity.BOTTOM;
        public String text;
        public TooltipListener listener;

        public TooltipBuilder(Context context) {
            this.context = context;
        }

        public TooltipBuilder target(View target) {
            this.target = target;
            return this;
        }

        public TooltipBuilder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public TooltipBuilder dismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public TooltipBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TooltipBuilder align(int align) {
            this.align = align;
            return this;
        }

        public TooltipBuilder text(String text) {
            this.text = text;
            return this;
        }

        public TooltipBuilder dismissOnTarget(boolean dismissOnTarget) {
            this.dismissOnTarget = dismissOnTarget;
            return this;
        }

        public TooltipBuilder withArrow(boolean withArrow) {
            this.withArrow = withArrow;
            return this;
        }

        public TooltipBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TooltipBuilder listener(TooltipListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }

    public final TooltipBuilder options;
    public final TextView textView;
    public final ArrowView arrow;
    public final int margin, arrowWidth, arrowHeight;

    public GuideView(TooltipBuilder options) {
        super(options.context);
        this.options = options;
        Resources res = getResources();
        margin = res.getDimensionPixelSize(TooltipIds.simpletooltip_margin);
        arrowWidth = res.getDimensionPixelSize(TooltipIds.simpletooltip_arrow_width);
        arrowHeight = res.getDimensionPixelSize(TooltipIds.simpletooltip_arrow_height);
        int padding = res.getDimensionPixelSize(TooltipIds.simpletooltip_padding);

        textView = new TextView(getContext());
        textView.setText(options.text);
        textView.setTextColor(ContextCompat.getColor(getContext(), TooltipResources.simpletooltip_text));
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(ContextCompat.getColor(getContext(), TooltipResources.simpletooltip_background));
        bubble.setCornerRadius(padding);
        textView.setBackground(bubble);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrow = options.withArrow ? new ArrowView(getContext()) : null;
        if (arrow != null) {
            addView(arrow, new LayoutParams(arrowWidth, arrowWidth));
        }
        if (options.focusable) {
            setBackgroundColor(0x66000000);
        }
        setFocusableInTouchMode(options.cancelable);
    }

    /**
     * Lays the tooltip over the whole window of the activity it was built with.
     */
    public void show() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (options.cancelable) {
            requestFocus();
        }
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (options.listener != null) {
                options.listener.onDismiss(this);
            }
        }
    }

    /**
     * A touch dismisses when dismissOnTouch is set, or on the target when dismissOnTarget is. A
     * focusable tooltip keeps every touch but those on the target from the views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int[] target = targetBounds();
        boolean onTarget = event.getX() >= target[0] && event.getX() < target[2] && event.getY() >= target[1] && event.getY() < target[3];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && (options.dismissOnTouch || (options.dismissOnTarget && onTarget))) {
            dismiss();
        }
        return options.focusable && !onTarget;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && options.cancelable) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The target's left, top, right and bottom in this view's coordinates.
     */
    public int[] targetBounds() {
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationInWindow(self);
        options.target.getLocationInWindow(target);
        int left = target[0] - self[0];
        int top = target[1] - self[1];
        return new int[]{left, top, left + options.target.getWidth(), top + options.target.getHeight()};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] target = targetBounds();
        int side = Gravity.getAbsoluteGravity(options.gravity, getLayoutDirection());
        int horizontal = side & Gravity.HORIZONTAL_GRAVITY_MASK;
        int w = textView.getMeasuredWidth();
        int h = textView.getMeasuredHeight();
        int arrowSize = arrow == null ? 0 : arrowHeight;
        int x, y, ax, ay;
        if (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT) {
            ax = horizontal == Gravity.LEFT ? target[0] - margin - arrowSize : target[2] + margin;
            x = horizontal == Gravity.LEFT ? ax - w : ax + arrowSize;
            y = options.align == 1 ? (target[1] + target[3] - h) / 2 : target[1];
            ay = (target[1] + target[3] - arrowWidth) / 2;
        } else {
            boolean above = (side & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
            ay = above ? target[1] - margin - arrowSize : target[3] + margin;
            y = above ? ay - h : ay + arrowSize;
            x = options.align == 1 ? (target[0] + target[2] - w) / 2 : target[0];
            ax = (target[0] + target[2] - arrowWidth) / 2;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        textView.layout(x, y, x + w, y + h);
        if (arrow != null) {
            arrow.side = horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : side & Gravity.VERTICAL_GRAVITY_MASK;
            boolean sideways = horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
            arrow.layout(ax, ay, ax + (sideways ? arrowHeight : arrowWidth), ay + (sideways ? arrowWidth : arrowHeight));
        }
    }

    /**
     * The triangle pointing from the bubble to the target.
     */
    public static class ArrowView extends View {
        // The bubble's side of the target: Gravity.TOP, BOTTOM, LEFT or RIGHT.
        public int side;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ArrowView(Context context) {
            super(context);
            paint.setColor(ContextCompat.getColor(context, TooltipResources.simpletooltip_arrow));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            Path path = new Path();
            if (side == Gravity.TOP) {
                path.moveTo(0, 0); path.lineTo(w, 0); path.lineTo(w / 2, h);
            } else if (side == Gravity.LEFT) {
                path.moveTo(0, 0); path.lineTo(0, h); path.lineTo(w, h / 2);
            } else if (side == Gravity.RIGHT) {
                path.moveTo(w, 0); path.lineTo(w, h); path.lineTo(0, h / 2);
            } else {
                path.moveTo(0, h); path.lineTo(w, h); path.lineTo(w / 2, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
