/*
 * Robolectric tests that drive HomeActivity end to end. They cover the drawer and its app list fed
 * by the stub server, the GIF grid read from the app's folder under Pictures, the create button,
 * each row's share and delete buttons, and the share dialog. setUp starts the stub server, points
 * external storage at one shared temp directory and empties the GIF folder, so each test writes
 * exactly the GIFs it needs through gif. waitFor pumps the main looper until a condition holds,
 * and start and chosen use it to wait for the drawer's app list and for a chooser. addActivity
 * registers fake installed activities so branches that depend on intent resolution can be reached.
 */
package com.renreto.gifforwhatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.renreto.gifforwhatsapp.util.MyImageView;

import example.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.GifListFragment;
import unnamed.MoreAppsAdapter;
import unnamed.ScreenUtils;
import unnamed.ShareDialog;

/**
 * Robolectric supplies the Android framework and the shadows used below to read started intents,
 * dialogs, toasts and permission requests.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The media read permission that the create and share paths are expected to request before
     * doing anything else.
     */
    static final String MEDIA = "android.permission.READ_MEDIA_IMAGES";
    /**
     * Action of the intent Robolectric records for a runtime permission request; tests pop it from
     * the started-activity queue so the next intent they read is one the app started itself.
     */
    static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    // One storage root for the whole run, public directories inside it as on a device, so that
    // FileProvider (which keeps its roots once read) covers every test's files.
    static Path storage;
    /**
     * The app's GIF folder under Pictures: gif writes here and the grid lists it.
     */
    File dir;
    /**
     * Application and package manager shadows, used to grant permissions, read started intents and
     * fake installed packages.
     */
    ShadowApplication app;
    ShadowPackageManager pm;

    @Before public void setUp() throws Exception {
        // Started before every test because the drawer's app list comes from this server on
        // activity start, and start() waits for that list.
        StubServer.start();
        storage = storage != null ? storage : Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Resolved after the storage shadow is set, so the folder lands inside the temp root that
        // FileProvider covers.
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".GifForWhatsapp/MyGif");
        // Emptied first so GIFs left by an earlier test in the shared root don't change counts or
        // order; mkdirs recreates the folder because gif's FileOutputStream does not create parent
        // directories.
        ScreenUtils.deleteRecursive(dir);
        dir.mkdirs();
        app = shadowOf(RuntimeEnvironment.getApplication());
        pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and then sleeping 10 ms, about ten seconds
        // in all, so results that background work posts to the main thread get delivered.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    HomeActivity start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The more-apps adapter being set is taken as the sign that the drawer's list has loaded,
        // from the server or from its stored copy.
        waitFor(() -> a.navigationView.moreAppsAdapter != null);
        return a;
    }

    /**
     * Writes a two-frame 16×16 GIF, one red frame and one blue, into the GIF folder under name. It
     * then sets the file's modification time to modified so tests control the grid's newest-first
     * order, and returns the file.
     */
    File gif(String name, long modified) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(out);
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            encoder.addFrame(frame);
        }
        encoder.finish();
        out.close();
        f.setLastModified(modified);
        return f;
    }

    // The intent a chooser was started for.
    public static Intent chosen() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits for any started activity without popping it, then takes it off the queue so a
        // later call sees the following one.
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent chooser = app.getNextStartedActivity();
        // Every share path is expected to go through a chooser; the intent the app built travels
        // in the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Registers a fake activity pkg + ".Main" with one intent filter. A third argument containing
     * a dot is taken as a category, such as Intent.CATEGORY_LAUNCHER. Otherwise it is a data
     * scheme such as "https", paired with CATEGORY_DEFAULT, which startActivity adds to implicit
     * intents and so resolution needs. Calling it again for the same package adds another filter
     * to the same component.
     */
    public static void addActivity(String pkg, String action, String categoryOrScheme) {
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        if (categoryOrScheme.contains(".")) {
            filter.addCategory(categoryOrScheme);
        } else {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(categoryOrScheme);
        }
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(name);
        pm.addIntentFilterForActivity(name, filter);
    }

    /**
     * On the first start the grid has an adapter, the drawer opens by itself and it lists the
     * server's three apps with this app's own package left out; a second start leaves the drawer
     * shut.
     */
    @Test public void startFillsDrawerFromServerOpensItOnceAndFallsBackToCache() throws Exception {
        HomeActivity a = start();
        assertNotNull(a.gifListFragment.gridView.getAdapter());
        waitFor(() -> a.drawerLayout.isDrawerVisible(GravityCompat.START));
        MoreAppsAdapter apps = a.navigationView.moreAppsAdapter;
        assertEquals(3, apps.getCount());
        for (int i = 0; i < apps.getCount(); i++) {
            assertNotEquals(a.getPackageName(), ((JSONObject) apps.getItem(i)).optString("pkg"));
        }
        assertFalse(start().drawerLayout.isDrawerVisible(GravityCompat.START));
        // With the server down, a third start must still show the first list, read from the stored
        // copy; the finally brings the server back for later tests even when the check fails.
        StubServer.stop();
        try {
            assertEquals(apps.apps.toString(), start().navigationView.moreAppsAdapter.apps.toString());
        } finally {
            StubServer.start();
        }
    }

    @Test public void listShowsGifsNewestFirstOrTheEmptyMessage() throws Exception {
        // b.GIF counts despite its upper-case extension and c.png does not; b is newer by
        // modification time, so it comes first.
        File old = gif("a.gif", 1000000), newer = gif("b.GIF", 2000000);
        new File(dir, "c.png").createNewFile();
        GifListFragment list = start().gifListFragment;
        assertArrayEquals(new File[]{newer, old}, list.adapter.gifFiles);
        assertFalse(list.errorView.isShown());
        // Once both files are gone, a fresh loadGifs leaves the adapter empty and shows the error
        // view.
        old.delete();
        newer.delete();
        list.adapter.loadGifs();
        assertEquals(0, list.adapter.getCount());
        assertTrue(list.errorView.isShown());
    }

    @Test public void createAsksPermissionOpensCreationAndReloadsOnResultOne() throws Exception {
        HomeActivity a = start();
        ShadowActivity shadow = shadowOf(a);
        // Tapping the create button at first only asks for the media permission.
        a.findViewById(R.id.fab).performClick();
        assertArrayEquals(new String[]{MEDIA}, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        // Nothing else has been started, so the creation screen waits for the grant.
        assertNull(shadow.getNextStartedActivityForResult());
        app.grantPermissions(MEDIA);
        // 0 is PackageManager.PERMISSION_GRANTED; the permission is also granted on the shadow so
        // a later check agrees with this result.
        a.onRequestPermissionsResult(HomeActivity.REQUEST_STORAGE, new String[]{MEDIA}, new int[]{0});
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(GifCreationActivity.class.getName(), started.intent.getComponent().getClassName());
        // Written while the creation screen is notionally open, so only the reload triggered by
        // result code 1 can bring the count to 1.
        gif("new.gif", 1000);
        shadow.receiveResult(started.intent, 1, null);
        assertEquals(1, a.gifListFragment.adapter.getCount());
    }

    @Test public void rowButtonsShareTheFilePinnedWhenInstalledOnlyWithPermission() throws Exception {
        File f = gif("a.gif", 1000);
        HomeActivity a = start();
        View row = a.gifListFragment.adapter.getView(0, null, a.gifListFragment.gridView);
        // Before the grant, a row button only requests the permission and starts nothing else.
        row.findViewById(R.id.whatsapp).performClick();
        assertArrayEquals(new String[]{MEDIA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(PERMISSIONS, app.getNextStartedActivity().getAction());
        assertNull(app.getNextStartedActivity());
        app.grantPermissions(MEDIA);
        // Both packages are installed first so that their buttons can pin the share to them.
        for (String pkg : new String[]{"com.bsb.hike", "com.whatsapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            pm.installPackage(info);
        }
        int[] buttons = {R.id.share, R.id.facebook, R.id.instagram, R.id.whatsapp};
        // Expected package per button, index-matched to buttons; null means the share is left open
        // to any app the chooser offers.
        String[] pinned = {null, null, "com.bsb.hike", "com.whatsapp"};
        // Built with the provider authority the app is expected to use, so equal URIs show that
        // each button streams this file through that provider.
        Uri uri = FileProvider.getUriForFile(a, "com.renreto.gifforwhatsapp.fileprovider", f);
        for (int i = 0; i < buttons.length; i++) {
            row.findViewById(buttons[i]).performClick();
            Intent send = chosen();
            assertEquals(pinned[i], send.getPackage());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test public void tappingLoadedGifOpensShareDialogThatSharesTheGifBytes() throws Exception {
        File f = gif("a.gif", 1000);
        app.grantPermissions(MEDIA);
        HomeActivity a = start();
        GridView grid = a.gifListFragment.gridView;
        a.gifListFragment.adapter.getView(0, null, grid).findViewById(R.id.image).performClick();
        // A tap before the image has a bitmap only answers with a waiting toast.
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        // The laid-out row in the grid is the one whose loading is waited on and tapped again.
        MyImageView image = grid.getChildAt(0).findViewById(R.id.image);
        waitFor(() -> image.hasBitmap);
        image.performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog fills gif asynchronously; the share button is pressed only once it is set.
        waitFor(() -> dialog.gif != null);
        dialog.findViewById(R.id.home_share_button).performClick();
        Uri uri = chosen().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith(".gif"));
        // Reads the shared content back through the resolver byte by byte. It must equal the file
        // on disk exactly, whichever file the URI points to.
        InputStream in = a.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            shared.write(b);
        }
        assertArrayEquals(Files.readAllBytes(f.toPath()), shared.toByteArray());
    }

    @Test public void deleteConfirmsUntilDontAskIsTicked() throws Exception {
        File old = gif("a.gif", 1000), newer = gif("b.gif", 2000);
        HomeActivity a = start();
        GridView grid = a.gifListFragment.gridView;
        // Row 0 holds b.gif, the newer file, because the grid lists newest first.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps the file.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(newer.exists());
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((CheckBox) second.findViewById(R.id.dontask)).setChecked(true);
        // Yes with the box ticked deletes the file at once. The grid drops the row only after the
        // main looper has run for a second, so the count is still 2 in between.
        second.findViewById(R.id.yes).performClick();
        assertFalse(newer.exists());
        assertEquals(2, grid.getCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, grid.getCount());
        // With the box remembered, the next delete shows no new dialog (the latest is still
        // second) and removes the file straight away.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        assertSame(second, ShadowDialog.getLatestDialog());
        assertFalse(old.exists());
    }

    @Test public void drawerLinksAndMoreAppsCells() throws Exception {
        HomeActivity a = start();
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // each link below needs a registered handler; the http and https browser covers the web
        // links.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        addActivity("com.browser", Intent.ACTION_VIEW, "https");
        addActivity("com.browser", Intent.ACTION_VIEW, "http");
        // With no handler for the app's own scheme, the first social link opens its web address;
        // once an "fb" scheme handler exists, the same button opens the app URI instead.
        a.navigationView.findViewById(R.id.facebook).performClick();
        assertEquals("https://www.facebook.com/examplestudio/", app.getNextStartedActivity().getDataString());
        addActivity("com.facebook.katana", Intent.ACTION_VIEW, "fb");
        a.navigationView.findViewById(R.id.facebook).performClick();
        assertEquals("fb://page/examplestudio", app.getNextStartedActivity().getDataString());
        a.navigationView.findViewById(R.id.twitter).performClick();
        assertEquals("https://twitter.com/examplestudio", app.getNextStartedActivity().getDataString());
        a.navigationView.findViewById(R.id.gplus).performClick();
        assertTrue(app.getNextStartedActivity().getDataString().startsWith("https://plus.google.com/"));

        // Only the first more-apps entry's package is registered as a launcher, so tapping it
        // launches that app; the second is not installed and opens its store page.
        addActivity("com.example.photoframes", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        GridView grid = a.navigationView.findViewById(R.id.grid);
        grid.performItemClick(null, 0, 0);
        assertEquals("com.example.photoframes", app.getNextStartedActivity().getComponent().getPackageName());
        grid.performItemClick(null, 1, 0);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.stickermaker", app.getNextStartedActivity().getDataString());
        // With no active network, the third entry starts nothing and asks for a data connection
        // instead.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        grid.performItemClick(null, 2, 0);
        assertNull(app.getNextStartedActivity());
        assertEquals("Please enable your data connection.", ShadowToast.getTextOfLatestToast());
    }
}
