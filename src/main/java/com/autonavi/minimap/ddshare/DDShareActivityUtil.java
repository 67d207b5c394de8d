/*
 * Holds the static logic that DingTalk's callback activity forwards its lifecycle and event calls
 * to. onCreate hands the activity's intent to DDShareApi, which calls the handler's onReq or
 * onResp. onResp passes the result to the stored ShareListener, and every path ends by finishing
 * the activity.
 */
package com.autonavi.minimap.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.android.dingtalk.share.ddsharemodule.DDShareApi;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/** Does the work of DingTalk's callback activity and brings a share's outcome to its starter. */
public final class DDShareActivityUtil {

    /** Left here by whoever starts a DingTalk share; receives the share's outcome. */
    public interface ShareListener {
        void onShareResult(int code, String message);
    }

    /**
     * Only one listener is held, so setting a new one drops the previous starter's.
     */
    private static ShareListener shareListener;

    private DDShareActivityUtil() {
    }

    public static void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    public static void onCreate(Bundle savedInstanceState, Activity activity, IDDAPIEventHandler handler) {
        if (!DDShareApi.handleIntent(activity.getIntent(), handler)) {
            // An intent that DDShareApi does not handle leaves nothing to wait for, so the
            // activity closes at once.
            activity.finish();
        }
    }

    public static boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Returning false means no options panel is created for the activity.
        return false;
    }

    public static void onReq(BaseReq baseReq, Activity activity) {
        activity.finish();
    }

    public static void onResp(BaseResp baseResp, Activity activity) {
        // Copied to a local so that a finish clearing the field between the check and the call
        // cannot lead to a call on null.
        ShareListener listener = shareListener;
        if (listener != null) {
            listener.onShareResult(baseResp.mErrCode, baseResp.mErrStr);
        }
        activity.finish();
    }

    /** Runs as the callback activity closes: the share is over, so its starter is let go. */
    public static void finish(Activity activity) {
        // Clearing the reference ends the starter's listener here, so a later share needs
        // setShareListener again.
        shareListener = null;
    }
}
