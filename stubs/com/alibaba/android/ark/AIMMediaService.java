// Stand-in for the IM SDK's media service (com.alibaba.android.ark), a sign-in service that isn't
// served here: only the URL helper the app calls.
package com.alibaba.android.ark;

public class AIMMediaService {

    /** The URL without the parts that change from one request to the next: its query and fragment. */
    public String GetUrlConstantPart(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
