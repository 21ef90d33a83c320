/*
 * Checks under Robolectric that ExoPlayerUtils turns a local file URI and an HTTP URL into players
 * that become ready without starting playback. Both tests pass the returned player to one helper,
 * which polls its state, checks that it is paused and has the tone's duration, and then releases
 * it. The HTTP test serves the file from an in-process server and records the User-Agent header
 * the player sent.
 */
package com.sytelor.app.charsoogh.utils;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpServer;
import com.sytelor.app.charsoogh.R;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * 2000 samples / 8000 Hz = 0.25 s, which is the 250 ms duration the helper expects.
     */
    private final File wav = new File("src/test/resources/tone.wav"); // 2000 samples at 8000 Hz

    private static void assertReadyAndPaused(ExoPlayer player) throws InterruptedException {
        // Polls at most 500 times, about five seconds in all; each pass runs tasks queued on
        // Robolectric's paused main looper and sleeps so the player's loader threads can make
        // progress.
        for (int i = 0; i < 500 && player.getPlaybackState() != Player.STATE_READY; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertFalse(player.getPlayWhenReady());
        assertEquals(250, player.getDuration());
        // The player is released only when every assertion above passes.
        player.release();
    }

    @Test
    public void preparesFileUrlPaused() throws Exception {
        assertReadyAndPaused(new ExoPlayerUtils().prepareExoPlayerFromURL(context, wav.toURI().toString()));
    }

    @Test
    public void preparesHttpUrlPausedWithAppNameAsUserAgent() throws Exception {
        byte[] body = Files.readAllBytes(wav.toPath());
        AtomicReference<String> userAgent = new AtomicReference<>();
        // Port 0 lets the OS pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            userAgent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            // Sends a fixed Content-Length equal to the file size.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertReadyAndPaused(new ExoPlayerUtils().prepareExoPlayerForVideoUrl(context,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/tone.wav"));
            assertTrue(userAgent.get().startsWith(context.getString(R.string.app_name) + "/"));
        } finally {
            server.stop(0);
        }
    }
}
