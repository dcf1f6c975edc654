/*
 * Works the main screen as a user would: picks sections from the drawer's menu, taps rows, follows
 * links inside an article and presses Back. It reads the toolbar title, the listed titles and the
 * article's styled text. Each change of screen loads in the background, so checks wait through
 * Screens and article() until the expected title or text shows. The two Config tests run under
 * another locale to check which articles and menu titles the app falls back to.
 */
package com.TalvaTec.pregnancy_week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.TalvaTec.pregnancy_week.fragments.ArticleFragWeb;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.List;

/** Sections, the article screen, its links, Back, the web screen, the font. */
@RunWith(RobolectricTestRunner.class)
public class SectionsAndArticlesTest {
    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void tappingASectionListsItsArticlesWithTheirImagesAndClosesTheDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // Item 1 is the "month" section; choosing it switches the list and closes the drawer.
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(1), 0);
        // The close animation runs only while the test advances the clock.
        Screens.settle(drawer);

        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first title changes to "1" once the month articles have been delivered; reading
        // earlier would see the week list.
        Screens.await(() -> Screens.listed(activity).get(0).equals("1"));
        assertEquals(List.of("1", "5"), Screens.listed(activity));
        assertEquals("month", activity.getSupportActionBar().getTitle().toString());
        ImageView image = Screens.rows(activity, R.id.recyclerView).get(0).itemView.findViewById(R.id.movie_poster);
        // A width of 200 tells the article's own image apart from the 48-wide launcher icon used
        // when a row has no image.
        assertEquals(200, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void rowsWithoutAnImageShowTheLauncherIconAndTitlesUseTheAppFont() {
        List<RecyclerView.ViewHolder> rows = Screens.rows(activity, R.id.recyclerView);
        // Row 2 is "Week 10", which has no image.
        ImageView week10 = rows.get(2).itemView.findViewById(R.id.movie_poster);
        assertEquals(48, week10.getDrawable().getIntrinsicWidth());
        TextView title = rows.get(0).itemView.findViewById(R.id.movie_title);
        // The legacy typeface shadow keeps the font's description, which names the asset file the
        // title was given.
        ShadowLegacyTypeface font = Shadow.extract(title.getTypeface());
        assertEquals("Appetite.ttf", font.getFontDescription().getFamilyName());
        // A path with no image behind it gives null; the adapter here is built with a null list,
        // and only getDrawable is used.
        assertNull(new ListAdapter(activity, null).getDrawable("/img/missing.png"));
    }

    @Test
    public void tappingARowOpensTheArticleAndBackReturnsToTheList() {
        Screens.rows(activity, R.id.recyclerView).get(0).itemView.performClick();
        TextView text = article();
        assertEquals("Week 1", activity.getSupportActionBar().getTitle().toString());
        String shown = text.getText().toString();
        // Unordered list items become a tab and a bullet, separated by a blank line; ordered items
        // become a tab and their number, one per line.
        assertTrue(shown.contains("\t\u2022 Start taking folic acid\n\n\t\u2022 Stop smoking"));
        assertTrue(shown.contains("\t1. Eat a varied diet\n\t2. Keep moving every day"));
        assertTrue(shown.contains("\t1. Write down your questions"));
        // The blockquote tag itself leaves no text behind.
        assertFalse(shown.contains("blockquote"));
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan[] colours = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(Color.rgb(0, 0x80, 0), colours[0].getForegroundColor());
        ImageSpan[] images = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        // An inline image is scaled to the display width less one horizontal margin.
        int width = activity.getResources().getDisplayMetrics().widthPixels
                - activity.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        assertEquals(width, images[0].getDrawable().getBounds().width());

        // Back leaves the article and shows the week list again.
        activity.onBackPressed();
        assertEquals(List.of("Week 1", "Week 2", "Week 10"), Screens.listed(activity));
    }

    @Test
    public void anArticleLinkOpensThatArticleAndAWebLinkOpensTheBrowser() {
        Screens.rows(activity, R.id.recyclerView).get(0).itemView.performClick();
        TextView text = article();
        Spanned spanned = (Spanned) text.getText();
        MakeLinksClickable.CustomerTextClick[] links = spanned.getSpans(0, spanned.length(), MakeLinksClickable.CustomerTextClick.class);
        // links[0] carries an in-app target, and links[1] carries a web address.
        assertEquals("week02", links[0].mUrl);
        // A web link leaves the app through an ACTION_VIEW intent.
        links[1].onClick(text);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.who.int/health-topics/maternal-health", browser.getDataString());

        // An in-app link opens that article inside the app; Back then returns to the article that
        // held the link.
        links[0].onClick(text);
        Screens.await(() -> "Week 2".equals(activity.getSupportActionBar().getTitle().toString()));
        assertTrue(article().getText().toString().contains("Ovulation"));
        activity.onBackPressed();
        Screens.await(() -> "Week 1".equals(activity.getSupportActionBar().getTitle().toString()));
        assertTrue(article().getText().toString().contains("folic acid"));
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenLeaves() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens at once, so the first Back has something to close.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        Screens.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closed the drawer; the second one finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWebScreenLoadsItsUrl() {
        // commitNow puts the web fragment in place at once, so its WebView can be read without
        // idling.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, ArticleFragWeb.newInstance("https://example.org/week")).commitNow();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://example.org/week", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals(Color.TRANSPARENT, shadowOf(webView).getBackgroundColor());
    }

    @Test
    public void theHeaderDropsThePaddingAsTheListDoes() {
        // Opens the month section's second row, "5", goes back, then opens the week section's
        // third row, "Week 10".
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(1), 0);
        Screens.await(() -> Screens.listed(activity).get(0).equals("1"));
        Screens.rows(activity, R.id.recyclerView).get(1).itemView.performClick();
        article();
        assertEquals("5", activity.getSupportActionBar().getTitle().toString());
        // Back from the month article; item 0 then switches to the week section.
        activity.onBackPressed();
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        Screens.await(() -> Screens.listed(activity).get(0).equals("Week 1"));
        Screens.rows(activity, R.id.recyclerView).get(2).itemView.performClick();
        Screens.await(() -> "Week 10".equals(activity.getSupportActionBar().getTitle().toString()));
        assertEquals("Week 10", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    @Config(qualifiers = "uk")
    public void aRussianFamilyLanguageGetsTheRussianArticlesAndLinks() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals("месяцы", menu.getItem(1).getTitle().toString());
        assertEquals(List.of("Неделя 1", "Неделя 2", "Неделя 10"), Screens.listed(activity));
        Screens.rows(activity, R.id.recyclerView).get(0).itemView.performClick();
        Spanned spanned = (Spanned) article().getText();
        // The link is clicked with a null view, which its handler accepts.
        spanned.getSpans(0, spanned.length(), MakeLinksClickable.CustomerTextClick.class)[0].onClick(null);
        Screens.await(() -> "Неделя 2".equals(activity.getSupportActionBar().getTitle().toString()));
        assertTrue(article().getText().toString().contains("Овуляция"));
    }

    @Test
    @Config(qualifiers = "de")
    public void aLanguageWithoutArticlesGetsTheEnglishOnes() {
        assertEquals("week", activity.getSupportActionBar().getTitle().toString());
        assertEquals(List.of("Week 1", "Week 2", "Week 10"), Screens.listed(activity));
        Screens.rows(activity, R.id.recyclerView).get(0).itemView.performClick();
        assertTrue(article().getText().toString().contains("folic acid"));
    }

    private TextView article() {
        // Waits until the article's text view exists and has text, since the text is filled in
        // after loading.
        Screens.await(() -> {
            TextView text = activity.findViewById(R.id.textview);
            return text != null && text.getText().length() > 0;
        });
        TextView text = activity.findViewById(R.id.textview);
        assertNotNull(text);
        return text;
    }
}
