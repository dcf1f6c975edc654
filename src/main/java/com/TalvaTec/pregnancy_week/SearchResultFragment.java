package com.TalvaTec.pregnancy_week;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalvaTec.pregnancy_week.fragments.ArticleFrag;

/**
 * Lists articles whose title contains the search query, in the current language, and shows an
 * empty-state view when none match.
 */
public class SearchResultFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String QUERY = "query";
    private static final int ARTICLE_LOADER = 4;


    private RecyclerView recyclerView;
    ListAdapter adapter;

    private RelativeLayout nothingRelativeLayout;

    private String lang;
    private String query;

    /**
     * The framework recreates fragments through this constructor, so the query must come from the
     * arguments and not from constructor parameters.
     */
    public SearchResultFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param query Search query.
     * @return A new instance of fragment SearchResultFragment.
     */
    public static SearchResultFragment newInstance(String query) {
        SearchResultFragment fragment = new SearchResultFragment();
        // The query is kept in the arguments so it survives the fragment being recreated.
        Bundle args = new Bundle();
        args.putString(QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            query = getArguments().getString(QUERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        initRecyclerView(view);

        nothingRelativeLayout = view.findViewById(R.id.nothing_relative_layout);

        return view;
    }

    void initRecyclerView(View view) {
        // get a reference to the recyclerview
        recyclerView = view.findViewById(R.id.recycler_view);
        // improve performance if you know that changes in content
        // do not change the size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // если тзык русский/руский зависимый
        if (Utils.getRuLangArrayList().contains(getResources().getConfiguration().locale.getLanguage())) {
            // Devices in any language from Utils.getRuLangArrayList() get Russian articles; every
            // other device gets English.
            lang = "ru";
        } else {
            lang = "en";
        }

        // specify an adapter
        adapter = new ListAdapter(getActivity(),
                new ListFragment.OnArticleClickListener() {
                    // Adding to the back stack lets Back return to these results instead of
                    // leaving the screen.
                    @Override
                    public void onClick(View view, String fileName) {
                        // 1. init fragment
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container,
                                        ArticleFrag.newInstance(fileName, lang))
                                .addToBackStack(null)
                                .commit();
                    }
                }, true);

        recyclerView.setAdapter(adapter);

        // add dividers between RecyclerView's row items
        SimpleDividerItemDecoration decoration = new SimpleDividerItemDecoration(getActivity());
        recyclerView.addItemDecoration(decoration);

    }

    /**
     * onCreate and onCreateView have already run, so query and lang are set before onCreateLoader
     * builds the selection.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        getLoaderManager().initLoader(ARTICLE_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The "%" on each side matches the query anywhere in the title. A "%" or "_" typed by the user
     * also acts as a wildcard.
     */
    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // the search text is passed as an argument, not spliced into the SQL
        return new MyCursorLoader(getActivity(), MainActivity.dbOpenHelper, null,
                "title LIKE ? AND lang=?",
                new String[]{"%" + this.query + "%", this.lang}, null);
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("\"" + this.query + "\"");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(getResources().getString(R.string.search_results) + data.getCount());


        // Either the list or the "nothing found" layout is shown, never both.
        if (data.getCount() > 0) {
            nothingRelativeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }

        nothingRelativeLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Drops the adapter's reference to the old cursor once the loader releases it.
     */
    @Override public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
