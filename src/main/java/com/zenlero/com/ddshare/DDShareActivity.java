/*
 * Acts as the activity for share-module callbacks, forwarding creation, panel menu setup, incoming
 * requests, responses and finishing to static DDShareActivityUtil helpers, passing itself as both
 * activity and event handler.
 */
package com.zenlero.com.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.autonavi.minimap.ddshare.DDShareActivityUtil;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DDShareActivityUtil.onCreate(savedInstanceState, this, this);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // The helper's boolean decides whether the panel menu is shown, since it is returned
        // straight to the framework.
        return DDShareActivityUtil.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        DDShareActivityUtil.onReq(baseReq, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        DDShareActivityUtil.onResp(baseResp, this);
    }

    @Override
    public void finish() {
        // The helper runs before super.finish(), so its work happens before the framework starts
        // finishing this activity.
        DDShareActivityUtil.finish(this);
        super.finish();
    }
}
