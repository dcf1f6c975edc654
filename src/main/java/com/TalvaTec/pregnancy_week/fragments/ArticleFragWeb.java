/*
 * Shows a web page in a WebView. The factory stores a string under FILE_NAME, and onCreateView
 * loads that string as a URL after enabling JavaScript and DOM storage and making the background
 * transparent. Since loadUrl receives the value directly, it must be a complete URL, not a bare
 * file name.
 */
package com.TalvaTec.pregnancy_week.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.TalvaTec.pregnancy_week.R;

// загружает URL, переданный в аргументах, в WebView
public class ArticleFragWeb extends Fragment {

    public static final String FILE_NAME = "filename";

    public ArticleFragWeb() {
        // Required empty public constructor
    }

    private String fileName;
    WebView webView;

    public static ArticleFragWeb newInstance(String fileName) {
        ArticleFragWeb fragment = new ArticleFragWeb();
        Bundle args = new Bundle();
        args.putString(FILE_NAME, fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article_web, container, false);

        if (getArguments() != null) {
            fileName = getArguments().getString(FILE_NAME);
        }

        webView = view.findViewById(R.id.webView);

        // Both settings are applied before loadUrl, so the first load already runs with them.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // transparent background
        // for web-view
        webView.setBackgroundColor(Color.TRANSPARENT);
        // onCreateView runs again when the fragment returns from the back stack, so the page is
        // reloaded each time.
        webView.loadUrl(this.fileName);

        return view;
    }
}
