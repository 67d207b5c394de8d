// Stand-in for the IM SDK's group member value (com.alibaba.android.ark), a sign-in service that
// isn't served here.
package com.alibaba.android.ark;

public class AIMGroupMember {
    /** The group conversation the member belongs to. */
    public String cid;
    public String uid;
    public String nick;
    public int role;

    public AIMGroupMember(String cid, String uid, String nick, int role) {
        this.cid = cid;
        this.uid = uid;
        this.nick = nick;
        this.role = role;
    }
}
