/*
 * An eager singleton: the one ImManager is built at class load together with its Session, and
 * getSession always returns that same object.
 */
package unnamed;

/** Holds the app's one IM session. */
public final class ImManager {
    private static final ImManager INSTANCE = new ImManager();

    private final Session session = new Session();

    private ImManager() {
    }

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }
}
