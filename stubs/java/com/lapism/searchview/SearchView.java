/*
 * Builds its text field and suggestion list in code and keeps no text of its own: each edit
 * filters the adapter before the listener hears it, and open filters again with the field's
 * current text. A pre-draw check refilters while visible, so additions to the adapter's list
 * appear without a call. Showing and hiding are alpha fades on the whole view, and each open or
 * close cancels the fade still running.
 */
package com.lapism.searchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Replacement of the search view library's view: hidden until open(), it holds a text field
 * (id searchEditText_input) above the adapter's suggestions. Typing filters them and reaches
 * onQueryTextChange; the keyboard's search or enter action reaches onQueryTextSubmit. Of the
 * look settings, the shadow colour (behind the list), the animation duration (of showing and
 * hiding) and the divider apply; version, margins, voice and theme are taken in only.
 */
public class SearchView extends FrameLayout {
    private final EditText editText;
    private final RecyclerView recyclerView;
    private SearchAdapter adapter;
    private OnQueryTextListener listener;
    private boolean shouldClearOnOpen;
    private boolean shouldClearOnClose;
    private int animationDuration = 300;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.setId(R.id.searchEditText_input);
        editText.setBackgroundColor(Color.WHITE);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        content.addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A tap on the shadow below the list closes the view.
        setOnClickListener(v -> close(true));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.filter(s);
                }
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || enter) && listener != null) {
                listener.onQueryTextSubmit(editText.getText().toString());
                return true;
            }
            return false;
        });
        // The suggestions list is kept by reference: what was added to it since shows on the
        // next frame.
        getViewTreeObserver().addOnPreDrawListener(() -> {
            if (adapter != null && getVisibility() == VISIBLE) {
                adapter.refreshIfChanged();
            }
            return true;
        });
    }

    public void setVersion(int version) {
    }

    public void setVersionMargins(int versionMargins) {
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setShouldClearOnOpen(boolean shouldClearOnOpen) {
        this.shouldClearOnOpen = shouldClearOnOpen;
    }

    public void setShouldClearOnClose(boolean shouldClearOnClose) {
        this.shouldClearOnClose = shouldClearOnClose;
    }

    public void setDivider(boolean divider) {
        if (divider) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
    }

    public void setVoice(boolean voice) {
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setShadowColor(int color) {
        setBackgroundColor(color);
    }

    public void setTheme(int theme, boolean tint) {
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setAdapter(SearchAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void open(boolean animate) {
        if (shouldClearOnOpen) {
            editText.setText("");
        }
        if (adapter != null) {
            adapter.filter(editText.getText());
        }
        animate().cancel();
        setVisibility(VISIBLE);
        setAlpha(animate ? 0f : 1f);
        if (animate) {
            animate().alpha(1f).setDuration(animationDuration);
        }
        editText.requestFocus();
    }

    public void close(boolean animate) {
        if (shouldClearOnClose) {
            editText.setText("");
        }
        animate().cancel();
        if (animate) {
            animate().alpha(0f).setDuration(animationDuration).withEndAction(() -> setVisibility(GONE));
        } else {
            setVisibility(GONE);
        }
    }

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }
}
