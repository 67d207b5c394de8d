/*
 * Declares a member-list load's outcome: the converted members on success, or a coded
 * LoadException on failure.
 */
package unnamed;

import java.util.ArrayList;

/** Receives a group's member list or the reason it failed. */
public interface LoadCallback {
    void onSuccess(ArrayList<GroupMember> members);

    void onFailure(LoadException exception);
}
