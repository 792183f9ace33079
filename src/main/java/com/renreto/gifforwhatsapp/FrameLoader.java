/*
 * Loads every selected image at full size into the shared frames list on a worker thread, using
 * blocking Glide calls. It then passes control to FrameRenderer on the UI thread. Images that fail
 * to load are printed and skipped, so frames can be shorter than the item list.
 */
package com.renreto.gifforwhatsapp;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class FrameLoader implements Runnable {
    public final CreateGifTask task;
    public final ArrayList<Bitmap> frames;
    public final ArrayList<Bitmap> comps;
    public final Dialog dialog;

    public FrameLoader(CreateGifTask task, ArrayList<Bitmap> frames, ArrayList<Bitmap> comps, Dialog dialog) {
        this.task = task;
        this.frames = frames;
        this.comps = comps;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        for (int i = 0; i < task.activity.items.size(); i++) {
            try {
                // get() blocks until the bitmap is decoded, so this loop must stay off the UI
                // thread; Glide rejects blocking gets on the main thread.
                Bitmap b = Glide.with(task.activity).asBitmap().load(task.activity.items.get(i).getUri()).diskCacheStrategy(DiskCacheStrategy.ALL).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                if (!b.isRecycled()) {
                    frames.add(b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when no image loaded, so the loading dialog is still dismissed by
        // FrameRenderer.
        task.activity.runOnUiThread(new FrameRenderer(this));
    }
}
