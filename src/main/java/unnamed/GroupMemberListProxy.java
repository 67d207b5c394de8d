/*
 * Adapts the group member listener callbacks to a LoadCallback. A failure becomes LoadException
 * code -5 carrying the error text, and a success passes the list through GroupMemberConverter.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupListLocalMemberListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

/**
 * Group member list proxy
 */

public class GroupMemberListProxy extends AIMGroupListLocalMemberListener {
    public LoadCallback callback;
    public GroupMemberListProxy(LoadCallback callback){
        this.callback = callback;
    }

    /**
     * OnFail callback
     *
     * @param error the error value
     */
    @Override
    public void OnFailure(AIMError error) {
        // A null error gives an empty message instead of a NullPointerException.
        String errorMsg = error == null ? "" : error.toString();
        callback.onFailure(new LoadException(-5, "list group native members server error:" + errorMsg));
        Logger.error("AIMGroupListLocalMemberListenerProxy", errorMsg);
    }

    /**
     * OnSuccess callback.
     *
     * @param localGroupMemberList the success value.
     */
    @Override
    public void OnSuccess(ArrayList<AIMGroupMember> localGroupMemberList) {
        callback.onSuccess(GroupMemberConverter.convert(localGroupMemberList));
        Logger.debug("AIMGroupListLocalMemberListenerProxy", "OnSuccess()");
    }
}
