/*
 * Copies the IM SDK's members field by field into GroupMember values.
 */
package unnamed;

import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

/** Turns the IM SDK's group members into the app's values. */
public final class GroupMemberConverter {
    private GroupMemberConverter() {
    }

    public static ArrayList<GroupMember> convert(ArrayList<AIMGroupMember> members) {
        ArrayList<GroupMember> result = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (members == null) {
            return result;
        }
        for (AIMGroupMember member : members) {
            // Null entries are skipped and order is kept, so [a, null, b] becomes [a', b'].
            if (member != null) {
                result.add(new GroupMember(member.cid, member.uid, member.nick, member.role));
            }
        }
        return result;
    }
}
