/*
 * Writes one info line per transition: event "stop" with state "idle" gives "stop -> idle".
 */
package unnamed;

/** Logs each state change of the recorder: the event and the state it left behind. */
public final class StateTracer {
    private StateTracer() {
    }

    public static void trace(String event, String state) {
        Log.info("StateTracer", event + " -> " + state);
    }
}
