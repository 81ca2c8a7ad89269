/*
 * Runs the A/B flow end to end under Robolectric. A local AbServer holds one experiment with one
 * metric, and the http proxy system properties send the SDK's requests to its port. ExpManager
 * fetches experiments and hands the answer to a PvTracker and to a callback that keeps it. The
 * test then records a page view for the first experiment and two events for its metric, uploads
 * them, and prints every request the server received. waitFor sits between the stages so each
 * stage's network work and main-thread callbacks finish before the next reads the results.
 */
package cn.evrorio.analysis;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Pair;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evrorio.analysis.server.AbServer;

/**
 * The A/B SDK as a caller uses it, against its server's stand-in (README):
 * mvn -B -ntp test -Dtest=AbExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbExample {

    @Test
    public void run() throws Exception {
        AbServer server = new AbServer("demo-key");
        server.addExperiment("home-banner", "banner_click");
        // Set before any SDK object is created, so the first request already goes to the local
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        AnalysisConfig.context = RuntimeEnvironment.getApplication();
        // The key matches the one the server was created with.
        AnalysisConfig.appKey = "demo-key";
        AnalysisConfig.testMode = true;
        ExpManager experiments = new ExpManager(AnalysisConfig.context);
        PvTracker tracker = new PvTracker(AnalysisConfig.context);
        experiments.addCallback(tracker);
        final ExpResult[] answer = new ExpResult[1];
        experiments.addCallback(result -> answer[0] = result);
        experiments.addPendingListener(updated -> System.out.println("experiments updated: " + updated), 5000, false);
        waitFor(experiments);

        // answer[0] was filled by the callback during the main-looper idle in waitFor, and the
        // page is recorded under that experiment's id and components key.
        ExpResult.Experiment experiment = answer[0].data.experiments.get(0);
        tracker.recordPage(Pair.create(experiment.expId, experiment.componentsKey));
        tracker.recordEvent("banner_click", 1);
        tracker.recordEvent("banner_click", 1);
        tracker.upload();
        waitFor(tracker);

        System.out.println("The stand-in received:");
        for (String request : server.received()) {
            System.out.println("  POST " + request);
        }
        server.stop();
    }

    private static void waitFor(BaseManager manager) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind the work already handed to the manager, and idling the
        // main looper afterwards runs the callbacks posted there.
        manager.execute(done::countDown);
        done.await();
        shadowOf(getMainLooper()).idle();
    }
}
