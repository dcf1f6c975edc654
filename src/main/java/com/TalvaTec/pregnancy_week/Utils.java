/*
 * Builds the list of two-letter language codes once, on first use. Screens compare the device
 * locale's language against it to choose Russian content over English.
 */
package com.TalvaTec.pregnancy_week;

import java.util.ArrayList;

public class Utils {
    // list of russian-lang dependent langs
    private static ArrayList<String> ruLangList;
    public static ArrayList<String> getRuLangArrayList() {
        // The list is filled on the first call, and each later call returns that same mutable
        // instance.
        if (ruLangList == null) {
            ruLangList = new ArrayList<>();
            ruLangList.add("az");
            ruLangList.add("hy");
            ruLangList.add("be");
            ruLangList.add("kk");
            ruLangList.add("ky");
            ruLangList.add("ru");
            ruLangList.add("tg");
            ruLangList.add("tk");
            ruLangList.add("uz");
            ruLangList.add("uk");
            ruLangList.add("ka");
            ruLangList.add("ab");
        }
        return ruLangList;
    }
}
