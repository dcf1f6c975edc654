/*
 * Shows one article, looked up by file name and language. onCreateView reads both from the
 * arguments, and the loader started in onActivityCreated queries for them. onLoadFinished takes
 * the first matching row, tidies its title for the action bar and rewrites its HTML. It then
 * renders the HTML with Html.fromHtml, using this fragment as both the image getter and the tag
 * handler. Images are loaded from assets and scaled to the screen width, and renamed list tags are
 * turned into bullets or numbers. The rendered text finally goes through MakeLinksClickable.
 */
package com.TalvaTec.pregnancy_week.fragments;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalvaTec.pregnancy_week.MainActivity;
import com.TalvaTec.pregnancy_week.MakeLinksClickable;
import com.TalvaTec.pregnancy_week.MyCursorLoader;
import com.TalvaTec.pregnancy_week.R;
import com.TalvaTec.pregnancy_week.Utils;
import com.TalvaTec.pregnancy_week.db.PregWeekByWeekDbOpenHelper;
import com.TalvaTec.pregnancy_week.model.PregWeekByWeekArticle;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.XMLReader;

// Fragment showing one article from the database
public class ArticleFrag extends Fragment implements Html.ImageGetter, Html.TagHandler, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The loader id only has to be distinct within this fragment's LoaderManager.
     */
    private static final int ARTICLE_LOADER = 2;

    private static final String TAG = "ArticleFrag.class";

    public static final String FILE_NAME = "filename";
    public static final String LANG = "lang";

    public ArticleFrag() {
        // Required empty public constructor
    }

    private String fileName;
    private String lang;
    TextView textView;

    /**
     * The bundle keys FILE_NAME and LANG are read back in onCreateView and become the two
     * selection arguments of the query.
     */
    public static ArticleFrag newInstance(String fileName, String lang) {
        ArticleFrag fragment = new ArticleFrag();
        Bundle args = new Bundle();
        args.putString(FILE_NAME, fileName);
        args.putString(LANG, lang);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article, container, false);

        // The arguments are read here, before onActivityCreated starts the loader, so
        // onCreateLoader already sees both fields.
        if (getArguments() != null) {
            fileName = getArguments().getString(FILE_NAME);
            lang = getArguments().getString(LANG);
        }

        textView = view.findViewById(R.id.textview);

        return view;
    }

    /**
     * Html.fromHtml calls this once for each img tag, passing its src. It returns null when the
     * asset cannot be opened.
     */
    @Override
    public Drawable getDrawable(String path) {

        Log.i(TAG, "getDrawable: " + path);

        //подгоняем размер картинки до ширины экрана и высоту подбираем так, чтобы не
        // поехали пропорции
        // The first character of the path is dropped to form the asset path. For example,
        // "/img/a.png" opens "img/a.png".
        try (InputStream is = getActivity().getAssets().open(path.substring(1, path.length()))) {
            Drawable drawable = Drawable.createFromStream(is, null);

            Log.i(TAG, "getDrawable: " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());

            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            int displayWidth = getResources().getDisplayMetrics().widthPixels;
            int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);

            // The width is the screen width minus one horizontal margin, and the height keeps the
            // image's aspect ratio. For example, a 400x300 image on a 1080-pixel screen with a
            // 48-pixel margin becomes 1032 wide and 1032 * 0.75 = 774 high.
            displayWidth = displayWidth - margin;

            // пропорция
            int displayHeight = (int) (displayWidth * ((double) drawableHeight / drawableWidth));

            Log.i(TAG, "getDrawable: " + displayWidth + " x " + displayHeight);

            drawable.setBounds(0, 0, displayWidth, displayHeight);

            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    // это метод вызывается каждый раз, когда какой-нибудь тэг встречается. или когда закрывающийся тэг

    boolean first = true;
    /**
     * This is the number for the next ordered-list item. parent holds the list type of the most
     * recent ul or ol tag, opening or closing.
     */
    int index = 1;
    String parent = null;

    /**
     * Html calls this for each opening and closing tag it does not handle itself. For li, first
     * flips on every call, so opening and closing tags are expected to alternate. In a ul, the
     * opening tag writes a newline, a tab and a bullet, and the closing tag writes a newline. In
     * an ol, the opening tag writes a newline, a tab and the number, and the closing tag writes
     * nothing. Two items a and b give "\n\t1. a\n\t2. b".
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader){
        // Five is the length of "list_", the prefix that onLoadFinished adds to ul, ol and li.
        tag = tag.startsWith("list_") ? tag.substring(5) : tag;
        if(tag.equals("ul"))
            parent = "ul";
        else if(tag.equals("ol")) {
            parent = "ol";
            // Both the opening and the closing ol tag reset the counter, so each ordered list
            // starts at 1.
            index = 1;
        }

        if(tag.equals("li")){
            if(parent.equals("ul")){
                if(first){
                    output.append("\n\t\u2022 ");
                    first= false;
                }else{
                    first = true;
                    output.append("\n");
                }
            }
            else{
                if(first){
                    output.append("\n\t"+index+". ");
                    first= false;
                    index++;
                }else{
                    first = true;
                }
            }
        }
    }

    /**
     * The loader starts only after onCreateView has set fileName and lang. If a loader with this
     * id already exists, it is reused along with its data.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        getLoaderManager().initLoader(ARTICLE_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Matches rows whose file_name and lang equal the fragment's arguments, which are passed as
     * selection arguments.
     */
    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MyCursorLoader(getActivity(), MainActivity.dbOpenHelper, null,
                PregWeekByWeekDbOpenHelper.COLUMN_FILE_NAME + "=? AND " + PregWeekByWeekDbOpenHelper.COLUMN_LANG + "=?",
                new String[]{this.fileName, this.lang}, null);
    }

    /**
     * Only the first matching row is shown. With no rows, the text and the action bar are left as
     * they were.
     */
    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.i(MainActivity.TAG, "onLoadFinished: " + data.getCount());

        if (data.moveToFirst()) {

            PregWeekByWeekArticle article = PregWeekByWeekDbOpenHelper.convertCursorToArticle(data);

            String header = article.getTitle();

            // Titles starting with "0" lose the leading zero, as in the list ("05" becomes "5").
            // Titles ending in 01–09 have every "0" removed, so "Week 05" becomes "Week 5".
            if (header.startsWith("0")) {
                header = header.substring(1, header.length());
            } else if (header.endsWith("01") || header.endsWith("02") || header.endsWith("03") || header.endsWith("04") || header.endsWith("05") || header.endsWith("06") || header.endsWith("07") || header.endsWith("08") || header.endsWith("09")) {
                header = header.replace("0", "");
            }

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(header);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");

            // replace one content to another
            String htmlString = article.getHtmlArticle().replace("<blockquote>", "").replace("</blockquote>", "")
                    .replace("<h2>", "<h2><font color=\"#008000\">")
                    .replace("</h2>", "</font></h2>")
                    // Html renders ul and li itself since Android 7; renamed, they reach handleTag.
                    .replaceAll("<(/?)(ul|ol|li)>", "<$1list_$2>");

            // Html.fromHtml calls getDrawable and handleTag during parsing, before it returns.
            textView.setText(new SpannableString(Html.fromHtml(htmlString, this, this)));

            textView.setLinksClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());


            // кастомим содержимое: сделать из ссылок кликабельные
            CharSequence sequence = textView.getText();
            if (sequence instanceof Spannable) {
                String linkLang;

                // The link language follows the same locale rule as SearchResultFragment: a
                // language in the Utils list picks "ru", and any other picks "en".
                if (Utils.getRuLangArrayList().contains(getResources().getConfiguration().locale.getLanguage())) {
                    linkLang = "ru";
                } else {
                    linkLang = "en";
                }

                // replace text in textView with reformatted text
                textView.setText(MakeLinksClickable.reformatText(sequence, getActivity(), linkLang));
            }
        }
    }

    /**
     * The fragment keeps no reference to the cursor after rendering, so nothing needs to be
     * released here.
     */
    @Override public void onLoaderReset(Loader<Cursor> loader) {

    }
}
