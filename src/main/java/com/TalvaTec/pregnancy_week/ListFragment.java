/*
 * Lists the articles of one section in one language. newInstance puts section and lang into the
 * arguments, and onCreateView builds the list and adapter and then copies both values into fields.
 * onActivityCreated then starts the loader whose query uses those fields, so they must be read
 * first. The loaded cursor is swapped into the adapter, and a reset clears it. Tapping a row shows
 * banners and replaces the container with the article, on the back stack so Back returns to the
 * list.
 */
package com.TalvaTec.pregnancy_week;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalvaTec.pregnancy_week.fragments.ArticleFrag;

public class ListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String SECTION_KEY = "section";
    private static final String LANG_KEY = "lang";
    private static final int PREGNANCY_LOADER = 0;

    private ListAdapter adapter;
    private String section, lang;
    private RecyclerView recyclerView;

    public static ListFragment newInstance(String section, String lang) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_KEY, section);
        args.putString(LANG_KEY, lang);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when a section is known, but the subtitle is cleared on every
        // resume.
        if (section != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(section);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast requires the host activity to be MainActivity. lang is read when the click
        // happens, after onCreateView has filled it from the arguments.
        adapter = new ListAdapter(getActivity(), new OnArticleClickListener() {
            @Override
            public void onClick(View view, String fileName) {
                ((MainActivity) getActivity()).bannersHelper.showAllBanners();
                getFragmentManager().beginTransaction().replace(R.id.container, ArticleFrag.newInstance(fileName, lang)).addToBackStack(null).commit();

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        if (getArguments() != null ) {
            section = getArguments().getString(SECTION_KEY);
            lang = getArguments().getString(LANG_KEY);

        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initLoader reuses a loader that already has id 0, for example after a configuration
        // change, and redelivers its cursor rather than creating a new query.
        getLoaderManager().initLoader(PREGNANCY_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String orderBy = null;


        // Only the "week" section is sorted by title, and as text, so a zero-padded "09" sorts
        // before "10". Other sections keep the database's default order.
        if (section.equals("week")) {
            orderBy = "title ASC";
        }
        // The two placeholders are bound in order, the first to section and the second to lang.
        return new MyCursorLoader(getActivity(), MainActivity.dbOpenHelper, null,
                "section=? AND lang=?", new String[]{section, lang
        }, orderBy);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.i(MainActivity.TAG, "onLoadFinished: " + data.getCount());
        adapter.swapCursor(data);


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The null tells the adapter to stop reading the cursor the loader is releasing.
        adapter.swapCursor(null);
    }

    public interface OnArticleClickListener {
        void onClick(View view, String fileName);
    }
}
