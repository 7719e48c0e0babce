/*
 * Runs the launch-time update check against an HTTPS server on loopback, reached through the JVM's
 * https proxy settings, and checks where the download lands. @Before makes a key and certificate
 * for update.example once per JVM, installs a default socket factory that trusts only that
 * certificate, writes the apk under the served folder and starts the server. @After closes the
 * server and restores the factory and the proxy settings. Each test writes the version the config
 * names and waits past the timer: 2 must download the apk, 1 must not, and with the server down
 * nothing is saved and the app keeps running.
 */
package com.lemon.play.supertractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.example.multi.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * MainUI's own update check, 10 s after launch, against the update-server stand-in, which speaks
 * only HTTPS with a certificate for update.example that this device trusts.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Static, so keytool runs only for the first test in the JVM and later tests reuse its key and
     * the factory built from it.
     */
    static KeyStore keys;
    static SSLSocketFactory trusting;
    final byte[] apk = "a newer build".getBytes(StandardCharsets.UTF_8);
    File folder;
    UpdateServer server;
    SSLSocketFactory systemTrust;

    @Before
    public void serve() throws Exception {
        if (keys == null) {
            File store = new File(Files.createTempDirectory("update-key").toFile(), "update.p12");
            // keytool makes an EC key pair with a certificate for CN update.example and a matching
            // DNS name, valid for 2 days, in a PKCS12 store; inheritIO sends its output to the
            // test log.
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keyalg", "EC", "-alias", "update", "-dname", "CN=update.example",
                    "-ext", "SAN=dns:update.example", "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "secret").inheritIO().start();
            // A nonzero exit means no keystore was written, so setup stops here.
            assertEquals(0, keytool.waitFor());
            keys = UpdateServer.keys(store, "secret".toCharArray());
            // A trust store holding only this certificate, so client connections accept the local
            // server's certificate alone.
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("update", keys.getCertificate("update"));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trust.getTrustManagers(), null);
            trusting = client.getSocketFactory();
        }
        // The previous default is kept so @After can put it back for later test classes.
        systemTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting);

        folder = Files.createTempDirectory("update").toFile();
        new File(folder, "update").mkdir();
        Files.write(new File(folder, "update/djpokerup.apk").toPath(), apk);
        // Port 0 lets the system pick a free port, which getPort then reports for the proxy
        // setting.
        server = UpdateServer.start(folder, 0, UpdateServer.tls(keys, "secret".toCharArray()));
        // With these properties, HttpURLConnection sends https requests for any host through this
        // proxy, so a request for update.example reaches the local server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() throws Exception {
        server.close();
        HttpsURLConnection.setDefaultSSLSocketFactory(systemTrust);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Launches, lets MainUI's 10 s timer fire, and returns where the update would be saved. */
    File launchWithVersion(int version) throws Exception {
        Files.write(new File(folder, "update/up_djpokerup.xml").toPath(),
                ("<update><version>" + version + "</version></update>").getBytes(StandardCharsets.UTF_8));
        Table t = new Table();
        // The wait is in real time: Thread.sleep, not idle, lets the 10 s timer fire, and the idle
        // after it runs whatever was posted to the main looper.
        Thread.sleep(10500);
        shadowOf(Looper.getMainLooper()).idle();
        // gameHelper.state stays -1, since no one signed in.
        assertEquals(-1, t.ui.gameHelper.state);
        // The last check date becomes today's date, in yyyyMMdd form, whenever the config was
        // read; it stays empty when the server is down (version 0).
        assertEquals(version == 0 ? "" : new SimpleDateFormat("yyyyMMdd").format(new Date()), t.ui.gameHelper.getLastDate());
        // UpdateChecker saves the apk under this name in the app's download folder.
        return new File(t.ui.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "djpokerup.apk");
    }

    @Test
    public void aNewerVersionIsDownloaded() throws Exception {
        // Version 2 is above the installed versionCode of 1 that theSameVersionIsNot relies on, so
        // the served bytes must be saved unchanged.
        assertArrayEquals(apk, Files.readAllBytes(launchWithVersion(2).toPath()));
    }

    @Test
    public void theSameVersionIsNot() throws Exception {
        // 1 > 1 fails, so the check finds no newer version and nothing is fetched.
        assertFalse(launchWithVersion(1).exists());
    }

    @Test
    public void theServerDownLeavesTheAppRunning() throws Exception {
        // The server is closed before launch, so the config fetch fails and the version written is
        // never read.
        server.close();
        assertFalse(launchWithVersion(0).exists());
    }
}
