/*
 * Gives every screen the same start-up order and leaves the screen-specific parts to abstract
 * hooks: theme, fullscreen and title come from overridable methods, and the layout from
 * setContentLayout. Subclasses call initToolbar themselves once a support action bar exists. It
 * takes the title and the up arrow from the same hooks.
 */
package com.mivorio.dev623844.app743213;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Base of both screens. onCreate applies the screen's theme, fullscreen flag and layout, in that
 * order, before the screen's own onCreate goes on.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because that is where AppCompat reads the
        // theme's attributes to build the window decor.
        setTheme(getThemeResId());
        if (isFullscreen()) {
            // The same flag serves as both value and mask, so only the fullscreen bit changes.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // The layout goes in after super.onCreate, so the window and theme are ready when it is
        // inflated.
        setContentLayout();
    }

    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme gives no action bar and none was set from a
        // toolbar; the title and arrow are then skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(hasNavigation());
        }
    }

    protected abstract boolean isAdEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract String getScreenName();

    public void reloadAds() {
    }

    /**
     * The up arrow shows by default; a screen that nothing leads to, such as the grid in the
     * tests, returns false.
     */
    protected boolean hasNavigation() {
        return true;
    }

    /** The application's theme from the manifest. Public, as the framework's hidden method it overrides. */
    public int getThemeResId() {
        return getApplicationInfo().theme;
    }

    protected boolean isFullscreen() {
        return false;
    }

    public static class AdConfig {
        public enum Position { CONTENT }

        /** Ads are enabled for any ad network but "none". */
        public boolean isEnabled(Context context, String network) {
            // A null network counts as enabled, since only the exact string none turns ads off;
            // the context plays no part.
            return !"none".equals(network);
        }
    }
}
