/*
 * Publishes the session's media service to every thread; volatile makes a newly set value visible
 * to readers.
 */
package unnamed;

import com.alibaba.android.ark.AIMMediaService;

/** The IM session; its services are null until the IM sign-in sets them. */
public class Session {
    public volatile AIMMediaService mediaService;
}
