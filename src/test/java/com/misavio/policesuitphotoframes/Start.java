/*
 * Launches the app under Robolectric and prints its first screen. main runs the single launch test
 * through JUnitCore, which lets the class be started as a program; it prints the first failure's
 * stack trace and turns the outcome into the exit code. launch asks the package manager for the
 * launcher component and builds that activity with its intent. It then idles the main looper and
 * walks the window's decor view, printing visible texts in depth-first order.
 */
package com.misavio.policesuitphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a device does: the application, then the manifest's
 * launcher activity and its main looper. Prints the screen: the activity and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        // Only the first failure's trace is printed. The exit code is 0 on success and 1 on any
        // failure.
        if (!result.wasSuccessful()) {
            System.err.println(result.getFailures().get(0).getTrace());
        }
        // The host's main looper thread outlives the run, so the process is ended here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity. If there is none this returns null, and
        // the next line fails with a NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, postCreate, resume and visible. The
        // activity's getIntent returns the launcher intent.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs the tasks the activity posted while starting, such as ad-load answers, before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button and EditText print their text and are not descended
        // into. Views that are neither TextViews nor groups print nothing.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
