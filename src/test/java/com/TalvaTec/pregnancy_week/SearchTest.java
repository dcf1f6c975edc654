/*
 * Opens the search view through the toolbar menu, types into its field and reads its suggestion
 * list. It then checks the result list, the toolbar's title and subtitle, and the history kept
 * across queries. JUnit makes a new instance for each test, so each test starts from a fresh
 * activity.
 */
package com.TalvaTec.pregnancy_week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Search with history and suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private View searchView = activity.findViewById(R.id.searchView);
    private EditText input = activity.findViewById(R.id.searchEditText_input);
    /**
     * The suggestion list is found by position, as the second child of the search view's first
     * child, so a layout change there breaks every test.
     */
    private RecyclerView suggestions = (RecyclerView) ((ViewGroup) ((ViewGroup) searchView).getChildAt(0)).getChildAt(1);

    @Test
    public void searchingListsMatchingArticlesAndRemembersTheQuery() {
        open();
        assertEquals(View.VISIBLE, searchView.getVisibility());
        // Five suggestions show before any query has been made.
        Screens.await(() -> suggestions.getChildCount() == 5);
        assertEquals(List.of("Week 10", "Week 01", "Week 02", "01", "05"), suggestions());
        // The filter ignores case: "WEEK 0" keeps only the two entries that start with "Week 0".
        input.setText("WEEK 0");
        assertEquals(List.of("Week 01", "Week 02"), suggestions());

        submit("week");
        assertEquals(View.GONE, searchView.getVisibility());
        assertEquals(List.of("Week 10", "Week 1", "Week 2"), Screens.titles(Screens.rows(activity, R.id.recycler_view)));
        assertEquals("\"week\"", activity.getSupportActionBar().getTitle().toString());
        // Submitting hides the search view; the title quotes the query and the subtitle counts the
        // three results.
        assertEquals("Results: 3", activity.getSupportActionBar().getSubtitle().toString());

        open();
        // Reopening refills the last query and selects all four of its characters.
        assertEquals("week", input.getText().toString());
        assertEquals(0, input.getSelectionStart());
        assertEquals(4, input.getSelectionEnd());
        input.setText("");
        // Clearing the field lists the stored query first, ahead of the five earlier entries.
        Screens.await(() -> suggestions.getChildCount() == 6);
        assertEquals("week", suggestions().get(0));
        // Index 4 is "01" (after "week", "Week 10", "Week 01" and "Week 02"); tapping it searches
        // for that text directly.
        suggestions.getChildAt(4).performClick();
        Screens.await(() -> "\"01\"".equals(activity.getSupportActionBar().getTitle().toString()));
        List<RecyclerView.ViewHolder> rows = Screens.rows(activity, R.id.recycler_view);
        assertEquals(List.of("Week 1", "1"), Screens.titles(rows));

        rows.get(1).itemView.performClick();
        Screens.await(() -> "1".equals(activity.getSupportActionBar().getTitle().toString()));
        // Back from an opened result returns to the same result list.
        activity.onBackPressed();
        assertEquals(List.of("Week 1", "1"), Screens.titles(Screens.rows(activity, R.id.recycler_view)));
    }

    @Test
    public void theHistoryListsEachQueryOnceNewestFirst() {
        submit("week");
        submit("month");
        submit("week");
        open();
        input.setText("");
        // Two distinct queries plus the five other entries make seven; the repeated "week" moves
        // to the top instead of appearing twice.
        Screens.await(() -> suggestions.getChildCount() == 7);
        assertEquals(List.of("week", "month", "Week 10"), suggestions().subList(0, 3));
    }

    @Test
    public void aQueryWithoutMatchesShowsTheNothingFoundView() {
        submit("twins");
        // String.valueOf allows a null subtitle while the search is still loading.
        Screens.await(() -> "Results: 0".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing_relative_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    private void open() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        // A condition that is true at once gives a single idle pass of the main looper.
        Screens.await(() -> true);
    }

    private void submit(String query) {
        open();
        input.setText(query);
        // Sends the keyboard's search action, as pressing its Search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.await(() -> true);
    }

    private List<String> suggestions() {
        Screens.await(() -> true);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            texts.add(((TextView) suggestions.getChildAt(i).findViewById(R.id.textView_item_text)).getText().toString());
        }
        return texts;
    }
}
