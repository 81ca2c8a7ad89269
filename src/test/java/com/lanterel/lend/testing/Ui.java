package com.lanterel.lend.testing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.lend.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * What the screen tests share: waiting on the paused main looper (Rx and backend answers land
 * there), clicks, the toast shown, a row's text and tag colour, the screen started, a refused
 * permission request and a plain activity holding a fragment.
 */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper, 10 ms at a time, until the condition holds (bounded). */
    public static void waitFor(BooleanSupplier condition) {
        // Checked once before the loop, so a condition that already holds returns without running
        // the looper.
        boolean met = condition.getAsBoolean();
        // At most 1000 rounds: about 10 s of real sleep and 10 s of looper time.
        for (int i = 0; i < 1000 && !met; i++) {
            try {
                // Real sleep lets work on other threads, such as backend answers, post its results
                // to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            met = condition.getAsBoolean();
        }
        // Fails the test once the bound runs out.
        assertTrue(met);
    }

    /** Clicks, then runs the looper: ButterKnife takes the next click only after that. */
    public static void click(View view) {
        view.performClick();
        // idle runs only tasks that are due now; delayed tasks stay queued.
        shadowOf(getMainLooper()).idle();
    }

    /** The text of the latest toast (the app's custom toast view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Expects the app's custom view with tv_toast; a toast without that view throws here.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The colour a tag's shape background is filled with. */
    public static int tagColor(View row, int id) {
        // Throws if the background is not a GradientDrawable or has no fill colour set.
        return ((GradientDrawable) row.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /** The next screen started, once there is one. */
    public static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent queued, so the get below takes that same intent.
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Answers the activity's pending permission request with a refusal of each permission asked. */
    public static void refuse(Activity activity) {
        // The permission request appears as an activity started for a result; this throws if none
        // is pending.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The refusal is carried by the results array; the result code is RESULT_OK either way.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
    }

    /** A plain activity showing the fragment as its content. */
    public static ActivityController<AppCompatActivity> host(Fragment fragment) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow, so the fragment's views exist when host returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }
}
