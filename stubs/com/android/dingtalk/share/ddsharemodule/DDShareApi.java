// Stand-in for the DingTalk share SDK's entry (not served): reads the request or response DingTalk
// puts into the extras of the intent that opens the app's callback activity.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public final class DDShareApi {
    /** Extra naming what DingTalk sends: {@link #COMMAND_REQ} or {@link #COMMAND_RESP}. */
    public static final String EXTRA_COMMAND = "_dd_command";
    public static final String EXTRA_ERR_CODE = "_dd_err_code";
    public static final String EXTRA_ERR_STR = "_dd_err_str";
    public static final String COMMAND_REQ = "req";
    public static final String COMMAND_RESP = "resp";

    private DDShareApi() {
    }

    /** Passes DingTalk's request or response to the handler; false when the intent isn't DingTalk's. */
    public static boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) {
            return false;
        }
        String command = extras.getString(EXTRA_COMMAND);
        if (COMMAND_REQ.equals(command)) {
            // The request is always blank here; the real SDK builds it from the intent's extras.
            handler.onReq(new BaseReq());
            return true;
        }
        if (COMMAND_RESP.equals(command)) {
            handler.onResp(new BaseResp(extras.getInt(EXTRA_ERR_CODE), extras.getString(EXTRA_ERR_STR)));
            return true;
        }
        return false;
    }
}
