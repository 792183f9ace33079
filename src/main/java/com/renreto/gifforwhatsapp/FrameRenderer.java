/*
 * Turns each loaded bitmap into one output frame on the UI thread. The processed image, filtered
 * when an effect is set, goes into the preview, and the whole root layout is then captured into
 * comps. Afterwards the source bitmaps are recycled and dropped, and comps goes to
 * ScreenUtils.createGif with the delay, the watermark flag and a GifSaveCallback.
 */
package com.renreto.gifforwhatsapp;

import android.graphics.Bitmap;

import unnamed.EffectFilter;
import unnamed.ScreenUtils;

public class FrameRenderer implements Runnable {
    public final FrameLoader loader;

    public FrameRenderer(FrameLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        for (int i = 0; i < loader.frames.size(); i++) {
            Bitmap b = loader.frames.get(i);
            try {
                if (loader.task.activity.effect != null) {
                    loader.task.activity.previewImage.setImageBitmap(EffectFilter.applyEffect(loader.task.activity.processFrame(b), loader.task.activity.effect));
                } else {
                    loader.task.activity.previewImage.setImageBitmap(loader.task.activity.processFrame(b));
                }
                loader.task.activity.previewImage.invalidate();
                // The capture holds everything drawn in the root layout, not just the image; a
                // frame whose processing or capture throws is printed and left out of comps.
                Bitmap bitmap = loader.task.activity.captureView(loader.task.activity.rootView, Bitmap.Config.ARGB_8888);
                loader.comps.add(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loader.dialog.dismiss();
        // The source bitmaps are not needed once every capture is in comps, so they are recycled
        // before the GIF is built.
        for (int i = 0; i < loader.frames.size(); i++) {
            Bitmap b = loader.frames.get(i);
            b.recycle();
        }
        loader.frames.clear();
        // delay * 100 is the same per-frame value the preview uses, 700 for the default delay of
        // 7.
        ScreenUtils.createGif(loader.task.activity, loader.comps, loader.task.activity.delay * 100, loader.task.activity.watermark, new GifSaveCallback(this));
    }
}
