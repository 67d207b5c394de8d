/*
 * A process-wide singleton. Every getInstance call replaces the stored context with the
 * application context, so the instance never holds an activity. The flag reads false until it is
 * set, and writes go through apply.
 */
package unnamed;

import android.content.Context;

/** Whether the user accepted the location privacy terms, kept in the preferences file "privacy". */
public final class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();
    private static final String KEY = "privacy_accepted";
    private volatile Context context;

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    /**
     * getInstance must have run first, since the context is set only there.
     */
    public boolean isPrivacyAccepted() {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        context.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean(KEY, accepted).apply();
    }
}
