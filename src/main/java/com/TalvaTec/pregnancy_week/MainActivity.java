/*
 * Hosts the app's screens in one container. onCreate sets up the toolbar, creates the shared
 * database helper, counts launches, resolves the content language and prepares search. It then
 * fills the drawer with the sections for that language, shows the first one, and starts consent,
 * ads and the review check. Drawer picks swap in a ListFragment for the chosen section. Search
 * submits and suggestion taps open a SearchResultFragment on the back stack. Suggestions merge
 * saved history with every article title loaded for the current language each time search opens.
 */
package com.TalvaTec.pregnancy_week;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.TalvaTec.pregnancy_week.db.PregWeekByWeekDbOpenHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.lapism.searchview.SearchAdapter;
import com.lapism.searchview.SearchHistoryTable;
import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Preference key of the launch counter, which goes up by one on every onCreate.
     */
    private static final String COUNT_LAUNCHES = "launch_count";
    private static final String IS_SHOW_DIALOG = "is_show_dialog";
    public BannersHelper bannersHelper;
    public static final String TAG = "recipes_main_dishes";
    /**
     * Static so that loaders and fragments can reach it through MainActivity.dbOpenHelper. It is
     * recreated on each onCreate and must exist before any fragment loader queries.
     */
    public static PregWeekByWeekDbOpenHelper dbOpenHelper;
    SharedPreferences sharedPreferences;
    private Toolbar toolbar;
    /**
     * Content language code: "ru" for each language in Utils' list, otherwise the locale's code,
     * switched to "en" by initNavView when that language has no sections.
     */
    String lang;
    private static final int ARTICLE_SUGGESTION_LOADER = 2;
    private static final String ADMOB_ENABLE_CONFIG_KEY = "admob_enabled";
    private String query;
    NavigationView navigationView;
    SearchView searchView;
    List<SearchItem> suggestionsList;
    SearchHistoryTable historyDatabase;
    /**
     * The same key is used to read history and is given to the suggestion adapter, so both work on
     * one history group.
     */
    Integer databaseKey = 1;


    /**
     * Rebuilds suggestions in place: it clears the list, adds saved history, and the loader then
     * appends titles. The list object is shared with the SearchAdapter built in initSearchView, so
     * it must be changed, not replaced.
     */
    void showSearchView() {
        suggestionsList.clear();
        suggestionsList.addAll(historyDatabase.getAllItems(databaseKey));
        // With id 2 the first call creates the loader. Later calls reuse it and may redeliver its
        // cursor, which adds the titles again after the fresh history.
        getLoaderManager().initLoader(ARTICLE_SUGGESTION_LOADER, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The locale's language again, with the same "ru" mapping as onCreate but not
                // initNavView's switch to "en".
                String lang2 = Utils.getRuLangArrayList().contains(getResources().getConfiguration().locale.getLanguage()) ? "ru" : getResources().getConfiguration().locale.getLanguage();
                return new MyCursorLoader(MainActivity.this, dbOpenHelper, new String[]{"title"}, "lang=?", new String[]{lang2}, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // moveToFirst is false on an empty cursor, so no titles are added. Otherwise each
                // row adds one title.
                if (cursor.moveToFirst())
                    do {
                        suggestionsList.add(new SearchItem(cursor.getString(cursor.getColumnIndex("title"))));
                    } while (cursor.moveToNext());

            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });

        searchView.open(true);
        // Refills the field with the last submitted query and selects all of it, so typing
        // replaces it.
        if (!TextUtils.isEmpty(query)) {
            EditText editText = searchView.findViewById(R.id.searchEditText_input);
            editText.setText(query);
            editText.setSelection(0, query.length());
            Log.i(TAG, "showSearchView: " + query);
        }
    }

    void initSearchView() {
        searchView = findViewById(R.id.searchView);
        historyDatabase = new SearchHistoryTable(this);

        searchView.setVersion(1001);
        searchView.setVersionMargins(2000);
        searchView.setHint(R.string.search);
        // Both flags false keep the typed text across opening and closing.
        searchView.setShouldClearOnOpen(false);
        searchView.setShouldClearOnClose(false);
        searchView.setDivider(false);
        searchView.setVoice(false);

        searchView.setAnimationDuration(300);

        searchView.setShadowColor(getResources().getColor(R.color.search_shadow_layout));
        searchView.setTheme(3000, false);

        suggestionsList = new ArrayList<>();
        List<SearchItem> listHistory = new ArrayList<>();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Closes search, saves the query to history and remembers it for the next open,
                // then shows results on the back stack.
                searchView.close(false);
                historyDatabase.addItem(new SearchItem(query));

                MainActivity.this.query = query;
                getFragmentManager().beginTransaction().replace(R.id.container, SearchResultFragment.newInstance(query)).addToBackStack(null).commit();

                return false;
            }
        });

        SearchAdapter adapter = new SearchAdapter(this, suggestionsList);
        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the text from the tapped row's view rather than by position. Unlike a
                // submit, it does not update query.
                searchView.close(false);

                TextView textView = view.findViewById(R.id.textView_item_text);
                CharSequence text = textView.getText();
                historyDatabase.addItem(new SearchItem(text));

                getFragmentManager().beginTransaction().replace(R.id.container, SearchResultFragment.newInstance(text.toString())).addToBackStack(null).commit();

            }
        });

        adapter.setDatabaseKey(databaseKey);

        searchView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads are initialised here, before BannersHelper loads banners at the end of onCreate.
        MobileAds.initialize(this, BannersHelper.admobAppId);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must come before initNavView, which reads sections through this helper.
        dbOpenHelper = new PregWeekByWeekDbOpenHelper(this);


        // count launches
        sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        // Reads the stored count and writes it plus one: the first launch reads 0 and stores 1.
        int count = sharedPreferences.getInt(COUNT_LAUNCHES, 0);
        Log.i(TAG, "onCreate: count= " + count);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_LAUNCHES, ++count);
        editor.apply();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // get lang
        Locale locale = getResources().getConfiguration().locale;

        Log.i(TAG, "onCreate: " + locale.getLanguage());
        // Languages in this list all use the "ru" content. Set on every onCreate, a recreation
        // included, since initNavView needs it.
        if (Utils.getRuLangArrayList().contains(getResources().getConfiguration().locale.getLanguage())) {
            lang = "ru";
        } else {
            lang = getResources().getConfiguration().locale.getLanguage();
        }


        initSearchView();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        initNavView();
        GDPR.updateConsentStatus(this);
        bannersHelper = new BannersHelper(this);
        bannersHelper.loadAdmob();

        CheckReviewHelper checkReviewHelper = new CheckReviewHelper(this);
        checkReviewHelper.checkReview();
    }


    /**
     * Falls back to "en" when lang has no sections.
     */
    private void initNavView() {
        // At least one section must exist in lang or in "en", or sections.get(0) throws.
        List<String> sections = dbOpenHelper.getSections(lang);
        // A language with no articles gets the English ones, as the search and links do.
        if (sections.isEmpty()) {
            lang = "en";
            sections = dbOpenHelper.getSections(lang);
        }

        Menu menu = navigationView.getMenu();
        String firstSection = sections.get(0);
        getSupportActionBar().setTitle(firstSection);
        // The first section is shown without a back-stack entry, so Back from it falls through to
        // the activity.
        getFragmentManager().beginTransaction().replace(R.id.container, ListFragment.newInstance(firstSection, lang)).commit();


        // Each item's title is a section name, which onNavigationItemSelected passes back through
        // item.toString().
        for (int i = 0; i < sections.size(); i++) menu.add(sections.get(i));

    }


    @Override
    public void onBackPressed() {
        boolean isShow = sharedPreferences.getBoolean(IS_SHOW_DIALOG, true);
        int countLaunch = sharedPreferences.getInt(COUNT_LAUNCHES, 0);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the first Back press, and only a closed drawer lets Back reach the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            showSearchView();
            return true;
        }

        return super.onOptionsItemSelected(item);


    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Log.i(TAG, "onNavigationItemSelected: " + item.getItemId());
        // item.toString() gives the item's title, which is the section name. No back-stack entry
        // is added, so switching sections does not stack screens.
        getFragmentManager().beginTransaction().replace(R.id.container, ListFragment.newInstance(item.toString(), lang)).commit();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPause() {
        // Banners are paused before the activity's own pause and, in onDestroy, released before
        // super.
        bannersHelper.onPause();
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        bannersHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Called when returning to the activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        bannersHelper.onResume();

    }
}
