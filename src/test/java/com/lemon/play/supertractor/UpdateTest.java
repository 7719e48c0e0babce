package com.lemon.play.supertractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.example.multi.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** MainUI's own update check, 10 s after launch, against the update-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    final byte[] apk = "a newer build".getBytes(StandardCharsets.UTF_8);
    File folder;
    HttpServer server;

    @Before
    public void serve() throws Exception {
        folder = Files.createTempDirectory("update").toFile();
        new File(folder, "update").mkdir();
        Files.write(new File(folder, "update/djpokerup.apk").toPath(), apk);
        server = UpdateServer.start(folder, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Launches, lets MainUI's 10 s timer fire, and returns where the update would be saved. */
    File launchWithVersion(int version) throws Exception {
        Files.write(new File(folder, "update/up_djpokerup.xml").toPath(),
                ("<update><version>" + version + "</version></update>").getBytes(StandardCharsets.UTF_8));
        Table t = new Table();
        Thread.sleep(10500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, t.ui.gameHelper.state);
        assertEquals(version == 0 ? "" : new SimpleDateFormat("yyyyMMdd").format(new Date()), t.ui.gameHelper.getLastDate());
        return new File(t.ui.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "djpokerup.apk");
    }

    @Test
    public void aNewerVersionIsDownloaded() throws Exception {
        assertArrayEquals(apk, Files.readAllBytes(launchWithVersion(2).toPath()));
    }

    @Test
    public void theSameVersionIsNot() throws Exception {
        assertFalse(launchWithVersion(1).exists());
    }

    @Test
    public void theServerDownLeavesTheAppRunning() throws Exception {
        server.stop(0);
        assertFalse(launchWithVersion(0).exists());
    }
}
