/*
 * Shows a drawable sticker as an OverlayView and hands the delete, edit and bring-to-front touches
 * to its OperationListener.
 */
package com.renreto.gifforwhatsapp.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A sticker image on the picture, at its own size to begin with, that the user drags, pinches and
 * turns.
 */
public class StickerView extends OverlayView {

    public Drawable image;
    public OperationListener listener;

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int res) {
        image = ContextCompat.getDrawable(getContext(), res);
        int w = image.getIntrinsicWidth(), h = image.getIntrinsicHeight();
        // Bounds are centred on the origin so the overlay's matrix turns and scales round the
        // middle; for a width of 101 they run from -50 to 51, which keeps the full width.
        image.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    public float getContentWidth() {
        // Until setImageResource runs the size is 0, so the frame and hit area collapse to the
        // origin.
        return image == null ? 0 : image.getBounds().width();
    }

    @Override
    public float getContentHeight() {
        return image == null ? 0 : image.getBounds().height();
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (image != null)
            image.draw(canvas);
    }

    @Override
    public void onDeleteHandle() {
        // The listener calls are not null-checked, so setOperationListener must run before the
        // view can be touched.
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

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView view);

        void onTop(StickerView view);
    }
}
