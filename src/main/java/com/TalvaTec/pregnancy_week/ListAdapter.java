/*
 * Binds the rows of one database cursor to list items. swapCursor replaces the cursor and redraws
 * every row, and getItemCount reports its row count, or zero when there is none. For each row,
 * onBindViewHolder moves the cursor to that position, converts the row to an article, trims the
 * title's zero padding, loads the image from the app's assets and wires a click that hands the
 * article's file name to the listener. The adapter moves its one cursor for each bind rather than
 * keeping separate row objects.
 */
package com.TalvaTec.pregnancy_week;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.TalvaTec.pregnancy_week.db.PregWeekByWeekDbOpenHelper;
import com.TalvaTec.pregnancy_week.model.PregWeekByWeekArticle;

import java.io.IOException;
import java.io.InputStream;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {

    private Cursor cursor;
    private ListFragment.OnArticleClickListener listener;
    private Context context;
    private boolean isSearchFragment = false;

    public ListAdapter(Context context, ListFragment.OnArticleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public ListAdapter(Context context, ListFragment.OnArticleClickListener listener, boolean isSearchFragment) {
        this.context = context;
        this.listener = listener;
        this.isSearchFragment = isSearchFragment;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new ListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

        PregWeekByWeekArticle article = PregWeekByWeekDbOpenHelper.convertCursorToArticle(getItem(position));

        String title = article.getTitle();

        // A leading zero is cut, so "05 ..." shows as "5 ...". Otherwise a title ending in 01 to
        // 09 has every '0' in it removed by replace, so "Week 07" shows as "Week 7". Titles ending
        // in 10 or above are left as they are.
        if (title.startsWith("0")) {
            // Remove the leading zero
            title = title.substring(1, title.length());
        } else if (title.endsWith("01")
                || title.endsWith("02")
                || title.endsWith("03")
                || title.endsWith("04")
                || title.endsWith("05")
                || title.endsWith("06")
                || title.endsWith("07")
                || title.endsWith("08")
                || title.endsWith("09")) {
            title = title.replace("0", "");
        }

        holder.titleTextView.setText(title);
        // A null drawable, from an empty path or a failed asset read, falls back to the launcher
        // icon, so a row never keeps the image of an earlier reused row.
        Drawable drawable = getDrawable(article.getImgPath());
        if (drawable != null) {
            holder.imageView.setImageDrawable(drawable);
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        }
        // The lambda captures this row's article, so a later click reports this file name even
        // after the cursor has moved to other rows.
        holder.mainView.setOnClickListener(v -> listener.onClick(v, article.getFileName()));

    }

    /**
     * The first character of the path is dropped before the asset lookup, because asset paths are
     * relative, so "/img/a.png" opens "img/a.png". The result is null for a null or empty path or
     * on an IOException, and try-with-resources closes the stream either way.
     */
    public Drawable getDrawable(String path) {
        Drawable drawable = null;
        if (path != null && !path.equals("")) {
            try (InputStream is = context.getAssets().open(path.substring(1, path.length()))) {
                drawable = Drawable.createFromStream(is, null);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return drawable;
    }


    @Override
    public int getItemCount() {
        if (cursor != null)
            return cursor.getCount();
        else
            return 0;
    }

    /**
     * Passing null empties the list, since getItemCount then returns 0.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own cursor, moved to the position. A null or closed cursor is returned
     * unmoved.
     */
    private Cursor getItem(int position) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(position);
        }
        return cursor;
    }

    /**
     * Caches the row's child views once so binding skips findViewById; mainView is the whole row
     * and serves as the click target.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        View mainView;
        TextView titleTextView;
        ImageView imageView;
        View viewDivider;

        ListViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.movie_title);
            imageView = view.findViewById(R.id.movie_poster);
            viewDivider = view.findViewById(R.id.view_divider);
            mainView = view;
        }
    }
}
