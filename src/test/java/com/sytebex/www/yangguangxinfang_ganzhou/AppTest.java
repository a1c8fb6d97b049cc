/*
 * Robolectric base class. Before each test it starts StubServer with files from
 * stubs/server/UpdateFile on the port in the http.proxyPort system property, which must be set,
 * and stops it after the test. answering swaps in a fixed-reply HttpServer on the same port.
 * waitUntil drains the main looper so replies from worker threads are delivered.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Runs each test with the stand-in server on the port that the JVM's http.proxyPort names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    private HttpServer answering;

    @Before
    public void startServer() throws Exception {
        server = startServer(new File("stubs/server/UpdateFile"));
    }

    @After
    public void stopServer() {
        // Null-checked because startServer may have thrown before assigning it.
        if (server != null) server.stop();
        if (answering != null) answering.stop(0);
    }

    /** In place of the stand-in, a server that answers every request with this body and status 200. */
    protected void answering(String body) throws IOException {
        // The stub server must release the port before the new server can bind it.
        server.stop();
        if (answering != null) answering.stop(0);
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        answering.createContext("/", ex -> {
            byte[] bytes = body.getBytes(UTF_8);
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked reply.
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        answering.start();
    }

    protected static StubServer startServer(File updateDir) throws Exception {
        return StubServer.start(Integer.getInteger("http.proxyPort"), updateDir);
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // 10-second deadline for the whole wait.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks posted to the main thread, such as handler messages and callbacks
            // sent from network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Checked after one more idle, so a condition that becomes true exactly at the
            // deadline still passes.
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
