/*
 * Reads server host settings from the "app_config" preferences through PrefsStore.
 */
package com.autonavi.server.aos;

import unnamed.AppConfig;
import unnamed.PrefsStore;

/** The app's server hosts, read from the settings (preferences file "app_config"). */
public final class serverkey {
    private serverkey() {
    }

    /** The travel host, such as "https://host:port", set as "host_travel"; empty when none is set. */
    public static String getHostTravel() {
        // A new PrefsStore is made on every call.
        return new PrefsStore(AppConfig.FILE).getString("host_travel", "");
    }
}
