/*
 * An immutable pair of an Ajx3 page's URL and title; both are fixed in the constructor and only
 * read afterwards.
 */
package com.valdevia.ajx3;

/** An Ajx3 page of the app, by its URL and title. */
public class Ajx3Page {
    private final String pageUrl;
    private final String pageTitle;

    public Ajx3Page(String pageUrl, String pageTitle) {
        this.pageUrl = pageUrl;
        this.pageTitle = pageTitle;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }
}
