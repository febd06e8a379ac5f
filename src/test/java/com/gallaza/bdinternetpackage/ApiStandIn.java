/*
 * A JUnit rule that, before each test, copies packages.json and offers.json from stubs/api/data
 * into a fresh temporary directory and starts ApiServer over it, stopping the server after the
 * test. read and write let a test inspect or edit those copies between requests. waitUntil pumps
 * the main looper so the app's network replies get delivered.
 */
package com.gallaza.bdinternetpackage;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import apiserver.ApiServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * Runs the API stand-in of stubs/api at the address the app's settings name, over a copy of its
 * data that a test may change.
 */
public class ApiStandIn extends ExternalResource {
    private Path data;
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        data = Files.createTempDirectory("api");
        for (String name : new String[] {"packages.json", "offers.json"}) {
            Files.copy(Paths.get("stubs/api/data", name), data.resolve(name));
        }
        // Only the port is taken from the app's API URL, so the app's requests reach this local
        // server; a URL without a port gives -1 from Uri.getPort.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort();
        server = ApiServer.start(data, port);
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Public so a test can stop the server early to reproduce an unreachable server; after calls
     * it again when the test ends.
     */
    public void stop() {
        server.stop(0);
    }

    public JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8));
    }

    public void write(String name, JSONObject json) throws Exception {
        Files.write(data.resolve(name), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, as the app's network replies arrive. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten seconds in all; each round idles the looper, then sleeps 20 ms so background network
        // threads can post their results.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
