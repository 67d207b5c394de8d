/*
 * An immutable pair of a web page's URL and title; both are fixed in the constructor and only read
 * through the getters afterwards.
 */
package com.valdevia.pages.webivew.page;

/** A web page of the app, by its URL and title. */
public class WebViewPage {
    private final String pageUrl;
    private final String pageTitle;

    public WebViewPage(String pageUrl, String pageTitle) {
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
