package com.calbedor.someshwar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.calbedor.someshwar.network.VolleySingleton;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

/**
 * Runs each test against a fresh server replacement on the port of the string resource ip.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;
    protected Context app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        // Uri.getPort gives -1 when the ip string has no explicit port, so that resource must
        // carry one for the server and the app to meet.
        server = new AppServer(Uri.parse(app.getString(R.string.ip)).getPort());
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        // Volley's queue outlives the test: a reply not yet handed over would be dropped with the
        // looper and keep later requests for the same address waiting behind it for good.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        // Volley offers no public view of its in-flight requests, so the private set is read
        // directly.
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(VolleySingleton.getInstance().getRequestQueue());
        waitFor(() -> {
            // Volley adds to and removes from this set under the set's own lock; reading it
            // without that lock may see a half-updated set.
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
        // Stopped only after the queue drains, so no request still running in this test fails
        // against a closed port.
        server.stop();
    }

    /** Idles the main looper until the condition holds: replies come on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Wall-clock limit, not the looper's clock, which only moves when idled.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Advances the paused main looper so replies posted from network threads are
            // delivered; the sleep gives those threads real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Holds back the app's AsyncTasks, which run one at a time, until the latch is counted down. */
    protected static CountDownLatch holdTasks() {
        CountDownLatch hold = new CountDownLatch(1);
        // AsyncTask.execute uses the serial executor, so every task queued after this one waits
        // until the latch reaches zero; a latch never counted down blocks them for good.
        AsyncTask.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return hold;
    }

    /** Sends a request to the server as the app does, for what a test sets up beforehand. */
    protected String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.ip) + "/" + path).openConnection();
        // Writing a body switches HttpURLConnection from GET to POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a refused setup fails the test here.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A registered user, stored as logged in the way LogInActivity stores it. */
    protected void loggedIn(String uname) throws Exception {
        // The form is not URL-encoded: uname must contain only characters that are safe in a form
        // value.
        post("UserRegistration", "fname=A&lname=B&uname=" + uname + "&pass=secret1&dob=1/1/2000&gender=Male"
                + "&mobno=99&email=a@b.in&address=X&city=Y");
        // commit, not apply, so the write is done before the next screen reads the preferences.
        app.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit()
                .putString("login", "true").putString("uname", uname).commit();
    }

    protected void buyPaperPack(String uname) throws Exception {
        // pdur=30 and prc=50 are the duration and price the pack screens expect.
        post("UpdatePaperPack", "pid=1&pname=Monthly+Pack&pdur=30&prc=50&uname=" + uname);
    }
}
