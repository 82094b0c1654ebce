/*
 * Shared setup for the Robolectric tests. One class-wide server is loaded from
 * stubs/server/data.json, and a second loopback server answers every path with an HTML page.
 * Before each test BASE_URL points back at the main server and AsyncTask work runs inline. Helpers
 * then switch BASE_URL, the signed-in login id or the network state to reach each outcome.
 */
package com.lanridor.djandassociates;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanridor.djandassociates.utils.Constants;
import com.lanridor.djandassociates.utils.SharedPreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/**
 * Runs the app's screens against the server stand-in on loopback, with AsyncTask work run in order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static StandInServer server;
    private static HttpServer errorPage;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the data path is resolved against the working
        // directory.
        server = new StandInServer(0, new File("stubs/server/data.json"));
        errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] body = "<html><body>Service unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with a non-JSON body gives the app a successful reply it cannot parse,
            // unlike serverGone, where the connection itself fails.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        errorPage.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        errorPage.stop(0);
    }

    @Before
    public void pointAtServer() {
        // BASE_URL is a static field that errorPage() and serverGone() overwrite, so it is reset
        // for every test.
        Constants.BASE_URL = server.address() + "api/";
        // doInBackground then runs on the calling thread as soon as execute() is called, while
        // onPostExecute still waits on the main looper until idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void signedInAs(String loginId) {
        // Goes through the app's own store, so the file and key match what the screens read;
        // closeDB() commits the write.
        SharedPreferenceManager prefs = new SharedPreferenceManager(context());
        prefs.connectDB();
        prefs.setString("login_id", loginId);
        prefs.closeDB();
    }

    /** Points the app at a loopback port where nothing answers. */
    protected static void serverGone() throws IOException {
        // The socket is closed as soon as its port is known, so nothing listens there and
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constants.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        }
    }

    /** Points the app at a loopback server that answers every request with an HTML error page. */
    protected static void errorPage() {
        Constants.BASE_URL = "http://127.0.0.1:" + errorPage.getAddress().getPort() + "/api/";
    }

    protected static void offline() {
        // A null active network makes CommonMethod.isOnline return false for the rest of the test.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
