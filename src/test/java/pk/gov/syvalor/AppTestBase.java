/*
 * Gives every screen test the same starting point. Before each test the local CustomsWebService is
 * started if needed and put back to its first state, and AsyncTasks run their background work on
 * the calling thread, so only their main-thread callbacks wait for idle(). Helpers let a test make
 * every request fail, hand a screen a network helper that answers with an HTML error page, drain
 * the main looper, and fire pull-to-refresh.
 */
package pk.gov.syvalor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import app.customs.PathBuilder;

import customsstub.CustomsWebService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Starts the stand-in web service once, puts it back to its seed data and runs AsyncTasks at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Captured when the class loads, before any test replaces it, so serverUp can put the original
     * selector back.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    @Before
    public void startServer() throws Exception {
        CustomsWebService.startOnce().reset();
        // Runnable::run makes execute() run doInBackground at once on the test thread;
        // onPostExecute is still posted to the main looper and runs on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void serverUp() {
        // Runs after every test, so a serverDown call never leaks into the next test; a test may
        // also call it directly to restore requests midway.
        ProxySelector.setDefault(DIRECT);
    }

    /** Until the test ends every request fails, as with the web service down: it goes to a closed port. */
    protected static void serverDown() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** A network helper that gets the error page a failing service answers, for a screen's own network field. */
    protected static NetworkActivity errorPage() {
        return new NetworkActivity() {
            @Override
            protected String sendRequest(PathBuilder pathBuilder) {
                // Fixed text that is not JSON, so a screen's JSON parsing fails on it as it would
                // on a real error reply.
                return "<html>Service Unavailable</html>";
            }
        };
    }

    /** Runs what the main looper has queued, e.g. onPostExecute. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls to refresh: shows the spinner and runs the listener that the screen gave the SwipeRefreshLayout. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        // The listener is read by reflection from the field "mListener" because SwipeRefreshLayout
        // offers no getter for it, which ties this helper to that field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }
}
