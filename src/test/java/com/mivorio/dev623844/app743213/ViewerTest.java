/*
 * Opens the photo viewer the way a grid tap does and checks its pages, the caption toggle, theme
 * and window flags, up navigation, sharing and wallpaper export. Pages are reached through the
 * viewer's pager adapter, so only pages the pager has already made can be inspected. By
 * ViewPager's default, those are the current page and its neighbours. Helpers for settling the
 * looper, reading bytes and using context menus come from GridTest.
 */
package com.mivorio.dev623844.app743213;

import static com.mivorio.dev623844.app743213.GridTest.asset;
import static com.mivorio.dev623844.app743213.GridTest.chooseFromContextMenu;
import static com.mivorio.dev623844.app743213.GridTest.read;
import static com.mivorio.dev623844.app743213.GridTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Opens the viewer the way a tap on that thumbnail in the grid does. */
    static ActivityController<Gallery127808_Content> openFromGrid(int position) throws Exception {
        Gallery127808 grid = GridTest.launch();
        // The tap only records the started intent; the viewer is then built from that intent, so
        // it gets the same extras and flags.
        GridTest.thumbnail(grid, position).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // Fails early if the tap opened some other screen.
        assertEquals(Gallery127808_Content.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery127808_Content.class, intent).setup();
    }

    static View page(Gallery127808_Content viewer, int position) {
        // Reads the page through the adapter's stored fragment reference, so it works only for
        // positions the pager has made a fragment for.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tapOnThumbnailOpensViewerOnThatPhoto() throws Exception {
        Gallery127808_Content viewer = openFromGrid(1).get();
        // The viewer is opened with CLEAR_TOP, so returning to a viewer already in the task closes
        // the screens above it.
        assertTrue((viewer.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(1, viewer.pager.getCurrentItem());
        // Opened without extras, the viewer starts on the first photo.
        assertEquals(0, Robolectric.buildActivity(Gallery127808_Content.class).setup().get().pager.getCurrentItem());
    }

    @Test
    public void eachPageShowsItsPhotoDecodedAsGlideConfigurationSaysWithTitleAndCaption() throws Exception {
        final Gallery127808_Content viewer = openFromGrid(1).get();
        String[] titles = viewer.getResources().getStringArray(R.array.Gallery127808_photo_titles);
        String[] captions = viewer.getResources().getStringArray(R.array.Gallery127808_photo_captions);
        // Position 1 is current on open and position 2 is its neighbour; setting the current item
        // first makes sure each page exists.
        for (final int position : new int[] {1, 2}) {
            viewer.pager.setCurrentItem(position);
            // Glide decodes off the main thread, so the photo appears only after the looper has
            // been idled.
            settle(new Callable<Boolean>() {
                public Boolean call() {
                    return ((ImageView) page(viewer, position).findViewById(R.id.photo)).getDrawable() != null;
                }
            });
            View page = page(viewer, position);
            // The title and caption are taken from the arrays at the page's position.
            assertEquals(titles[position], text(page, R.id.title));
            assertEquals(captions[position], text(page, R.id.caption));
            // Glide's own default would decode these JPEGs as RGB_565.
            Bitmap photo = ((GlideBitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
        }
    }

    @Test
    public void captionsItemTogglesCaptionsAndTheStateSurvivesRecreation() throws Exception {
        ActivityController<Gallery127808_Content> controller = openFromGrid(1);
        Gallery127808_Content viewer = controller.get();
        // The first click hides the captions, since they start visible.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        View current = page(viewer, 1).findViewById(R.id.captions);
        View other = page(viewer, 2).findViewById(R.id.captions);
        assertEquals(View.GONE, current.getVisibility());
        // The current page animates the change.
        assertNotNull("animated", current.getAnimation());
        assertEquals(View.GONE, other.getVisibility());
        // The neighbouring page already exists offscreen and changes without animation.
        assertNull(other.getAnimation());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // A second click shows the captions again on both pages.
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(View.VISIBLE, other.getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // A third click hides the captions, then recreate rebuilds the activity as a configuration
        // change would.
        viewer = controller.recreate().get();
        // Page 3 is made after the recreation, from the restored state.
        viewer.pager.setCurrentItem(3);
        assertEquals(View.GONE, page(viewer, 3).findViewById(R.id.captions).getVisibility());
    }

    @Test
    public void viewerIsPinnedAndFullscreenAndItsUpArrowLeadsToTheGrid() throws Exception {
        Gallery127808_Content viewer = openFromGrid(0).get();
        Gallery127808 grid = GridTest.launch();
        // mThemeResource is ContextThemeWrapper's field holding the theme given to setTheme; the
        // viewer and the grid use different styles.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) (Integer) ReflectionHelpers.getField(viewer, "mThemeResource"));
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, (int) (Integer) ReflectionHelpers.getField(grid, "mThemeResource"));
        // Only the viewer sets FLAG_FULLSCREEN.
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, grid.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only the viewer shows the up arrow, matching hasNavigation.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // NavUtils reads the parent from the manifest, which must name the grid as the viewer's
        // parent.
        assertEquals(Gallery127808.class.getName(), NavUtils.getParentActivityIntent(viewer).getComponent().getClassName());
        // clickMenuItem returns true when the activity handles the home item.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
    }

    @Test
    public void shareFromViewerMenuSendsACopyThroughFileProvider() throws Exception {
        Gallery127808_Content viewer = openFromGrid(2).get();
        // A MenuBuilder is filled by onCreateOptionsMenu, so the share item can be found and
        // selected directly.
        MenuBuilder menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        viewer.onOptionsItemSelected(menu.findItem(R.id.share));
        // The chooser's EXTRA_INTENT holds the send intent, which must grant the receiver read
        // access.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name plus .provider, a provider other than
        // FileAssetProvider, whose authority is its class name.
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        // The copy lives in the app's files directory under the URI's last path segment.
        File copy = new File(viewer.getFilesDir(), stream.getLastPathSegment());
        assertTrue(copy.getName().endsWith(".jpg"));
        // Position 2 is photo3.jpg; the copy on disk and the bytes served through the URI must
        // both match it.
        byte[] photo = asset("Gallery127808/gallery_0/photo3.jpg");
        assertArrayEquals(photo, read(new FileInputStream(copy)));
        assertArrayEquals(photo, read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperFromViewerAsksThenExportsTheCurrentPhoto() throws Exception {
        Gallery127808_Content viewer = openFromGrid(1).get();
        ShadowActivity shadow = shadowOf(viewer);
        // A rationale is due, so choosing the entry shows the explanation dialog before any
        // request is made.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        chooseFromContextMenu(page(viewer, 1).findViewById(R.id.photo), 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // The positive button makes the request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        shadow.getNextStartedActivity(); // the system's permission dialog
        // Granted to the application as well as reported in the result passed below.
        shadowOf(viewer.getApplication()).grantPermissions(WRITE);
        viewer.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // Position 1's asset, photo2.jpg, is exported as wallpaper.jpg and keeps its extension.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GTR Wallpaper/wallpaper.jpg");
        assertArrayEquals(asset("Gallery127808/gallery_0/photo2.jpg"), read(new FileInputStream(exported)));
        // After the export, the chooser carries an ATTACH_DATA intent pointing at the MediaStore
        // entry.
        Intent attach = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media"));
    }
}
