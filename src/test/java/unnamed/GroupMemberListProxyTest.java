/*
 * Checks GroupMemberListProxy, which sits between the IM SDK's member-list callbacks and the app's
 * LoadCallback. A success should copy each AIMGroupMember's cid, uid, nick and role into a
 * GroupMember, and an SDK failure should become a LoadException with code -5 whose message
 * includes the SDK's reason.
 */
package unnamed;

import static org.junit.Assert.*;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberListProxyTest {

    @Test
    public void successConvertsMembersFailureGivesMinus5() {
        final ArrayList<GroupMember> got = new ArrayList<>();
        final LoadException[] failed = new LoadException[1];
        GroupMemberListProxy proxy = new GroupMemberListProxy(new LoadCallback() {
            public void onSuccess(ArrayList<GroupMember> members) { got.addAll(members); }
            public void onFailure(LoadException e) { failed[0] = e; }
        });

        // The capitalized OnSuccess and OnFailure are the SDK-side entry points the proxy
        // implements; the callback's lower-case methods are what it is expected to call.
        proxy.OnSuccess(new ArrayList<>(Collections.singletonList(new AIMGroupMember("c1", "u1", "Ann", 2))));
        assertEquals(1, got.size());
        GroupMember m = got.get(0);
        // Joining all four fields into one string checks them in a single assertion.
        assertEquals("c1|u1|Ann|2", m.cid + "|" + m.uid + "|" + m.nick + "|" + m.role);
        assertNull(failed[0]);

        proxy.OnFailure(new AIMError(7, "timeout"));
        assertEquals(-5, failed[0].getCode());
        assertTrue(failed[0].getMessage().contains("timeout"));
    }
}
