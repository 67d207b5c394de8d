/*
 * Starts the app's activities in Robolectric and checks that each one shows its own layout,
 * identified by the tag on the first child of the content view. The launcher test follows whatever
 * activity the manifest's launch intent names. The second test walks every declared activity
 * except DDShareActivity and derives the expected tag from the class name.
 */
package com.zenlero.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.autonavi.amap.app.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** The README's start: the app as its launcher opens it, and what the screen shows. */
    @Test
    public void launcherStartsTheApp() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The global application accessor must return the same object Robolectric created.
        assertSame(app, AMapAppGlobal.getApplication());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("On screen: " + activity.getClass().getName() + " \""
                + activity.getTitle() + "\" showing " + content.getChildAt(0).getTag());
        assertEquals("blm_com_zenlero_com_a0_activity_a0", content.getChildAt(0).getTag());
    }

    @Test
    public void everyScreenShowsItsOwnLayout() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int screens = 0;
        for (ActivityInfo info : activities) {
            // DDShareActivity finishes when it gets no response intent and is covered by
            // DDShareActivityTest.
            if (info.name.endsWith("DDShareActivity")) {
                continue;
            }
            // com.zenlero.com.a0.A0Activity gives parts[3] "a0" and parts[4] "A0Activity", hence
            // "blm_com_zenlero_com_a0_activity_a0"; a name with fewer than five dotted parts would
            // throw.
            String[] parts = info.name.split("\\.");
            String layout = "blm_com_zenlero_com_" + parts[3] + "_activity_"
                    + parts[4].replace("Activity", "").toLowerCase();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(info.name).asSubclass(Activity.class)).setup();
            assertEquals(Stage.RESUMED,
                    ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(controller.get()));
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            // The activity name is the failure message, so a mismatch names the screen.
            assertEquals(info.name, layout, content.getChildAt(0).getTag());
            // Tears each activity down before the next one starts.
            controller.pause().stop().destroy();
            screens++;
        }
        // Counts the screens checked; adding or removing an activity means changing 24.
        assertEquals(24, screens);
    }
}
