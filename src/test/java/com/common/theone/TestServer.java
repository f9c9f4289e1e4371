/*
 * Shared test helper: makes sure the stub server (stubs/server/StubServer.java) answers on
 * 127.0.0.1:8765, starting it as a child process of the test JVM when nothing listens there.
 */
package com.common.theone;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TestServer {

    public static final int PORT = 8765;

    public static File storeDir() {
        return new File(System.getProperty("user.dir"), "target/stub-store");
    }

    /**
     * Synchronized so two test threads cannot both find the port silent and spawn two servers. A
     * server already listening, for example one left from an earlier run, is reused as it is, and
     * any start failure surfaces as IllegalStateException.
     */
    public static synchronized void ensureRunning() {
        if (!listening()) {
            try {
                start();
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start; see target/stub-server.log", e);
            }
        }
    }

    private static void start() throws Exception {
        File root = new File(System.getProperty("user.dir"));
        String java = System.getProperty("java.home") + "/bin/java";
        // Runs the single-file source with the same JVM as the tests, from the project root so the
        // relative source path resolves; output is appended, so the log keeps every run.
        Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(PORT), storeDir().getPath())
                .directory(root).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(root, "target/stub-server.log"))).start();
        // Ties the child's lifetime to the test JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 200 ms for up to 30 s and fails at once if the child exits first.
        long end = System.currentTimeMillis() + 30_000;
        while (!listening()) {
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer on port " + PORT);
            }
            Thread.sleep(200);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // A 500 ms connect timeout; any failure, refused or timed out, counts as not
            // listening.
            socket.connect(new InetSocketAddress("127.0.0.1", PORT), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
