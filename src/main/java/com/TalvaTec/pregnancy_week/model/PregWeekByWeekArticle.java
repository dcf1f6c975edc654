/*
 * Holds the six strings of one article exactly as the constructor receives them. Nothing changes
 * them afterwards, and only the title, file name, HTML body and image path are read back.
 */
package com.TalvaTec.pregnancy_week.model;

/**
 * One row of the Article table, as read by PregWeekByWeekDbOpenHelper.convertCursorToArticle.
 */
public class PregWeekByWeekArticle {

    private String lang;
    private String section;
    private String title;
    private String fileName;
    private String htmlArticle;
    private String imgPath;

    /**
     * All six parameters are Strings, so a caller that swaps two arguments still compiles; keep
     * this order in step with the caller.
     */
    public PregWeekByWeekArticle(String lang, String section, String title, String fileName,
                                 String htmlArticle, String imgPath) {
        this.lang = lang;
        this.section = section;
        this.title = title;
        this.fileName = fileName;
        this.htmlArticle = htmlArticle;
        this.imgPath = imgPath;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHtmlArticle() {
        return htmlArticle;
    }

    public String getImgPath() {
        return imgPath;
    }
}
