/*
 * Turns TelephonyManager signal-strength callbacks into calls to registered listeners, through one
 * shared instance. register and stop only post work to the main looper, so the private listen and
 * quit steps, and the two fields they own, run on the main thread alone and in posting order.
 * listen subscribes once per TelephonyManager instance and quit unsubscribes; each reports the
 * change through onStateChanged.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the phone's signal level (0 to 4) from TelephonyManager to its listeners while any are
 * registered. The phone is listened to on the main thread.
 */
public final class SignalMonitor {
    private static final SignalMonitor INSTANCE = new SignalMonitor();
    /**
     * Copy-on-write, so the callback loops iterate a snapshot and a listener may unregister itself
     * during a callback without a ConcurrentModificationException.
     */
    private final List<SignalListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The instance currently subscribed to, or null; listen compares it by identity to avoid
     * subscribing twice.
     */
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;

    public interface SignalListener {
        /** enabled: any listener is registered; running: the phone is listened to. */
        void onStateChanged(boolean enabled, boolean running);

        void onSignalStrength(SignalStrengthInfo info, int level);
    }

    /** The signal as the phone reported it, and its level. */
    public static class SignalStrengthInfo {
        public final SignalStrength signalStrength;
        public final int level;

        /**
         * level is computed once here, so every listener of one callback gets the same value.
         */
        public SignalStrengthInfo(SignalStrength signalStrength) {
            this.signalStrength = signalStrength;
            this.level = signalStrength.getLevel();
        }
    }

    private SignalMonitor() {
    }

    public static SignalMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicates are ignored, but a listen step is posted on every call; that step returns early
     * when already subscribed.
     */
    public void register(SignalListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        new Handler(Looper.getMainLooper()).post(this::listen);
    }

    /**
     * Only removes the listener; unsubscribing from the phone is left to stop.
     */
    public void unregister(SignalListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posted like register, so a stop issued after a register runs after that register's listen
     * step.
     */
    public void stop() {
        new Handler(Looper.getMainLooper()).post(this::quit);
    }

    private void listen() {
        TelephonyManager tm = (TelephonyManager) AMapAppGlobal.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns when this TelephonyManager is already subscribed, or when every listener
        // unregistered before the posted step ran.
        if (tm == telephonyManager || listeners.isEmpty()) {
            return;
        }
        // Drops any earlier subscription first, so at most one PhoneStateListener is active.
        quit();
        telephonyManager = tm;
        phoneListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // One info object is built per callback and shared by all listeners.
                SignalStrengthInfo info = new SignalStrengthInfo(signalStrength);
                for (SignalListener listener : listeners) {
                    listener.onSignalStrength(info, info.level);
                }
            }
        };
        tm.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        notifyState(true);
    }

    private void quit() {
        if (telephonyManager != null) {
            // LISTEN_NONE must be given the same PhoneStateListener object that was subscribed,
            // which is why it is kept in a field.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
            phoneListener = null;
            notifyState(false);
        }
    }

    /**
     * enabled is whether any listener is registered at the moment of each call; running is passed
     * through unchanged.
     */
    private void notifyState(boolean running) {
        for (SignalListener listener : listeners) {
            listener.onStateChanged(!listeners.isEmpty(), running);
        }
    }
}
