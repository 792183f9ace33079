package com.renreto.gifforwhatsapp;

import java.io.File;

import unnamed.ScreenUtils;

public class GifSaveCallback implements ScreenUtils.OnGifReadyListener {
    public final FrameRenderer renderer;

    public GifSaveCallback(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onGifReady(File file) {
        // A null file leaves the screen and its items as they are.
        if (file != null) {
            final GifCreationActivity activity = renderer.loader.task.activity;
            activity.items.clear();
            renderer.loader.comps.clear();
            System.gc();
            // 1 equals RESULT_FIRST_USER and tells the caller that a GIF was saved.
            activity.setResult(1);
            activity.finish();
        }
    }
}
