/*
 * Launches MainActivity once and waits for the first section's titles. It prints the drawer's
 * section names, the toolbar title and the listed titles, then draws the whole window into a
 * bitmap and writes it as a PNG.
 */
package com.TalvaTec.pregnancy_week;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start here: Robolectric hosts MainActivity with the app's own manifest, resources
 * and database, prints the drawer's sections and the listed titles, and saves a picture of the
 * screen to target/screen.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read before printing, since the titles arrive after setup and an earlier read would find
        // an empty list.
        List<String> titles = Screens.listed(activity);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Section: " + menu.getItem(i).getTitle());
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (String title : titles) {
            System.out.println("Article: " + title);
        }
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels; the bitmap matches the decor
        // view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality argument does not change a PNG, which is lossless. The target folder
            // must already exist, as it does after a Maven build, because FileOutputStream creates
            // no folders.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
