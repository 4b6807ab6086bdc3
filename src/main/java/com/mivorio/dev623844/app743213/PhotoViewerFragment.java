/*
 * Builds one viewer page from a Bundle of arguments: the asset path, title, caption and whether
 * the caption block shows. newInstance fills the Bundle, and onCreateView reads it to inflate the
 * page and load the photo through Glide. setCaptionVisible writes back to the Bundle, so the
 * stored flag and the visible block stay in agreement. The shared settings object is held only in
 * a field, not in the arguments.
 */
package com.mivorio.dev623844.app743213;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the viewer: the photo, with its title and caption over it. */
public class PhotoViewerFragment extends Fragment {
    /**
     * Keys into the arguments Bundle; newInstance, onCreateView and setCaptionVisible must all use
     * the same ones.
     */
    private static final String FILE = "file";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private PhotoSettings settings;
    /**
     * Null until onCreateView has run; setCaptionVisible checks it before touching the view.
     */
    private View captions;

    public static PhotoViewerFragment newInstance(String file, String title, String caption, boolean captionsVisible, PhotoSettings settings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(FILE, file);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.settings = settings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + args.getString(FILE)).into(photo);
        // A long press on the photo opens the screen's context menu.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.captions);
        // The flag read here is the last one setCaptionVisible stored, so pages made later match
        // the pages already shown.
        captions.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    /** Kept in the arguments, so a page whose view is not made yet shows the state it was last given. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored before the null check, so the state is kept even when there is no view yet to
        // change.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captions == null) {
            return;
        }
        if (animate) {
            // Fades from transparent to opaque when showing, and the other way when hiding.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captions.startAnimation(fade);
        }
        // Visibility changes at once, right after the animation starts; when hiding, the block is
        // already GONE while its fade is still attached.
        captions.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
