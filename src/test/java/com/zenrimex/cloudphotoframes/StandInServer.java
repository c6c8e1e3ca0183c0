package com.zenrimex.cloudphotoframes;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts stubs/server/PhotoFrameServer.java once per JVM on a free port of 127.0.0.1 and points the
 * JVM's proxy settings at it, so the app's own addresses reach it.
 */
final class StandInServer {

    private static Process process;

    static synchronized void start() throws IOException {
        if (process != null) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/PhotoFrameServer.java", "0", "src/main/res/drawable-nodpi")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        Matcher port = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(String.valueOf(line));
        if (!port.find()) {
            throw new IOException("stand-in server did not start: " + line);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port.group(1));
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }
}
