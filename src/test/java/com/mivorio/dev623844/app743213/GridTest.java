/*
 * Drives the grid screen end to end under Robolectric. It launches the screen from the manifest's
 * launcher intent and waits for the thumbnails to load. It then presses thumbnails to check
 * sharing, wallpaper export, the storage-permission flow and the wallpaper-changed toast. The
 * static helpers here are shared with ViewerTest and LaunchApp, so changing what they do changes
 * those tests too. Each test starts a fresh grid with launch and picks thumbnails by their child
 * index in the RecyclerView.
 */
package com.mivorio.dev623844.app743213;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    /**
     * The storage permission the wallpaper export asks for.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Runs the main looper, letting background loads finish, until the condition holds. */
    static void settle(Callable<Boolean> condition) throws Exception {
        // Runs up to 300 rounds of idling plus a 10 ms sleep, about three seconds before any
        // idling time is counted. Idling runs the callbacks the loader thread posted, and the
        // sleep gives that thread time to decode.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that never came true fails
        // here with a message instead of passing silently.
        assertTrue("settled", condition.call());
    }

    /** Long-presses the view and taps the context menu's entry at that index. */
    static void chooseFromContextMenu(View view, int index) {
        // performLongClick returns false when nothing handled the press, which would mean the view
        // was never registered for a context menu.
        assertTrue(view.performLongClick());
        // Idling lets the menu show before it is read. Under Robolectric the context menu appears
        // as the latest AlertDialog, whose list rows are the menu entries in order.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
        // Idled again, so any work the chosen entry posts has run before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4 KB pieces until read returns -1, and closes the stream after the last read.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        // Reads an asset's bytes straight from the application's assets, to compare with what the
        // app exported or served.
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    static Gallery127808 launch() throws Exception {
        // The screen to launch comes from the manifest's launcher entry, not a fixed class;
        // asSubclass throws ClassCastException if that entry is not a Gallery127808.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Gallery127808> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery127808.class);
        // setup drives the activity through create, start, resume and visible, so its views are
        // laid out before the tests read them.
        return Robolectric.buildActivity(screen, launch).setup().get();
    }

    static View thumbnail(Gallery127808 grid, int position) {
        // A child's index equals its adapter position only while the list is unscrolled and every
        // item is laid out, which the launcher test checks.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** How many thumbnails show a loaded image. */
    static int shown(RecyclerView recycler) {
        // A thumbnail counts once its ImageView holds any drawable; an empty ImageView holds none.
        int shown = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    /** Waits until every entry of photo_index_files shows its thumbnail. */
    static void settleThumbnails(final RecyclerView recycler) throws Exception {
        // The expected count is the length of the photo files array, one thumbnail per entry.
        final int count = recycler.getResources().getStringArray(R.array.Gallery127808_photo_index_files).length;
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return shown(recycler) == count;
            }
        });
    }

    /**
     * Checks the grid's item count, title, column count and thumbnail width against the display.
     */
    @Test
    public void launcherOpensGridWithEveryThumbnailLoaded() throws Exception {
        Gallery127808 grid = launch();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        settleThumbnails(recycler);
        assertEquals(grid.getResources().getStringArray(R.array.Gallery127808_photo_index_files).length, recycler.getChildCount());
        assertEquals(grid.getString(R.string.Gallery127808_activity_title), grid.getSupportActionBar().getTitle());
        Display display = grid.getWindowManager().getDefaultDisplay();
        // Recomputes the column count: trial is a third of the shorter side, and columns is the
        // width divided by trial, rounded up. For a 720 by 1280 display, trial is min(240, 426) =
        // 240 and columns is (720 + 239) / 240 = 3, so each thumbnail is 720 / 3 = 240 px wide.
        int trial = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        int columns = (display.getWidth() + trial - 1) / trial;
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The expected width uses integer division, so any remainder pixels are dropped.
        assertEquals(display.getWidth() / columns, ((ImageView) thumbnail(grid, 0).findViewById(R.id.thumbnail)).getLayoutParams().width);
    }

    @Test
    public void shareFromGridStreamsTheAssetThroughFileAssetProvider() throws Exception {
        Gallery127808 grid = launch();
        // Entry 1 of the context menu is share. The second thumbnail's asset is photo2.jpg,
        // because positions count from 0 and the file names from 1.
        chooseFromContextMenu(thumbnail(grid, 1), 1);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the stream URI sits on that
        // inner intent.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev623844.app743213.provider.FileAssetProvider/Gallery127808/gallery_0/photo2.jpg", stream.toString());
        // Reading the URI back goes through FileAssetProvider.openAssetFile, so this also checks
        // the path-to-asset mapping.
        assertArrayEquals(asset("Gallery127808/gallery_0/photo2.jpg"), read(grid.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperFromGridExportsUniqueFilesAndOffersTheirMediaUri() throws Exception {
        Gallery127808 grid = launch();
        // Granted up front, so the export runs without a permission request.
        shadowOf(grid.getApplication()).grantPermissions(WRITE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GTR Wallpaper");
        // Runs twice: the second export must not overwrite the first, so it gets a numbered name.
        for (String name : new String[] {"wallpaper.png", "wallpaper1.png"}) {
            // Entry 0 is set as wallpaper; thumbnail 3 is photo4.png, and the exported file keeps
            // that extension.
            chooseFromContextMenu(thumbnail(grid, 3), 0);
            File exported = new File(folder, name);
            assertArrayEquals(name, asset("Gallery127808/gallery_0/photo4.png"), read(new FileInputStream(exported)));
            // The media-scanner broadcast for the new file comes first. Clearing the list after
            // each round keeps get(0) pointing at this round's broadcast.
            Intent scan = shadowOf(grid.getApplication()).getBroadcastIntents().get(0);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(exported.getAbsolutePath(), scan.getData().getPath());
            shadowOf(grid.getApplication()).clearBroadcastIntents();
            Intent chooser = shadowOf(grid).getNextStartedActivity();
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertTrue(attach.getData().toString().startsWith("content://media/external/images/media"));
            int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            // Both the read and write grants must be set on the inner intent; the mask ignores any
            // other flags.
            assertEquals(grants, attach.getFlags() & grants);
        }
    }

    /**
     * Without the permission, choosing set as wallpaper must request it, and only a granted result
     * goes on to the export.
     */
    @Test
    public void wallpaperPermissionIsRequestedAndOnlyAGrantExports() throws Exception {
        Gallery127808 grid = launch();
        ShadowActivity shadow = shadowOf(grid);
        chooseFromContextMenu(thumbnail(grid, 0), 0);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Results come back through onRequestPermissionsResult with this same code, as the calls
        // below pass it.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        shadow.getNextStartedActivity(); // the system's permission dialog
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result array, as a cancelled request delivers, must start nothing either.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        // Null shows that neither the refusal nor the cancellation started the chooser.
        assertNull(shadow.getNextStartedActivity());
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Only the granted result exports and opens the Set as chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());

        // With a rationale due, only the dialog's positive button asks again.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        chooseFromContextMenu(thumbnail(grid, 0), 0);
        // The rationale is a support AlertDialog, unlike the context menu's framework dialog, so
        // the cast differs.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(grid.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same object as before shows the negative button made no new request.
        assertSame(request, shadow.getLastRequestedPermission());
        chooseFromContextMenu(thumbnail(grid, 0), 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new object shows the positive button requested again, and the next line checks it
        // carries the same code.
        assertNotSame(request, shadow.getLastRequestedPermission());
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    }

    /** Robolectric's own WallpaperManager shadow names an SDK 36 class, so it can't load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerShadow {
        /**
         * Static, so the test body can read what the screen passed to setStream.
         */
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            // Captures the bytes and returns a non-zero id, which is what WallpaperManager returns
            // on success.
            wallpaper = read(data);
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void wallpaperChangedToastsOnlyAfterThisScreenSetIt() throws Exception {
        Gallery127808 grid = launch();
        // Both permissions are granted, so neither the export nor the direct setting stops at a
        // request.
        shadowOf(grid.getApplication()).grantPermissions(WRITE, Manifest.permission.SET_WALLPAPER);
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change this screen did not cause must not toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // No app takes the "Set as" chooser, so the photo is set directly.
        shadowOf(grid.getApplication()).checkActivities(true);
        chooseFromContextMenu(thumbnail(grid, 0), 0);
        // The direct path streamed the first thumbnail's asset, photo1.jpg, to the wallpaper
        // manager.
        assertArrayEquals(asset("Gallery127808/gallery_0/photo1.jpg"), WallpaperManagerShadow.wallpaper);
        // Two change broadcasts yield one toast in all: the first one toasts and the second adds
        // none.
        for (int i = 0; i < 2; i++) {
            grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
        }
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // Setting the wallpaper leaves the grid open.
        assertFalse(grid.isFinishing());
    }
}
