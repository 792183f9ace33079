package com.renreto.gifforwhatsapp.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text in a rounded bubble on the picture, moved like a sticker. In edit mode a tap on the text
 * asks for new text and the top-right handle, filled with the text colour, asks for a colour.
 */
public class BubbleTextView extends OverlayView {

    public String text = "Tap to edit";
    public final int index;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float padding;
    /**
     * Must be set before the first touch reaches the content or a handle; the callbacks below call
     * it without a null check.
     */
    public OperationListener listener;

    /**
     * index is the bubble's place among the overlays; it staggers where bubbles start (40 dp apart,
     * in three rows round the middle) so a new one does not hide the last.
     */
    public BubbleTextView(Context context, int textColor, int index) {
        super(context);
        this.index = index;
        float density = getResources().getDisplayMetrics().density;
        // Also used as the corner radius of the bubble.
        padding = 10 * density;
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity follows the user's font size setting, so the bubble grows with it.
        textPaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
        // Alpha 0x99 makes the bubble about 60% opaque black.
        bubblePaint.setColor(0x99000000);
        // index % 3 - 1 cycles -1, 0, 1: index 0 starts 40 dp above the middle, 1 at the middle, 2
        // 40 dp below, and 3 above again. onSizeChanged adds the centring on top of this.
        matrix.setTranslate(0, (index % 3 - 1) * 40 * density);
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public boolean isEditable() {
        return inEdit;
    }

    @Override
    public float getContentWidth() {
        float width = 0;
        // A limit of -1 keeps trailing empty strings, so "a\n" counts as two lines and the height
        // leaves room for the empty one.
        for (String line : text.split("\n", -1))
            width = Math.max(width, textPaint.measureText(line));
        return width + 2 * padding;
    }

    @Override
    public float getContentHeight() {
        return text.split("\n", -1).length * textPaint.getFontSpacing() + 2 * padding;
    }

    @Override
    public void drawContent(Canvas canvas) {
        float w = getContentWidth() / 2, h = getContentHeight() / 2;
        canvas.drawRoundRect(-w, -h, w, h, padding, padding, bubblePaint);
        // ascent() is negative, so subtracting it moves the first baseline below the top padding.
        // Each later line is one font spacing lower.
        float y = padding - h - textPaint.ascent();
        for (String line : text.split("\n", -1)) {
            canvas.drawText(line, 0, y, textPaint);
            y += textPaint.getFontSpacing();
        }
    }

    @Override
    public int getColorHandleColor() {
        return textPaint.getColor();
    }

    @Override
    public void onDeleteHandle() {
        listener.onDeleteClick();
    }

    @Override
    public void onEditRequest() {
        listener.onEdit(this);
    }

    @Override
    public void onTopRequest() {
        listener.onTop(this);
    }

    @Override
    public void onContentTap() {
        listener.onTextClick(this);
    }

    @Override
    public void onColorHandle() {
        listener.onColorClick(this);
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView view);

        void onTop(BubbleTextView view);

        void onTextClick(BubbleTextView view);

        void onColorClick(BubbleTextView view);
    }
}
