/*
 * Launches the grid as the launcher would and waits for every thumbnail. It then renders the whole
 * window into a bitmap, saves it as a PNG and prints a short text report.
 */
package com.mivorio.dev623844.app743213;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the launcher's part, with Robolectric as the host. Not in the default test run;
 * README names the command. Prints the title and the thumbnails shown, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Activity screen = GridTest.launch();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
        GridTest.settleThumbnails(grid);
        View window = screen.getWindow().getDecorView();
        // The decor view covers the whole window, action bar included. Native graphics mode makes
        // the drawing produce real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative, so the target directory must already exist under the working
        // directory or FileOutputStream throws.
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality argument of 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Title: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + GridTest.shown(grid));
        System.out.println("Screen: target/start.png");
    }
}
