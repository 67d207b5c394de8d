package com.amap.sctx.request.renders;

import android.os.Bundle;

/** Puts a request's result, "code" and "message", into the caller's Bundle (none if it is null). */
public class a {
    public static final int CODE_SUCCESS = 0;

    public static void a(Bundle opt, int code, String msg) {
        if (opt == null) {
            return;
        }
        opt.putInt("code", code);
        opt.putString("message", msg);
    }

    public static void a(Bundle opt) {
        a(opt, CODE_SUCCESS, "success");
    }
}
