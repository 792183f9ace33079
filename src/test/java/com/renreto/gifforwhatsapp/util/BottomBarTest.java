/*
 * Robolectric tests of the bottom bar in GifCreationActivity. They cover its four picker tabs,
 * adding stickers and text bubbles to the activity's stickersView, and touching them to select,
 * raise, edit, recolour or delete them. They also check that stickers and bubbles appear in the
 * frame captureView renders. setUp marks the editor tour as shown and builds the activity. page,
 * strip and click select a tab, idle the main looper so the page's fragment view exists, and reach
 * the i-th item in the page's first child. touch replays a gesture from coordinate pairs, and the
 * assertions compare bar.views with stickersView's child order and the inEdit flags after each
 * step.
 */
package com.renreto.gifforwhatsapp.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.renreto.gifforwhatsapp.GifCreationActivity;
import com.renreto.gifforwhatsapp.R;
import com.renreto.gifforwhatsapp.sticker.view.BubbleTextView;
import com.renreto.gifforwhatsapp.sticker.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.EffectPickerFragment;
import unnamed.FramePickerFragment;
import unnamed.StickersFragment;
import unnamed.TextFragment;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {
    GifCreationActivity activity;
    /**
     * The activity's effects panel, the bar under test.
     */
    BottomBar bar;

    @Before
    public void setUp() {
        // The editor's tour is not part of these jobs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_editor_help_shown", true).commit();
        activity = Robolectric.buildActivity(GifCreationActivity.class).setup().get();
        bar = activity.effectsPanel;
    }

    /**
     * Selects the tab, idles the main looper so the page fragment gets its view, and returns that
     * fragment's root view from the adapter.
     */
    ViewGroup page(int tab) {
        bar.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ((BottomBar.TabFragmentAdapter) bar.viewPager.getAdapter()).getItem(tab).getView();
    }

    /**
     * Item i of the page's first child, which these tests treat as the row of choices.
     */
    View strip(int tab, int i) {
        return ((ViewGroup) page(tab).getChildAt(0)).getChildAt(i);
    }

    /**
     * Taps a strip item and idles so anything it posts has run before the assertions.
     */
    void click(int tab, int i) {
        strip(tab, i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Coordinates come in x,y pairs: the first pair is ACTION_DOWN, the last ACTION_UP and any in
     * between ACTION_MOVE, each 20 ms after the previous because i steps by 2. touch(v, x, y, x,
     * y) is a tap, and four pairs give down, two moves, up. A single pair gives only a down,
     * because the i == 0 check comes first.
     */
    void touch(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T> T find(View v, Class<T> type) {
        // Pre-order depth-first search that returns the first view of the type, the root included,
        // or null if there is none.
        if (type.isInstance(v))
            return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Each of the four tabs carries its name, and selecting it makes its index current and shows
     * the expected fragment, whose view sits directly in the pager. Then, on the last tab, a drag
     * from the left edge to the right edge must leave the page unchanged, so the pager does not
     * follow swipes.
     */
    @Test
    public void tabsShowTheirPagesAndSwipingDoesNot() {
        String[] names = {"Effects", "Frames", "Stickers", "Text"};
        Class<?>[] pages = {EffectPickerFragment.class, FramePickerFragment.class, StickersFragment.class, TextFragment.class};
        assertEquals(4, bar.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], bar.tabLayout.getTabAt(i).getText());
            View page = page(i);
            assertEquals(i, bar.viewPager.getCurrentItem());
            assertTrue(pages[i].isInstance(((BottomBar.TabFragmentAdapter) bar.viewPager.getAdapter()).getItem(i)));
            assertSame(bar.viewPager, page.getParent());
        }
        int w = bar.viewPager.getWidth(), y = bar.viewPager.getHeight() / 2;
        touch(bar.viewPager, 5, y, w / 2f, y, w - 20, y, w - 5, y);
        assertEquals(3, bar.viewPager.getCurrentItem());
    }

    @Test
    public void stickersAreAddedMovedBroughtToTopAndDeleted() {
        click(2, 0);
        StickerView a = (StickerView) activity.stickersView.getChildAt(0);
        assertTrue(a.inEdit);
        // The second sticker takes edit from the first one.
        click(2, 1);
        StickerView b = (StickerView) activity.stickersView.getChildAt(1);
        assertEquals(Arrays.asList(a, b), bar.views);
        assertFalse(a.inEdit);
        assertTrue(b.inEdit);

        float x = activity.stickersView.getWidth() / 2f, y = activity.stickersView.getHeight() / 2f;
        // Drags from the shared centre 50 px to the right, moving b, which is in edit, off a's
        // middle.
        touch(activity.stickersView, x, y, x + 25, y, x + 50, y, x + 50, y);
        // b, a diamond, now half covers a, a disc, but not its middle: a touch there reaches a, which
        // takes edit and the top, in the list and on the picture.
        touch(activity.stickersView, x, y, x, y);
        assertEquals(Arrays.asList(b, a), bar.views);
        assertSame(a, activity.stickersView.getChildAt(1));
        assertTrue(a.inEdit);
        assertFalse(b.inEdit);
        // The midpoint of corners 0 and 2 is a's centre, and 25 px right of it lies in the part
        // that b overlaps. Finding the drawable's sample pixel colour there shows that a is now
        // drawn above b.
        float[] s = a.getCorners();
        Bitmap frame = activity.captureView(activity.rootView, Bitmap.Config.ARGB_8888);
        int stickerColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_1).getPixel(48, 48);
        assertEquals(stickerColour, frame.getPixel((int) (s[0] + s[4]) / 2 + 25, (int) (s[1] + s[5]) / 2));
        // A tap 75 px right of the centre hits only b, which goes back to the top and into edit.
        touch(activity.stickersView, x + 75, y, x + 75, y);
        assertEquals(Arrays.asList(a, b), bar.views);
        assertTrue(b.inEdit);

        float[] corners = b.getCorners();
        // A tap on the first corner of b while b is in edit removes it from both the list and the
        // view.
        touch(activity.stickersView, corners[0], corners[1], corners[0], corners[1]);
        assertEquals(Arrays.asList(a), bar.views);
        assertEquals(1, activity.stickersView.getChildCount());
    }

    @Test
    public void textIsAddedEditedColouredAndStyled() {
        // The first text item adds a bubble in edit and confirms with a toast.
        click(3, 0);
        assertEquals("added", ShadowToast.getTextOfLatestToast());
        BubbleTextView text = (BubbleTextView) activity.stickersView.getChildAt(0);
        assertTrue(text.inEdit);

        float[] c = text.getCorners();
        float x = (c[0] + c[4]) / 2, y = (c[1] + c[5]) / 2;
        // A tap in the bubble's middle opens the text dialog prefilled with the current text, and
        // OK applies the new text.
        touch(activity.stickersView, x, y, x, y);
        assertEquals(text.getText(), bar.textPanel.input.getText().toString());
        bar.textPanel.input.setText("Hello");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", text.getText());

        // The picker's rim is red at the right, cyan at the left: OK applies red, cancel keeps it.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            c = text.getCorners();
            // A tap on the bubble's second corner opens the colour picker.
            touch(activity.stickersView, c[2], c[3], c[2], c[3]);
            android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
            float right = wheel.getWidth() - 2, middle = wheel.getHeight() / 2f;
            float edge = button == DialogInterface.BUTTON_POSITIVE ? right : 2;
            // The touch lands 2 px in from the wheel's right or left rim, at mid-height.
            touch(wheel, edge, middle, edge, middle);
            picker.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Color.RED, text.textPaint.getColor());
        }

        // The serif item's own typeface is what a tap on it gives the bubble in edit.
        TextView serif = (TextView) strip(3, 2);
        click(3, 2);
        assertEquals(serif.getTypeface(), text.textPaint.getTypeface());
        // With no bubble in edit, the typeface goes to a new bubble.
        c = text.getCorners();
        // A tap on the first corner removes the bubble, as with stickers, leaving no bubble in
        // edit.
        touch(activity.stickersView, c[0], c[1], c[0], c[1]);
        Typeface mono = ((TextView) strip(3, 3)).getTypeface();
        click(3, 3);
        // The new bubble is the only child and the only entry in views.
        BubbleTextView added = (BubbleTextView) activity.stickersView.getChildAt(0);
        assertEquals(Arrays.asList(added), bar.views);
        assertNotSame(text, added);
        assertEquals(mono, added.textPaint.getTypeface());

        // Before setLayout there is nowhere to put a bubble, so the typeface goes nowhere.
        BottomBar unplaced = new BottomBar(activity);
        unplaced.applyTypeface(mono);
        assertTrue(unplaced.views.isEmpty());
    }

    @Test
    public void stickersAndTextAreInTheCapturedPicture() {
        click(2, 0);
        click(3, 0);
        StickerView sticker = (StickerView) activity.stickersView.getChildAt(0);
        BubbleTextView text = (BubbleTextView) activity.stickersView.getChildAt(1);
        float[] s = sticker.getCorners(), t = text.getCorners();
        // The activity renders rootView to a bitmap, and the sticker's centre must show the
        // drawable's sample pixel.
        Bitmap frame = activity.captureView(activity.rootView, Bitmap.Config.ARGB_8888);
        int stickerColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_1).getPixel(48, 48);
        assertEquals(stickerColour, frame.getPixel((int) (s[0] + s[4]) / 2, (int) (s[1] + s[5]) / 2));
        // Inside the bubble, beside its text, the white picture shows darkened.
        int bubble = frame.getPixel((int) (t[0] + text.padding / 2), (int) (t[1] + t[5]) / 2);
        // A red channel under 200 is taken as darker than the white beneath.
        assertTrue(Color.red(bubble) < 200);
    }
}
