/*
 * Shows a swipeable full-screen gallery of bundled asset photos, one page per entry of the photo
 * file array, with captions that can be toggled, sharing, and setting a photo as wallpaper.
 * onCreate builds the adapter and pager, jumps to the index passed in the launching intent, and
 * registers a wallpaper-change receiver that onDestroy unregisters. The captionsVisible flag is
 * shared by the pager callbacks, the options menu and the adapter, and it survives recreation
 * through the saved-state bundle. Share and wallpaper actions turn the current page into an asset
 * path, copy that asset to a file and hand a URI to another app. The wallpaper action first checks
 * external storage write permission and, when a request is needed, continues in
 * onRequestPermissionsResult.
 */
package com.mivorio.dev623844.app743213;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery127808_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Besides building pages, the adapter keeps weak references to live fragments by position,
	 * which the captions toggle reads.
	 */
	Gallery127808_Content.PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int lastPosition = -1;
	/**
	 * When true, onCreate opens the pager at the intent's index_position extra instead of the
	 * first page.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Evaluated once per instance; when false, the wallpaper menu item and context entry are not
	 * offered and applyWallpaper does nothing.
	 */
	private boolean wallpaperSupported = !DeviceInfo.isWallpaperUnsupported();
	private boolean shareEnabled       = true;
	private boolean captionsEnabled    = true;
	private final BroadcastReceiver wallpaperReceiver = new Gallery127808_Content.WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or when the change
	 * broadcast arrives, so the success toast appears only for writes started here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts from captionsEnabled and is then set again in onCreate; fragments created later
	 * receive this value in getItem.
	 */
	private boolean captionsVisible = captionsEnabled;
	private PhotoSettings settings = null;
	/**
	 * Static, so every instance of this activity shares one ad configuration.
	 */
	private static MivorioActivity.AdConfig adConfig = new MivorioActivity.AdConfig();
	/**
	 * Set to 2 before each wallpaper request; the rationale dialog passes it to the request, and 2
	 * is the only code onRequestPermissionsResult handles itself.
	 */
	private int permissionRequestCode;

	@Override
	protected final boolean isAdEnabled() {
		return adConfig.isEnabled(this, "none");
	}

	@Override
	public final int getThemeResId() {
		// Maps the two unpinned detail themes to their pinned counterparts; any other theme passes
		// through unchanged.
		int themeResId = super.getThemeResId();

		if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		} else {
			return themeResId;
		}
	}

	@Override
	public final String[] getActivityClasses() {
		String[] strings = this.getResources().getStringArray(R.array.activity_000_classes);
		return strings;
	}

	@Override
	protected final String getActivityTitle() {
		return this.getString(R.string.Gallery127808_activity_title);
	}

	@Override
	protected final void setContentLayout() {
		this.setContentView(R.layout.photo_main);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initToolbar();
		if (savedInstanceState != null) {
			// A missing key yields true, whatever captionsEnabled holds.
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			this.captionsVisible = this.captionsEnabled;
		}

		this.settings = PhotoSettings.getInstance(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(this.wallpaperReceiver, intentFilter);
		// The page count comes from the photo file resource array, read by
		// PhotoPagerAdapter.getCount.
		this.pagerAdapter = new Gallery127808_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
		this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// The 16 dp margin scales with density: at density 2.0 it becomes 32 px.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
		this.pager.setPageMargin(pageMargin);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setOnPageChangeListener(this);
		// Missing extras or an index_position of -1 leave the pager on page 0; passing false jumps
		// without the scroll animation.
		if (this.useIntentIndex) {
			Bundle bundle = this.getIntent().getExtras();
			int index;
			if (bundle != null) {
				index = bundle.getInt("index_position", -1);
			} else {
				index = -1;
			}

			if (index != -1) {
				this.pager.setCurrentItem(index, false);
			}
		}

		AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
	}

	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public final void reloadAds() {
		super.reloadAds();
		AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Copies the page's asset into internal storage under a timestamp name that keeps the asset's
	 * extension, so a .png asset becomes <millis>.png, then exposes it through the FileProvider
	 * authority packageName + ".provider" with read permission granted to the receiving app.
	 * Returns null when sharing is off, the page has no asset path, or any exception occurs while
	 * copying or building the URI.
	 */
	private Intent createShareIntent(int position) {
		Intent intent;
		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			String assetPath = this.getAssetPath(position);
			if (assetPath != "") {
				String extension = assetPath.substring(assetPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis()+extension;
				File file = new File(getFilesDir(), fileName);
				int bufferSize = 1024;
				try {
					InputStream inputStream = this.getAssets().open(assetPath);
					byte[] buffer = new byte[bufferSize];
					FileOutputStream outputStream = new FileOutputStream(file);
					int bytesRead = inputStream.read(buffer, 0, bufferSize);
					// The loop ends when read returns -1 at end of stream, and also on a zero-byte
					// read.
					for (;bytesRead > 0; ) {
						outputStream.write(buffer, 0, bytesRead);
						bytesRead = inputStream.read(buffer, 0, bufferSize);
					}
					outputStream.close();
					inputStream.close();

					Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName()+".provider", file);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, uri);

					return intent;
				} catch(Exception e) {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled from share_using; a null share intent gives a
	 * null result, which callers check before starting an activity.
	 */
	private Intent createShareChooser(int position) {
		Intent shareIntent;
		if (shareEnabled && (shareIntent = createShareIntent(position)) != null) {
			return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * Builds the asset path for a page, so the entry a.jpg at position 0 gives
	 * Gallery127808/gallery_0/a.jpg; an out-of-range position leaves the path empty, which every
	 * caller tests before doing file work.
	 */
	private String getAssetPath(int position) {
		String path = "";
		Resources resources = this.getResources();
		String files[] = resources.getStringArray(R.array.Gallery127808_photo_files);
		if (position >= 0 && position < files.length && files[position] != "") {
			path = "Gallery127808/gallery_0/";
			path += files[position];
		}

		return path;
	}

	/**
	 * Gets the page's fragment through instantiateItem, which also records it in fragmentRefs;
	 * positions outside 0 to count-1 are ignored, so onPageScrolled can pass position + 1 on the
	 * last page.
	 */
	private void updateFragment(int position, boolean visibility, boolean animation) {
		if (position >= 0 && position < this.pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visibility, animation);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both the current page and the page sliding in get the current caption state without
		// animation, so a neighbour built before a toggle catches up as it scrolls into view.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		this.pager.activeView = null;
		this.updateFragment(position, captionsVisible, false);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		// Items for disabled features are removed from the inflated menu, while share is added in
		// code and always shown as a toolbar action with its icon.
		if (menu != null) {
			if (!this.captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!this.wallpaperSupported) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean handled = true;

		switch(itemId) {
			default:
				handled = super.onOptionsItemSelected(item);
				break;

			case R.id.captions:
				// Flips the shared flag, animates the change on the visible page, then updates
				// every other page whose fragment is still reachable without animation; pages
				// built later read the new flag in getItem.
				captionsVisible = !captionsVisible;
				int current = pager.getCurrentItem();
				updateFragment(current, captionsVisible, true);
				for(int k = 0; k < pagerAdapter.getCount(); k++)
				{
					// Only fragments that are still alive are updated
					Fragment cached = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(k);
					if (ref != null) {
						cached = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment)cached;

					if (k != current && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				break;

			case R.id.share:
				// Sharing always uses the page that is current when the item is tapped.
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				break;

			case R.id.set_as_wallpaper:
				this.setAsWallpaper();
				break;
		}

		return handled;
	}

	private void setAsWallpaper()
	{
		permissionRequestCode = 2;
		// Check if we have write permission
		int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Without permission, either shows a rationale dialog whose positive button issues the
		// request, or requests directly; with permission, applies the current page immediately.
		if (writePermission != PackageManager.PERMISSION_GRANTED) {
			boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (showRationale) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// One listener serves both buttons, so only the positive button sends the
						// request and cancel just dismisses the dialog.
						if (i == DialogInterface.BUTTON_POSITIVE)
							ActivityCompat.requestPermissions(Gallery127808_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			applyWallpaper(this.pager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener)
	{
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setMessage(rationale)
		 .setPositiveButton(android.R.string.ok, listener)
		 .setNegativeButton(android.R.string.cancel, listener)
		 .create()
		 .show();
	}

	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		// Other request codes go to the base activity.
		if(requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// An empty result array counts as not granted; on a grant the wallpaper uses whichever
		// page is current when the result arrives.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			applyWallpaper(this.pager.getCurrentItem());
		}
	}

	/**
	 * Entries are told apart by group id, 1 for wallpaper and 3 for share, all with item id 0, and
	 * onContextItemSelected switches on the group.
	 */
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (this.wallpaperSupported) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (this.shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		int position = pager.getCurrentItem();
		// Position -1 goes to the base class; group 2 is accepted but does nothing.
		if (position != -1) {
			switch(item.getGroupId())
			{
				default:
					handled = super.onContextItemSelected(item);
					break;

				case 1:
					if (this.wallpaperSupported) {
						this.setAsWallpaper();
					}
					break;

				case 2:
					break;

				case 3:
					if (this.shareEnabled) {
						Intent intent = createShareChooser(position);
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	// Sets the wallpaper directly on old devices, otherwise opens the "Set as" chooser
	private void applyWallpaper(int position) {
		InputStream stream;
		if (this.wallpaperSupported) {
			// The direct WallpaperManager write is used only below Gingerbread and only when
			// WallpaperCompat does not prefer the intent.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersSetAsIntent())
			{
				openSetAsIntent(position);
			} else {
				String assetPath = this.getAssetPath(position);
				if (assetPath != "") {
					try {
						// The flag is raised before the write so the receiver can report success;
						// an IOException lowers it again and shows a failure toast instead.
						this.wallpaperPending = true;
						stream = this.getResources().getAssets().open(assetPath);
						WallpaperManager.getInstance(this).setStream(stream);
						stream.close();
					} catch (IOException e) {
						this.wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/*
	 * Open in "Set as" dialog so user can change app used for setting wallpaper.
	 */
	private void openSetAsIntent(int position) {
		// Copies the asset to a public pictures folder, resolves that file to a MediaStore content
		// URI and sends ACTION_ATTACH_DATA through a chooser with read and write grants. If no
		// activity can handle it, falls back to WallpaperCompat's alternative setter when one
		// exists, otherwise to a direct WallpaperManager write.
		if (this.wallpaperSupported) {
			String assetPath = this.getAssetPath(position);

			if (assetPath != "") {
				Uri uri = this.copyPhotoToPictures(position, wallpaperSupported);
				uri = getMediaStoreUri(this, new File(uri.getPath()));
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Try intent with chooser first
					try {
						this.startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperCompat.hasAlternativeSetter()) {
							WallpaperCompat.openAlternativeSetter(this);
						} else {
							// Set the wallpaper directly from the asset
							try {
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(assetPath);
										WallpaperManager.getInstance(this).setStream(stream);
										stream.close();
									} catch (IOException error) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException error) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the image row whose DATA column equals the file's absolute path and returns
	 * EXTERNAL_CONTENT_URI with that id appended, so id 42 gives the media URI ending in /42. With
	 * no match, inserts a row for the file if it exists on disk and returns the new row's URI, or
	 * returns null when the file is missing; the cursor is closed on both branches.
	 */
	private static Uri getMediaStoreUri(Context context, File theFileOfInterest) {
		String filePath = theFileOfInterest.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{ filePath },
				null);

		if (cursor != null && cursor.moveToFirst()) {
			int imageIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int imageId = cursor.getInt(imageIdColumnIndex);
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (theFileOfInterest.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private Uri copyPhotoToPictures(int position, boolean isWallpaper)
	{
		String wallpaperName  = "wallpaper";
		String wallpaperType  = ".jpg";
		String extension      = wallpaperType;
		String fileAssetName  = "";
		Uri theWallpaper      = null;
		File downloadDir      = null;
		String downloadDirStr = null;
		File file             = null;
		String filename       = wallpaperName;

		String assetPath = this.getAssetPath(position);
		if(assetPath != "")
		{
			fileAssetName = assetPath;
			Uri assetFileUri = Uri.parse(fileAssetName);

			if(assetFileUri != null)
			{
				String uriPath = assetFileUri.getLastPathSegment();
				filename = uriPath;
				// Set wallpaper name and file type from asset
				extension = uriPath.substring(uriPath.lastIndexOf("."));

				if(isWallpaper)
				{
					if(uriPath != null && !"".equals(uriPath))
					{
						filename = wallpaperName;
						extension = uriPath.substring(uriPath.lastIndexOf("."));
					} else {
						filename = wallpaperName;
						extension = wallpaperType;
					}
				} else {
					if(uriPath == null || "".equals(uriPath))
					{
						filename = "image";
						extension = ".jpg";
					}
				}

				// Froyo and later use the platform's public Pictures directory; older versions
				// build the same Pictures path under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "GTR Wallpaper");
				else {
					downloadDir = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" +
							File.separator + "GTR Wallpaper");
				}

				// Creates the folder and any missing parents on first use.
				if(!downloadDir.exists()) {
					downloadDir.mkdirs();
				}

				downloadDirStr = downloadDir.getAbsolutePath();

				if(downloadDirStr != null)
					downloadDirStr = getUniqueFile(downloadDirStr, filename, extension);

				if(downloadDirStr != null)
					theWallpaper = Uri.parse(downloadDirStr);

				if(theWallpaper != null)
					file = new File(theWallpaper.getPath());

				if(file != null)
				{
					try {
						copyAssetToFile(this.getResources().getAssets().openFd(fileAssetName), file);
						// Asks the media scanner to index the new copy so it becomes visible in
						// MediaStore.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, theWallpaper); //Argument is Uri of the file.
						sendBroadcast(intent);
					} catch (IOException e) {
						// A copy failure is only logged, and the URI built above is still
						// returned.
						e.printStackTrace();
					}
				}
			}
		}
		return theWallpaper;
	}

	private static String getUniqueFile(String dstDir, String filename, String ext){
		String dstPath = filename+ext;
		File file = new File(dstDir, dstPath);
		int count=0;
		while( file.exists() ){
			dstPath = filename + (++count) + ext;
			file = new File(dstDir, dstPath);
		}
		filename = "file://"+dstDir + File.separator + dstPath;
		return filename;
	}

	/**
	 * Streams the descriptor's contents to outFile in 8 KB chunks until read returns -1; the
	 * streams are closed in finally, and IOExceptions from copying or closing are logged and
	 * rethrown to the caller.
	 */
	private static void copyAssetToFile( AssetFileDescriptor fdes, File outFile ) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream( fdes.createInputStream() );
			byte[] buffer = new byte[8192];
			os = new BufferedOutputStream( new FileOutputStream( outFile ) );

			while( true ) {
				int n = is.read(buffer);

				if( n == -1 )
					break;

				os.write( buffer ,0, n );
			}
		} catch( IOException e ){
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if( is != null )
					is.close();
				if( os != null )
					os.close();
			} catch( IOException e ) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds pages from three parallel resource arrays of files, titles and captions indexed by
	 * position; FragmentStatePagerAdapter may destroy off-screen fragments, so fragmentRefs holds
	 * weak references keyed by position.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public final int getCount() {
			// Re-reads the resource array on every call rather than caching its length.
			return Gallery127808_Content.this.getResources().getStringArray(R.array.Gallery127808_photo_files).length;
		}

		/**
		 * Gives each fragment its asset path under the gallery folder, the title and caption at
		 * the same index, the current caption state and the shared settings. Position is not
		 * range-checked here, so the titles and captions arrays must be at least as long as the
		 * files array.
		 */
		public final Fragment getItem(int position) {
			Fragment fragment = null;
			Resources resources = Gallery127808_Content.this.getResources();
			if (resources != null) {
				String files[] = resources.getStringArray(R.array.Gallery127808_photo_files);
				if (files != null) {
					String titles[] = resources.getStringArray(R.array.Gallery127808_photo_titles);
					if (titles != null) {
						String captions[] = resources.getStringArray(R.array.Gallery127808_photo_captions);
						if (captions != null) {
							String file = "Gallery127808/gallery_0/" + files[position];
							String title = titles[position];
							String caption = captions[position];

							fragment = PhotoViewerFragment.newInstance(file, title, caption, captionsVisible, settings);
						}
					}
				}
			}

			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clears the stored reference but keeps the map entry, so the captions toggle sees a
			// null fragment for a destroyed page.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base adapter returns its existing fragment or creates one through getItem;
			// either way the map entry for this position is replaced with a fresh weak reference.
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)object;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}

	/**
	 * Handles ACTION_WALLPAPER_CHANGED, shows the success toast only while a direct write from
	 * this activity is pending, then resets the flag, so wallpaper changes made elsewhere stay
	 * silent.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		public final void onReceive(Context context, Intent intent) {
			if (Gallery127808_Content.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery127808_Content.this.wallpaperPending = false;
			}
		}
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Stored under CaptionState, the key that both onCreate and onRestoreInstanceState read
		// back.
		if(outState != null)
			outState.putBoolean("CaptionState", this.captionsVisible);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Uses the same key and default as onCreate, and sets the flag before the base class
		// restores its state.
		if(savedInstanceState != null)
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(savedInstanceState);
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
	protected final boolean isFullscreen() {
		return true;
	}

	@Override
	protected final String getScreenName() {
		return "Photo";
	}
}
