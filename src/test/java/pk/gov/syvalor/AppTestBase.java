package pk.gov.syvalor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import customsstub.CustomsWebService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Starts the stand-in web service once, puts it back to its seed data and runs AsyncTasks at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        CustomsWebService.startOnce().reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs what the main looper has queued, e.g. onPostExecute. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls to refresh: runs the listener that the screen gave the SwipeRefreshLayout. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }
}
