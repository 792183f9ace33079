package com.renreto.gifforwhatsapp;

import android.app.Dialog;
import android.graphics.Bitmap;

import java.util.ArrayList;

import unnamed.CacheStrategy;
import unnamed.ImageLoader;

/**
 * Loads every item on a background thread with blocking get(). Items that fail or come back
 * recycled are skipped.
 */
public class FrameLoader implements Runnable {
    public final CreateGifTask task;
    public final ArrayList frames;
    public final ArrayList comps;
    public final Dialog dialog;

    public FrameLoader(CreateGifTask task, ArrayList frames, ArrayList comps, Dialog dialog) {
        this.task = task;
        this.frames = frames;
        this.comps = comps;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        for (int i = 0; i < task.activity.items.size(); i++) {
            try {
                Bitmap b = ImageLoader.with(task.activity).asBitmap().load(task.activity.items.get(i).getUri()).apply(CacheStrategy.ALL).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                if (!b.isRecycled()) {
                    frames.add(b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rendering and capture touch views, so they are handed back to the UI thread.
        task.activity.runOnUiThread(new FrameRenderer(this));
    }
}
