/*
 * An immutable copy of one member's cid, uid, nick and role, filled by GroupMemberConverter from
 * the IM SDK's member.
 */
package unnamed;

/** The app's value of one group member. */
public class GroupMember {
    public final String cid;
    public final String uid;
    public final String nick;
    public final int role;

    public GroupMember(String cid, String uid, String nick, int role) {
        this.cid = cid;
        this.uid = uid;
        this.nick = nick;
        this.role = role;
    }
}
