/*
 * Filters the suggestion list into results on each filter call and records the list's size then,
 * so refreshIfChanged filters again only after items were added or removed. setDatabaseKey writes
 * a static field of SearchHistoryTable, so the key applies to every table instance.
 */
package com.lapism.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Replacement of the search view library's adapter: rows of the suggestions in the list it is
 * given, kept by reference, that contain the typed text (case-insensitive; all of them while the
 * text is empty). Each row is a TextView with id textView_item_text; a tap reaches the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ResultViewHolder> {
    private final Context context;
    private final List<SearchItem> suggestions;
    private final List<SearchItem> results = new ArrayList<>();
    private OnItemClickListener listener;
    private CharSequence filterText = "";
    private int filteredSize = -1;

    public SearchAdapter(Context context, List<SearchItem> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDatabaseKey(Integer key) {
        SearchHistoryTable.databaseKey = key;
    }

    void filter(CharSequence text) {
        filterText = text;
        filteredSize = suggestions.size();
        String query = text.toString().toLowerCase(Locale.getDefault());
        results.clear();
        for (SearchItem item : suggestions) {
            if (item.getText().toString().toLowerCase(Locale.getDefault()).contains(query)) {
                results.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /** Filters again when the list was filled since the last filter. */
    void refreshIfChanged() {
        if (filteredSize != suggestions.size()) {
            filter(filterText);
        }
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setId(R.id.textView_item_text);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(18);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ResultViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(results.get(position).getText());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        ResultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
