/*
 * Runs a server script in a child Java process and reroutes this JVM's HTTP and HTTPS traffic to
 * it. The static process field makes start() return early after the first launch, and synchronized
 * keeps concurrent callers from launching twice. The child's first output line gives both ports
 * and a trust store that start() installs. A shutdown hook destroys the child when the JVM exits.
 */
package com.zenrimex.cloudphotoframes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts stubs/server/PhotoFrameServer.java once per JVM on a free port of 127.0.0.1 and points the
 * JVM's proxy settings at it, so the app's own addresses reach it; https connections trust its
 * self-signed certificate.
 */
final class StandInServer {

    private static Process process;

    static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The port argument 0 lets the child choose its ports. Both paths are relative, so the JVM
        // must run from the module folder.
        process = new ProcessBuilder(java, "stubs/server/PhotoFrameServer.java", "0", "src/main/res/drawable-nodpi")
                .redirectErrorStream(true).start();
        // Only the first line is read. It must name the HTTP address, the HTTPS proxy port, the
        // trust store path and its password, in that order, or start fails with that line in the
        // message. If the child prints nothing, String.valueOf turns the null into "null" and the
        // match fails.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        Matcher port = Pattern.compile("127\\.0\\.0\\.1:(\\d+).*https proxy 127\\.0\\.0\\.1:(\\d+) trust store (.+) password (\\S+)")
                .matcher(String.valueOf(line));
        if (!port.find()) {
            throw new IOException("stand-in server did not start: " + line);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port.group(1));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port.group(2));
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(port.group(3))) {
            trusted.load(in, port.group(4).toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        // The null key managers and random source keep their defaults; only the trust managers
        // change.
        tls.init(null, tmf.getTrustManagers(), null);
        // HttpsURLConnection instances created after this call use this factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }
}
