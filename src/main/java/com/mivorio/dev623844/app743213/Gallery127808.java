/*
 * Shows a grid of photo thumbnails loaded from app assets and lets the user open one, share it, or
 * set it as wallpaper. onCreate sizes square thumbnails from the display and wires up
 * PhotoAdapter, whose ThumbnailHolder sends taps to openContent and builds a context menu whose
 * group and item IDs come back to onContextItemSelected. A wallpaper request first passes a
 * storage permission check, keeping the chosen index in pendingItemId until
 * onRequestPermissionsResult. It then either streams the asset straight to WallpaperManager, or
 * exports it to public Pictures storage, registers it with MediaStore and offers an attach-data
 * chooser. The wallpaperPending flag lets WallpaperReceiver toast only for wallpaper changes this
 * screen started.
 */
package com.mivorio.dev623844.app743213;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery127808 extends MivorioActivity implements PhotoClickListener {

    // Photo Gallery Properties
    private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    /**
     * Built once in the static initializer below and shared by every instance; isAdEnabled asks it
     * with the key "none".
     */
    private static MivorioActivity.AdConfig adConfig;
    static {
        adConfig = new MivorioActivity.AdConfig();
    }

    /**
     * -1 means not yet resolved; onCreate fills it in only while it still holds -1.
     */
    int sourceId = -1;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager call and cleared on failure or once the change
     * broadcast arrives.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are computed in onCreate from the display size and stay 0 until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;
    /**
     * Request code passed from the rationale dialog; onRequestPermissionsResult handles only code
     * 2, which is the value assigned before each request.
     */
    int permissionRequestCode;

    private int pendingItemId; // To keep track of selected item when requesting permission

    @Override
    protected final boolean isAdEnabled() {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        Resources res = getResources();
        String[] classNames = res.getStringArray(R.array.activity_000_classes);
        return classNames;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery127808_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter intFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intFilter);

        if (sourceId == -1) {
            sourceId = IdResolver.resolve(this);
        }

        initToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the shorter display side, e.g. 1080x1920 gives min(360, 640)
            // = 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/thumbnailSize;
            // Rounds the column count up when the width is not a whole multiple, e.g. 1920 wide
            // with 360 gives 5.33, so 6 columns.
            if ((double)columnCount < ((double)display.getWidth())/((double)thumbnailSize)) columnCount++;
            // Re-divides so the columns fill the width exactly: 1920/6 = 320, while 1080/3 stays
            // 360.
            thumbnailSize = display.getWidth()/columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0 :
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1 :
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default :
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so taps reach openContent.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }

        // Ad code
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Same banner load as reloadAds, so both paths fill the content ad slot the same way.
        AdManager.loadBanner(this, contentAdLayout, AdConfig.Position.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds() {
        // After the superclass reload, the content banner is requested again for the same layout.
        super.reloadAds();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, contentAdLayout, AdConfig.Position.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // An item ID of -1 comes from a holder with no adapter position, and such items fall
        // through to the superclass.
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Storing the index lets the permission callback set the same photo after
                        // the system dialog returns.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;
                        // Check if we have permission to read/write the external storage. Request permission if not granted
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block this thread waiting for the user's response! When the user
                                // sees the alert dialog and taps OK we create the request
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancel shares this listener but does nothing, so no
                                        // request is made and no wallpaper is set.
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            // Request file save permission
                                            ActivityCompat.requestPermissions(Gallery127808.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
                            } else {
                                // No explanation needed; just request permission
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // We already have permission - just request wallpaper
                            setWallpaper(pendingItemId);
                        }
                    }
                    break;
                // ThumbnailHolder never adds group 2 items; any that arrive are consumed without
                // action.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        // An empty path means a blank array entry, in which case no chooser is
                        // started.
                        if (photoPath != "") {
                            // The content URI joins the provider authority with the asset-relative
                            // path, e.g. ".../FileAssetProvider/Gallery127808/gallery_0/a.jpg".
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app743213.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 2 is handled here; others go to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    setWallpaper(pendingItemId);
                }
                // An empty or denied result leaves pendingItemId set but starts nothing.
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps an adapter position to an asset path using the full-size photo_files array, while
     * PhotoAdapter shows the photo_index_files array, so the two line up by index.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery127808_photo_files);
        String photoPath = "";
        // A blank entry yields "", which callers treat as no photo.
        if (!photoFiles[index].equals("")) {
            photoPath = "Gallery127808/gallery_0/" + photoFiles[index];
        }
        return photoPath;
    }

    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // Below API 9, and unless WallpaperCompat prefers the intent route, the asset is
            // streamed directly; otherwise the export-and-chooser route is used.
            if (Build.VERSION.SDK_INT < 9 && !WallpaperCompat.prefersSetAsIntent()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream so the change broadcast that follows
                        // can be matched to this request.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        // Clearing on failure stops a later unrelated wallpaper change from
                        // showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsWallpaper(index);
            }
        }
    }

    /**
     * Copies the photo to shared storage and asks another app to apply it through
     * ACTION_ATTACH_DATA.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                Uri photoDestination = exportPhoto(index, wallpaperEnabled);
                Uri uri = getMediaUri(this, new File(photoDestination.getPath()));
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the MediaStore entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK flag on the chooser intent.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to take the chooser, a device-specific setter is tried
                        // first, then a direct WallpaperManager stream as in setWallpaper.
                        if (WallpaperCompat.hasAlternativeSetter()) {
                            WallpaperCompat.openAlternativeSetter(this);
                        } else {
                            try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                            } catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an existing MediaStore image row for the file's absolute path, or inserts one;
     * returns null when no row matches and the file does not exist.
     */
    private static Uri getMediaUri(Context context, File destinationFile) {
        String filePath = destinationFile.getAbsolutePath();
        int imageId = -1;
        // Matches on the _data column, which holds the file path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int imageIndex = cursor.getColumnIndex("_id");
            imageId = cursor.getInt(imageIndex);
            // The cursor is closed before the early return; the null check below closes it on the
            // no-match path.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (!destinationFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("_data", filePath);
        // The new row's URI comes from the resolver's insert.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private Uri exportPhoto(int index, boolean setWallpaper) {
        String srcPath = getPhotoPath(index);
        if (srcPath == "") {
            return null;
        }

        File destFile = null;
        Uri uri = Uri.parse(srcPath);

        if (uri != null) {
            String fileTitle = uri.getLastPathSegment();
            // The extension keeps its dot, e.g. "beach.png" gives ".png".
            String fileFormat = fileTitle.substring(fileTitle.lastIndexOf("."));
            // For wallpaper exports the base name becomes "wallpaper" with the original extension,
            // e.g. "beach.png" is saved as "wallpaper.png" or a numbered variant.
            if (setWallpaper) {
                if ((fileTitle != null) && !("".equals(fileTitle))) {
                    fileFormat = fileTitle.substring(fileTitle.lastIndexOf("."));
                    fileTitle = "wallpaper";
                } else {
                    fileTitle = "wallpaper";
                    fileFormat = ".jpg";
                }
            } else if ((fileTitle == null) || ("".equals(fileTitle))) {
                fileTitle = "image";
                fileFormat = ".jpg";
            }

            File newDirectory;
            // API 8 and above use the platform public Pictures directory; older versions build the
            // same path under external storage by hand.
            if (Build.VERSION.SDK_INT >= 8) {
                newDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "GTR Wallpaper");
            } else {
                newDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                        + File.separator + "GTR Wallpaper");
            }
            // mkdirs creates any missing parent directories.
            if (!newDirectory.exists()) {
                newDirectory.mkdirs();
            }
            String fileUri = newDirectory.getAbsolutePath();
            if (fileUri != null) {
                fileUri = uniqueFileUri(fileUri, fileTitle, fileFormat);
            }

            Uri destUri;
            if (fileUri != null) {
                destUri = Uri.parse(fileUri);
                if (destUri != null) {
                    destFile = new File(destUri.getPath());
                }
            } else {
                destUri = null;
            }

            if (destFile != null) {
                try {
                    copyStream(getResources().getAssets().openFd(srcPath), destFile);
                    // Asks the media scanner to index the new file so it shows up in media apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return destUri;
        }
        return null;
    }

    private static String uniqueFileUri(String directory, String title, String type) {
        String fileName = title + type;
        File file = new File(directory, fileName);
        int index = 0;
        while (file.exists()) {
            index++;
            fileName = title + index + type;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes to file through buffered streams with an 8 KB buffer, closing both
     * streams whether or not the copy succeeds.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File file) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new BufferedInputStream(assetFd.createInputStream());

            fos = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead = 0;
            while ((bytesRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Printed then rethrown, so exportPhoto still sees the failure.
            throw e;
        } finally {
            // Both streams close in one try, so if closing the input throws, the output is not
            // closed in this block.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array, loading images through
     * the shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        int photoArrayId = R.array.Gallery127808_photo_index_files;

        @Override
        public final int getItemCount() {
            // One item per array entry, blank entries included.
            return photoFiles.length;
        }

        /**
         * The string array is read once here, so the item count is fixed for the adapter's
         * lifetime.
         */
        public PhotoAdapter(Context context, int thumbnailSizeIn, PhotoClickListener listenerIn) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbnailSize = thumbnailSizeIn;
            clickListener = listenerIn;
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without attaching, so the RecyclerView can add the view itself.
            View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {
            if (holder != null && holder.thumbnail != null) {
                // Thumbnails come from the same asset folder that getPhotoPath uses for full-size
                // photos.
                String assetUri = "Gallery127808/gallery_0/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, assetUri);
                // The tag records which asset this view is waiting for while a load is
                // outstanding.
                holder.thumbnail.setTag(assetUri);
                BitmapDrawable image = imageCache.getDrawable(assetUri, callback);
                if (image != null) {
                    holder.thumbnail.setImageDrawable(image);
                    // A drawable returned at once means a cache hit, so the pending tag is
                    // cleared.
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Holds one thumbnail view, forwards taps by adapter position and builds the per-item
         * context menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is registered only when at least one menu action is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of the computed thumbnail size, which fills one grid column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // Passes the current adapter position, which can be -1 if the item is no
                    // longer bound.
                    clickListener.openContent(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item ID; group 1 means wallpaper and group
                // 3 means share, as onContextItemSelected expects.
                int itemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes this screen did not start, or that were already reported, are
            // ignored.
            if (!wallpaperPending) {
                return;
            }
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            // Clearing the flag makes each request produce at most one toast.
            wallpaperPending = false;
        }
    }

    /**
     * Opens the detail screen, loaded by class name, at the tapped position; if the class is
     * missing, nothing happens.
     */
    @Override
    public final void openContent(int index) {
        try {
            Class<?> activityType = Class.forName("com.mivorio.dev623844.app743213.Gallery127808_Content");
            Intent contentIntent = new Intent(this, activityType);
            // CLEAR_TOP reuses an existing detail screen in the back stack instead of stacking
            // another.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the starting photo from the "index_position" extra.
            contentIntent.putExtra("index_position", index);
            Navigator.start(this, contentIntent);
        } catch (ClassNotFoundException e) {
            // activity wasn't found
        }
    }

    @Override
    protected final boolean hasNavigation() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }
}
