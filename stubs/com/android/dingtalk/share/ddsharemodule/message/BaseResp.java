// Stand-in for the DingTalk share SDK (not served): DingTalk's answer to a share, its outcome's code
// and message.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public final int mErrCode;
    public final String mErrStr;

    public BaseResp(int errCode, String errStr) {
        mErrCode = errCode;
        mErrStr = errStr;
    }
}
