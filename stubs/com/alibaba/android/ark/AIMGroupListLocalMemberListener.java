// Stand-in for the IM SDK's listener of a group's locally stored member list
// (com.alibaba.android.ark), a sign-in service that isn't served here.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListLocalMemberListener {

    public abstract void OnSuccess(ArrayList<AIMGroupMember> members);

    public abstract void OnFailure(AIMError error);
}
