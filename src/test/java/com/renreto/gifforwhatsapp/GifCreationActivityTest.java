/*
 * Robolectric tests of the GIF creation screen, run against eleven small solid-colour PNG files
 * served through a content provider registered under the MediaStore authority. setUp marks the
 * editor tour as seen, registers Media and writes the files; tearDown resets the ad show result.
 * The helpers drive the screen as a user would. start answers the picker once per image, and each
 * pick waits through await until the preview shows that image's colour. create presses create,
 * answers the reward dialog and decodes the GIF written to storage. The tests cover the pick
 * limit, preview playback, effects and frames, the watermark and ad outcome, the tip tour and the
 * loading dialog.
 */
package com.renreto.gifforwhatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.renreto.gifforwhatsapp.util.BottomBar;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import unnamed.EffectFilter;
import unnamed.GuideView;
import unnamed.ImagePicker;

@RunWith(RobolectricTestRunner.class)
public class GifCreationActivityTest {
    /**
     * File i is filled with COLOURS[i % 5], so images 0 and 5 are both red; the checks use the
     * same expression to know which colour to expect.
     */
    static final int[] COLOURS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};
    /**
     * Static so that Media, which Robolectric creates itself, can reach the files; it is cleared
     * and refilled for each test.
     */
    static final ArrayList<File> files = new ArrayList<>();

    /** MediaStore as the pickers read it: row n is image file n. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // The id at the end of the uri is the index into files, so media(i) resolves to file
            // i; an id of 11 or more would throw.
            File f = files.get((int) ContentUris.parseId(uri));
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            // Any projection is answered: _data gets the path, _id gets the index, and every other
            // column gets the file name.
            for (int i = 0; i < columns.length; i++)
                row[i] = columns[i].equals("_data") ? f.getPath() : columns[i].equals("_id") ? ContentUris.parseId(uri) : f.getName();
            c.addRow(row);
            return c;
        }

        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so the screen started next already sees the tour as shown;
        // the tour test turns it back off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_editor_help_shown", true).commit();
        // Queries on media(i) reach Media from here on.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        files.clear();
        // Eleven files, so the limit test still has an image left after filling the ten slots.
        for (int i = 0; i < 11; i++) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLOURS[i % COLOURS.length]);
            File f = File.createTempFile("img" + i, ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(f);
        }
    }

    @After
    public void tearDown() {
        // Tests that set COMPLETED would otherwise carry that result into the next test.
        UnityAds.setShowResult(UnityAds.UnityAdsShowCompletionState.SKIPPED);
    }

    static Uri media(int i) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i);
    }

    /** Runs the main looper one task at a time, giving background work time, until done. */
    static void await(BooleanSupplier done) {
        // At most 5000 steps. When the queue is idle each step sleeps 2ms so background threads
        // can post their results, which gives about 10 seconds of idle waiting before the final
        // assert fails.
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (looper.isIdle()) {
                try { Thread.sleep(2); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
            // Runs the next task, moving the clock on to it when it is a later one.
            looper.runOneTask();
        }
        // Fails the test if the condition never held within the step limit.
        assertTrue(done.getAsBoolean());
    }

    static int pixel(View v) {
        // The view must be an ImageView showing a BitmapDrawable; the centre pixel is sampled,
        // which for an unscaled 60x40 image is (30, 20).
        Bitmap b = ((BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Answers the platform picker the screen has just opened with image i. */
    static void pick(GifCreationActivity a, int i) {
        // getNext takes the intent off the queue, so a later call sees only activities started
        // after it.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        int before = a.items.size();
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().setData(media(i)));
        // Each answered pick must add exactly one item.
        assertEquals(before + 1, a.items.size());
        // The pixel is checked only once a drawable exists, because loading runs in the
        // background.
        await(() -> a.previewImage.getDrawable() != null && pixel(a.previewImage) == COLOURS[i % COLOURS.length]);
    }

    static void add(GifCreationActivity a, int i) {
        // addmore opens another picker, which pick then answers.
        a.findViewById(R.id.addmore).performClick();
        pick(a, i);
    }

    static GifCreationActivity start(int images) {
        GifCreationActivity a = Robolectric.buildActivity(GifCreationActivity.class).setup().get();
        for (int i = 0; i < images; i++) {
            // The first image answers the picker the screen opens on launch; later ones go through
            // addmore.
            if (i == 0) pick(a, 0); else add(a, i);
        }
        return a;
    }

    @Test
    public void picksImagesUpToTheLimit() {
        GifCreationActivity a = Robolectric.buildActivity(GifCreationActivity.class).setup().get();
        // peek leaves the intent queued so that pick can still consume it.
        Intent chooser = shadowOf(a).peekNextStartedActivityForResult().intent;
        // The screen opens a chooser with request code 111 that wraps an ACTION_PICK intent.
        assertEquals(111, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        pick(a, 0);
        // Images 1 to 9, giving ten in all.
        for (int i = 1; i < 10; i++) add(a, i);
        assertEquals(files.get(9).getPath(), a.items.get(9).path);
        assertEquals(10, a.recyclerView.getAdapter().getItemCount());
        // With ten images addmore shows the limit toast and starts no picker.
        a.findViewById(R.id.addmore).performClick();
        assertEquals(a.getString(R.string.you_have_reached_limit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // The bundled picker returns the origin list plus the picks, up to its limit.
        ImagePicker.create(a).multi().limit(11).origin(a.items).start();
        // The clip holds image 10 and image 0, yet the list grows only to 11, with image 10 last.
        ClipData clip = ClipData.newRawUri("", media(10));
        clip.addItem(new ClipData.Item(media(0)));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals(11, a.items.size());
        assertEquals(files.get(10).getPath(), a.items.get(10).path);

        // Backing out of the first pick closes the screen.
        GifCreationActivity b = Robolectric.buildActivity(GifCreationActivity.class).setup().get();
        // Cancelling the picker opened on launch, while the screen has no image yet, finishes it.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(b.isFinishing());
        // So does a first pick with the bundled picker that holds no image.
        GifCreationActivity c = Robolectric.buildActivity(GifCreationActivity.class).setup().get();
        // This drops the picker opened on launch, so the next started activity is the bundled
        // picker.
        shadowOf(c).getNextStartedActivityForResult();
        ImagePicker.create(c).multi().start();
        // An OK result with no data or clip adds no image.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(c.isFinishing());
    }

    @Test
    public void previewPlaysOneFramePerImageAtTheDelay() {
        GifCreationActivity a = start(2);
        // Fade on gives the frames a 500 ms enter fade, checked below.
        a.fadeCheck.setChecked(true);
        View play = a.findViewById(R.id.play);
        play.performClick();
        await(() -> a.animation != null && a.animation.isRunning());
        assertEquals(2, a.animation.getNumberOfFrames());
        // 700 ms per frame is the delay before the seek bar is moved.
        assertEquals(700, a.animation.getDuration(1));
        assertEquals(500, (int) ReflectionHelpers.getField(a.animation.getConstantState(), "mEnterFadeDuration"));
        assertSame(a.animation, a.previewImage.getDrawable());
        assertEquals(R.drawable.pause, shadowOf(a.playButton.getDrawable()).getCreatedFromResId());
        // A second click stops playback, clears animation and restores the play icon.
        play.performClick();
        assertNull(a.animation);
        assertEquals(R.drawable.play, shadowOf(a.playButton.getDrawable()).getCreatedFromResId());

        play.performClick();
        await(() -> a.animation != null && a.animation.isRunning());
        // Progress 3 gives the label "Delay 3" and drops the running animation; the next play uses
        // 3 x 100 = 300 ms per frame.
        a.delaySeekBar.setProgress(3);
        assertEquals("Delay 3", a.durationText.getText().toString());
        assertNull(a.animation);
        play.performClick();
        await(() -> a.animation != null && a.animation.isRunning());
        assertEquals(300, a.animation.getDuration(0));

        // A frame that already has the fitted size is still the caller's afterwards.
        Bitmap square = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        a.processFrame(square);
        assertFalse(square.isRecycled());
    }

    /**
     * This selects the tab, runs pending main-thread work so the page's view exists, and returns
     * the first child of that page's root view.
     */
    static ViewGroup strip(BottomBar bar, int tab) {
        bar.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ((ViewGroup) ((BottomBar.TabFragmentAdapter) bar.viewPager.getAdapter()).getItem(tab).getView()).getChildAt(0);
    }

    @Test
    public void effectsAndFramesShowOnThePicture() {
        GifCreationActivity a = start(1);
        // Tab 0 is the effects strip, whose children are in the order of labels.
        ViewGroup effects = strip(a.effectsPanel, 0);
        String[] labels = {"NONE", "SEPIA", "GRAY", "ROUNDED"};
        EffectFilter.EffectType[] types = {EffectFilter.EffectType.NONE, EffectFilter.EffectType.SEPIA, EffectFilter.EffectType.GRAYSCALE, EffectFilter.EffectType.ROUNDED_CORNER};
        for (int i = 0; i < labels.length; i++) {
            View item = effects.getChildAt(i);
            assertEquals(labels[i], ((TextView) item.findViewById(R.id.text)).getText().toString());
            Bitmap preview = ((BitmapDrawable) ((android.widget.ImageView) item.findViewById(R.id.img)).getDrawable()).getBitmap();
            // NONE shows def itself, the others def with their effect.
            assertTrue(i == 0 ? preview == a.effectsPanel.defaultBitmap : EffectFilter.applyEffect(a.effectsPanel.defaultBitmap, types[i]).sameAs(preview));
        }
        // Child 2 is GRAY: the centre pixel turns grey, with red equal to blue, and is no longer
        // pure red.
        effects.getChildAt(2).performClick();
        assertEquals(EffectFilter.EffectType.GRAYSCALE, a.effect);
        await(() -> Color.red(pixel(a.previewImage)) == Color.blue(pixel(a.previewImage)));
        assertNotEquals(Color.RED, pixel(a.previewImage));
        // NONE clears the effect back to null, and the red image returns.
        effects.getChildAt(0).performClick();
        assertNull(a.effect);
        await(() -> pixel(a.previewImage) == Color.RED);

        ViewGroup frames = strip(a.effectsPanel, 1);
        // Frame 1 puts a drawable on the frame overlay, while frame 0 leaves a BitmapDrawable with
        // no bitmap.
        frames.getChildAt(1).findViewById(R.id.img).performClick();
        assertNotNull(a.frameView.getDrawable());
        frames.getChildAt(0).findViewById(R.id.img).performClick();
        assertNull(((BitmapDrawable) a.frameView.getDrawable()).getBitmap());
    }

    /** Creates the GIF, answering the reward dialog with button, and returns the frames written. */
    static StandardGifDecoder create(GifCreationActivity a, int button) throws Exception {
        // This is the folder the GIF is expected in; it may already hold files from earlier runs.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".GifForWhatsapp/MyGif");
        // The earlier count lets the check expect exactly one new file, whatever was already
        // there.
        File[] old = dir.listFiles();
        a.findViewById(R.id.create).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        await(a::isFinishing);
        // The screen must finish with result code 1 once the GIF is written.
        assertEquals(1, shadowOf(a).getResultCode());
        File[] gifs = dir.listFiles();
        assertEquals((old == null ? 0 : old.length) + 1, gifs.length);
        // Sorting by path and taking the last file relies on the new GIF sorting after the older
        // ones.
        java.util.Arrays.sort(gifs);
        byte[] bytes = Files.readAllBytes(gifs[gifs.length - 1].toPath());
        // The file must start with the six-byte GIF89a header.
        assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));
        // The decoder reads the written bytes; frames come out through advance and getNextFrame.
        return new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()), new GifHeaderParser().setData(bytes).parseHeader(), ByteBuffer.wrap(bytes));
    }

    /** The watermark's translucent box darkens the white picture in the bottom-left corner. */
    static boolean watermarked(StandardGifDecoder gif) {
        // advance moves to the next frame before getNextFrame renders it, so each call examines a
        // later frame.
        gif.advance();
        Bitmap frame = gif.getNextFrame();
        // The sample point, 11px in from the left and bottom edges, is inside the watermark box.
        return Color.red(frame.getPixel(11, frame.getHeight() - 11)) < 220;
    }

    @Test
    public void createsTheGifWithTheWatermarkUnlessTheAdIsWatched() throws Exception {
        GifCreationActivity a = start(1);
        // A single image is refused with a toast and no dialog.
        a.findViewById(R.id.create).performClick();
        assertEquals("Add one more image to create GIF", ShadowToast.getTextOfLatestToast());
        add(a, 1);
        // Progress 4 gives 4 x 100 = 400 ms, checked against frame 0's delay below.
        a.delaySeekBar.setProgress(4);
        a.applyEffect(EffectFilter.EffectType.GRAYSCALE);
        // Declining the ad keeps the watermark.
        StandardGifDecoder gif = create(a, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, gif.getFrameCount());
        assertEquals(400, gif.getDelay(0));
        assertTrue(watermarked(gif));
        Bitmap first = gif.getNextFrame();
        int centre = first.getPixel(first.getWidth() / 2, first.getHeight() / 2);
        // Pure red turned grey comes out dark, with its red and blue channels within 10 of each
        // other.
        assertTrue(Color.red(centre) < 100 && Math.abs(Color.red(centre) - Color.blue(centre)) < 10);

        // Watching with the SKIPPED result from tearDown still leaves the watermark; only
        // COMPLETED removes it.
        assertTrue(watermarked(create(start(2), DialogInterface.BUTTON_POSITIVE)));
        UnityAds.setShowResult(UnityAds.UnityAdsShowCompletionState.COMPLETED);
        assertFalse(watermarked(create(start(2), DialogInterface.BUTTON_POSITIVE)));

        // An ad that can be neither shown nor loaded still lets the GIF be made, watermarked.
        GifCreationActivity b = start(2);
        // After initialising and then reporting a show failure, the screen still finishes with
        // result 1, with watermark set.
        UnityAds.initialize(b, "");
        b.onUnityAdsShowFailure("", UnityAds.UnityAdsShowError.NOT_INITIALIZED, "");
        await(b::isFinishing);
        assertEquals(1, shadowOf(b).getResultCode());
        assertTrue(b.watermark);
    }

    /**
     * Only the direct children of the decor view are searched; null means no tip is showing.
     */
    static GuideView tip(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof GuideView) return (GuideView) decor.getChildAt(i);
        return null;
    }

    /**
     * This runs pending main-thread work so the tip is attached, reads its text, then taps it with
     * a down event at (1, 1) to move to the next tip.
     */
    static String touchTip(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        GuideView tip = tip(a);
        String text = tip.textView.getText().toString();
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return text;
    }

    @Test
    public void tourShowsThreeTipsAndIsRememberedOnlyAfterTheLast() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Turns the tour back on, which setUp had turned off.
        prefs.edit().putBoolean("is_editor_help_shown", false).commit();
        GifCreationActivity a = Robolectric.buildActivity(GifCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GuideView first = tip(a);
        // Above the bottom bar, with its arrow.
        assertTrue(first.textView.getBottom() <= first.targetBounds()[1]);
        assertNotNull(first.arrow);
        assertEquals("You can customize your GIF from given option here.", touchTip(a));
        assertEquals("To add more images tap here.", touchTip(a));
        // Closing after two tips leaves the flag false, so the next launch starts again from the
        // first tip.
        a.finish();
        assertFalse(prefs.getBoolean("is_editor_help_shown", false));

        GifCreationActivity b = Robolectric.buildActivity(GifCreationActivity.class).setup().get();
        assertEquals("You can customize your GIF from given option here.", touchTip(b));
        assertEquals("To add more images tap here.", touchTip(b));
        assertEquals("To create GIF tap here.", touchTip(b));
        // After the third tip none is left and the flag is saved as true.
        assertNull(tip(b));
        assertTrue(prefs.getBoolean("is_editor_help_shown", false));
    }

    /**
     * Follows first children down from the decor view until it reaches the Lottie view; every view
     * on the way must be a ViewGroup.
     */
    static LottieAnimationView lottie(Dialog d) {
        View v = d.getWindow().getDecorView();
        while (!(v instanceof LottieAnimationView)) v = ((ViewGroup) v).getChildAt(0);
        return (LottieAnimationView) v;
    }

    @Test
    public void loadingDialogPlaysWhileFramesLoadAndTheGifIsWritten() throws Exception {
        GifCreationActivity a = start(2);
        java.util.Set<Dialog> playing = new java.util.HashSet<>();
        // Records each shown non-alert dialog whose animation is running; it always returns false
        // so that it only watches, and await ends on the other condition.
        BooleanSupplier watch = () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && !(d instanceof AlertDialog) && lottie(d).isAnimating()) playing.add(d);
            return false;
        };
        // The animation is loaded once beforehand, so that it is ready before the frames are.
        LottieCompositionFactory.fromAssetSync(a, "8819-loading.json");
        a.findViewById(R.id.play).performClick();
        await(() -> watch.getAsBoolean() || a.animation != null && a.animation.isRunning());
        // Preview loading shows exactly one animating dialog.
        assertEquals(1, playing.size());
        a.findViewById(R.id.create).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> watch.getAsBoolean() || a.isFinishing());
        // The create run adds two more distinct animating dialogs, three in all.
        assertEquals(3, playing.size());
        // Every loading dialog is closed by the time the screen finishes.
        for (Dialog d : playing) assertFalse(d.isShowing());
    }
}
