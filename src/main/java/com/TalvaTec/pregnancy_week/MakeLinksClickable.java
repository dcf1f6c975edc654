/*
 * Turns the URL spans of a spanned text into custom click spans. A link whose text contains "http"
 * opens in an outside app through an ACTION_VIEW intent. Any other link is taken as an article
 * file name and opened as an ArticleFrag in the container, on the back stack. The language for
 * those articles sits in the static lang, which each reformatText call overwrites, so every span
 * uses the language of the latest call.
 */
package com.TalvaTec.pregnancy_week;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import com.TalvaTec.pregnancy_week.fragments.ArticleFrag;

public class MakeLinksClickable {
    private static final String LOG = MakeLinksClickable.class.getSimpleName();

    static public class CustomerTextClick extends ClickableSpan {
        String mUrl;
        Activity activity;

        public CustomerTextClick(String url, Activity activity) {
            mUrl = url;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {//Handle the click on the link
            Log.i(LOG, "url clicked: " + mUrl);
            // Any URL containing "http" anywhere counts as external, and everything else, such as
            // a bare file name, is opened as an in-app article.
            if (mUrl.contains("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mUrl));
                activity.startActivity(intent);
            } else {
                activity.getFragmentManager().beginTransaction().replace(R.id.container, ArticleFrag.newInstance(mUrl, lang)).addToBackStack(null).commit();
            }

        }
    }

    public static String lang;

    public static SpannableStringBuilder reformatText(CharSequence text, Activity activity, String _lang) {
        lang = _lang;
        // The text must already be Spannable, for example from Html.fromHtml, or the cast throws
        // ClassCastException.
        Spannable spannableText = ((Spannable) text);
        URLSpan[] spans = spannableText.getSpans(0, text.length(), URLSpan.class);//Get the spans from spanText
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);//Create a spannablestringbuilder

        for (URLSpan span : spans) {
            ssb.removeSpan(span);
            CustomerTextClick click = new CustomerTextClick(span.getURL(), activity);
            // Offsets come from the original text, because the span has just been removed from
            // ssb. ssb is a copy with the same characters, so the offsets still fit.
            ssb.setSpan(click, spannableText.getSpanStart(span), spannableText.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//Replace the URL span with the custom click span
        }
        return ssb;
    }
}
