// Stand-in for the DingTalk share SDK (not served): a request DingTalk sends to the app. Nothing the
// app calls reads its content.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseReq {
}
