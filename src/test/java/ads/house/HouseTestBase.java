/*
 * Gives every house-ad test the same fixture: a loopback HTTP server started before and stopped
 * after each test, a freshly built activity, the SDK's application context and an emptied campaign
 * list. Tests build creative URLs with url and turn listener interfaces into recorders that append
 * to events. They poll with waitFor, which drains the main looper so callbacks posted from
 * download threads can run.
 */
package ads.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.draviza.sdk.CampaignManager;
import com.draviza.sdk.SdkSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Serves creatives from 127.0.0.1: /img* a PNG, /vid* some bytes, anything else 404. */
public abstract class HouseTestBase {
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);
    HttpServer server;
    /**
     * Counts every request the server handles, 404s included; one test waits on it instead of an
     * event.
     */
    final AtomicInteger hits = new AtomicInteger();
    final List<String> events = new ArrayList<>();
    Activity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, which url reads back; a backlog of 0
        // leaves the queue size to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.startsWith("/img") ? PNG : path.startsWith("/vid") ? new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'} : new byte[0];
            // A length of -1 tells the server no body follows, so every path other than /img and
            // /vid gets an empty 404.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkSettings.appContext = RuntimeEnvironment.getApplication();
        // The campaign manager is a singleton, so clearing it keeps campaigns from an earlier test
        // out of this one.
        CampaignManager.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A listener of the type that records each call as "method:firstArgument". */
    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        // Only the first argument is kept, and returning null fits listener methods that return
        // void; a method returning a primitive would fail on the null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            synchronized (events) {
                events.add(method.getName() + (args == null ? "" : ":" + args[0]));
            }
            return null;
        });
    }

    boolean recorded(String event) {
        synchronized (events) {
            return events.contains(event);
        }
    }

    /**
     * Each pass drains the main looper, checks the condition and sleeps 5 ms so other threads can
     * progress; after 5000 ms it fails and lists the events seen so far.
     */
    void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out; events " + events);
            Thread.sleep(5);
        }
    }

    void waitForEvent(String event) throws Exception {
        waitFor(() -> recorded(event));
    }
}
