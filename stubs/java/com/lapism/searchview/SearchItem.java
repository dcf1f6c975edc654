package com.lapism.searchview;

/**
 * Replacement of the search view library's item: the text of one suggestion.
 */
public class SearchItem {
    private final CharSequence text;

    public SearchItem(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
