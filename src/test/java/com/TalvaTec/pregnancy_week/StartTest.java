/*
 * Checks the first screen after one launch and again after a recreation. The toolbar and drawer
 * show the first of two sections, its three titles are listed, and the launch counter advances by
 * one each time.
 */
package com.TalvaTec.pregnancy_week;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startListsTheFirstSectionAndCountsTheLaunch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("week", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(2, menu.size());
        assertEquals("week", menu.getItem(0).getTitle().toString());
        assertEquals("month", menu.getItem(1).getTitle().toString());
        assertEquals("week", activity.getSupportActionBar().getTitle().toString());
        assertEquals(List.of("Week 1", "Week 2", "Week 10"), Screens.listed(activity));
        // The counter lives in the activity's own private preferences, not in the default ones
        // that AdsAndReviewTest seeds.
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("launch_count", 0));

        // Recreation builds a new activity instance; it counts as a second launch, and the menu
        // still has exactly two items.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertEquals(2, ((NavigationView) recreated.findViewById(R.id.nav_view)).getMenu().size());
        assertEquals(List.of("Week 1", "Week 2", "Week 10"), Screens.listed(recreated));
        assertEquals(2, recreated.getPreferences(Context.MODE_PRIVATE).getInt("launch_count", 0));
    }
}
