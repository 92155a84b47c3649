/*
 * Smoke run that launches whichever activity the manifest marks as launcher and lets the main
 * looper and background fetches run for about two seconds. It then prints the status label and
 * header title and subtitle without asserting anything.
 */
package pro.rennotec.onevpnandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

/** The start: Robolectric hosts the app as Android starts it (see the README). */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent, so the run follows a change of launcher
        // activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 200 rounds of idling plus 10 ms sleeps give worker threads time to post results back to
        // the main looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int id : new int[] {R.id.connection_status_label, R.id.header_status_title, R.id.header_status_subtitle}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
    }
}
