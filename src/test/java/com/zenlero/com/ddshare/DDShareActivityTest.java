/*
 * Opens DDShareActivity with DDShareApi intents and checks that a response reaches the listener
 * set through DDShareActivityUtil and that the activity finishes either way.
 */
package com.zenlero.com.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.DDShareApi;
import com.autonavi.minimap.ddshare.DDShareActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {
    /**
     * JUnit builds a new test object for each test, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    private DDShareActivity open(Intent intent) {
        // Set before create because the intent is handled while the activity is created.
        DDShareActivityUtil.setShareListener((code, message) -> results.add(code + " " + message));
        return Robolectric.buildActivity(DDShareActivity.class, intent).create().get();
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), DDShareActivity.class);
    }

    @Test
    public void responseReachesTheShareStarterAndCloses() {
        Intent response = intent()
                .putExtra(DDShareApi.EXTRA_COMMAND, DDShareApi.COMMAND_RESP)
                .putExtra(DDShareApi.EXTRA_ERR_CODE, -2)
                .putExtra(DDShareApi.EXTRA_ERR_STR, "cancelled");
        assertTrue(open(response).isFinishing());
        // The listener receives the error code and the error string, joined here as "-2
        // cancelled".
        assertEquals(List.of("-2 cancelled"), results);
    }

    @Test
    public void intentNotFromDingTalkClosesWithoutResult() {
        assertTrue(open(intent().putExtra("other", 1)).isFinishing());
        // An intent without the command extra never reaches the listener.
        assertTrue(results.isEmpty());
    }
}
