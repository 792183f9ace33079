/*
 * Starts GIF creation, which must run on a thread that can show a dialog. It stops any running
 * preview animation, shows a loading dialog, and hands two empty lists plus that dialog to
 * FrameLoader on a new thread. FrameRenderer dismisses the dialog later.
 */
package com.renreto.gifforwhatsapp;

import android.app.Dialog;
import android.graphics.Bitmap;

import java.util.ArrayList;

import unnamed.ScreenUtils;

public class CreateGifTask implements Runnable {
    public final GifCreationActivity activity;

    public CreateGifTask(GifCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.animation != null && activity.animation.isRunning()) {
            activity.animation.stop();
        }

        Dialog d = ScreenUtils.createLoadingDialog(activity);
        d.show();
        final ArrayList<Bitmap> frames = new ArrayList<>();
        final ArrayList<Bitmap> comps = new ArrayList<>();

        new Thread(new FrameLoader(this, frames, comps, d)).start();
    }
}
