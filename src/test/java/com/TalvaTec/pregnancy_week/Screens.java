/*
 * Loader results reach the UI from background threads, so every screen read first runs await,
 * which idles the main looper in a loop until its condition holds. rows and listed build on await,
 * and settle drives the drawer's clock by hand.
 */
package com.TalvaTec.pregnancy_week;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until loaders have delivered, and reads the screen. */
final class Screens {
    private Screens() {
    }

    static void await(BooleanSupplier done) {
        shadowOf(Looper.getMainLooper()).idle();
        // At most 300 rounds of 10 ms, about three seconds. On timeout it returns without failing,
        // so the caller's next assertion reports the problem.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the drawer's animation run to its end (the host draws no frames). */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            // 60 frames of 16 ms give nearly one second of clock; computeScroll moves the drawer
            // one step per frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the list with that id, once its loader has delivered. */
    static List<RecyclerView.ViewHolder> rows(Activity activity, int listId) {
        await(() -> {
            RecyclerView list = activity.findViewById(listId);
            // Waits for laid-out children, not just adapter items, since only children have view
            // holders to return.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                    && list.getChildCount() > 0;
        });
        RecyclerView list = activity.findViewById(listId);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        // Only rows currently laid out are returned, not every item of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildViewHolder(list.getChildAt(i)));
        }
        return rows;
    }

    /** The titles that the section list shows. */
    static List<String> listed(Activity activity) {
        return titles(rows(activity, R.id.recyclerView));
    }

    static List<String> titles(List<RecyclerView.ViewHolder> rows) {
        List<String> titles = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows) {
            titles.add(((TextView) row.itemView.findViewById(R.id.movie_title)).getText().toString());
        }
        return titles;
    }
}
