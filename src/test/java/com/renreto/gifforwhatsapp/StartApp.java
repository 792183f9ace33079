/*
 * Builds HomeActivity and gives its background loading about five seconds of main-looper time. It
 * then dumps the visible view tree to standard output and renders the decor view into a PNG;
 * nothing is asserted.
 */
package com.renreto.gifforwhatsapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import example.server.StubServer;

/**
 * The app's start, with Robolectric as its host: `mvn test -Dtest=StartApp` (README). Starts the stand-in
 * server, creates HomeActivity, brings it to the screen, prints what the screen shows and saves a
 * screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fifty rounds of a 100 ms sleep followed by an idle, about five seconds, let background
        // loads post their results to the main thread before the screen is read.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle() + " ==");
        print(root, "");
        // Sized from the decor view as laid out by setup(); drawing it onto a Canvas over this
        // bitmap captures what the screen shows.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream needs the target directory to exist, which the Maven build provides.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    /**
     * Walks the tree depth-first, indenting two spaces per level. A view that is not VISIBLE is
     * skipped along with its whole subtree, and TextViews and their subclasses add their text in
     * quotes.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
