/*
 * Writes a request's outcome into an optional Bundle under the keys "code" and "message";
 * putSuccess stores code 0 with the message "success".
 */
package com.amap.sctx.request.renders;

import android.os.Bundle;

/** Puts a request's result, "code" and "message", into the caller's Bundle (none if it is null). */
public class ResultBundle {
    public static final int CODE_SUCCESS = 0;

    public static void putResult(Bundle opt, int code, String msg) {
        if (opt == null) {
            return;
        }
        opt.putInt("code", code);
        opt.putString("message", msg);
    }

    public static void putSuccess(Bundle opt) {
        putResult(opt, CODE_SUCCESS, "success");
    }
}
