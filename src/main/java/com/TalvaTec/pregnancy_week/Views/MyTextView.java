/*
 * A TextView that applies the bundled Appetite.ttf typeface from assets in each of its three
 * constructors. A static helper reads a color resource using the call suited to the running
 * Android version.
 */
package com.TalvaTec.pregnancy_week.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

// custom font
public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
        setCustomFont(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    //для красивого шрифта
    private void setCustomFont(Context ctx) {
        Typeface tf;
        // If the asset cannot be loaded, the exception is printed and the view keeps its default
        // typeface.
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), "Appetite.ttf");
            setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // для разных версий андроид
    public static int getColor(Context context, int id) {
        // From API 23 onward, ContextCompat.getColor resolves the color with the context's theme.
        // Older versions use the theme-less Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }
}
