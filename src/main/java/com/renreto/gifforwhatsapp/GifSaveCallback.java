/*
 * Ends the creation flow once ScreenUtils reports the saved file: it empties the item list and the
 * captured frames, then closes the editor with RESULT_FIRST_USER.
 */
package com.renreto.gifforwhatsapp;

import android.app.Activity;

import java.io.File;

import unnamed.ScreenUtils;

public class GifSaveCallback implements ScreenUtils.OnGifReadyListener {
    public final FrameRenderer renderer;

    public GifSaveCallback(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onGifReady(File file) {
        // A null file leaves the editor open with its items and captures kept.
        if (file != null) {
            final GifCreationActivity activity = renderer.loader.task.activity;
            activity.items.clear();
            renderer.loader.comps.clear();
            System.gc();
            // Tells the caller that a GIF was saved.
            activity.setResult(Activity.RESULT_FIRST_USER);
            activity.finish();
        }
    }
}
