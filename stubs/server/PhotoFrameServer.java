/*
 * Stand-in for the app's outside servers: the trending list (APPDeveloper/Trending/trending.json)
 * and the style server (APPDeveloper/Prisma/PrismaURL.txt, /neuralstyle/photoframe.php,
 * /neuralstyle/images/outputs/...). It is reached as an HTTP proxy (http.proxyHost/http.proxyPort),
 * so requests are routed by path whatever host they name. HTTPS comes through a second port as a
 * CONNECT proxy (https.proxyHost/https.proxyPort) to a TLS listener with a self-signed certificate
 * for the app's host, made by keytool at start; the trust store it prints holds that certificate.
 * The trending list is built from the frame PNGs in <frames-dir>; the "neural style" is a plain
 * image transform of the uploaded photo chosen by the style name.
 *
 * Run: java PhotoFrameServer.java <port> <frames-dir>   (binds 127.0.0.1 only, runs until killed)
 * Prints: "... on http://127.0.0.1:<port> ... https proxy 127.0.0.1:<port> trust store <file> password <word>"
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoFrameServer {

    // frame files: <prefix><n>.png, thumbnails <prefix><n>s.png; dual ("D") and single ("SL") prefixes
    private static final Pattern FRAME = Pattern.compile(
            "^(f_|rdf_|rdq_|fs_|s_|h_|w_|fl_|cf_|cl_|rsq_|rsf_)(\\d+)(s?)\\.png$");
    private static final List<String> DUAL = List.of("f_", "rdf_", "rdq_");
    private static final String IMAGES = "/APPDeveloper/Trending/images/";
    private static final String OUTPUTS = "/neuralstyle/images/outputs/";
    // the host the app names in its https addresses, and the stand-in's key store password
    private static final String HOST = "www.photoframes.example";
    private static final String PASSWORD = "standin";

    private static File framesDir;
    private static final Map<String, byte[]> outputs = new ConcurrentHashMap<>();
    private static final AtomicInteger counter = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        framesDir = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PhotoFrameServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();

        File keys = new File(Files.createTempDirectory("photoframe-tls").toFile(), "standin.p12");
        keys.deleteOnExit();
        keys.getParentFile().deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", PASSWORD)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", PhotoFrameServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();

        ServerSocket tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = tunnels.accept();
                    new Thread(() -> tunnel(client, https.getAddress().getPort())).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.start();
        System.out.println("PhotoFrameServer listening on http://127.0.0.1:" + server.getAddress().getPort()
                + " (frames from " + framesDir.getAbsolutePath() + "), https proxy 127.0.0.1:"
                + tunnels.getLocalPort() + " trust store " + keys.getAbsolutePath() + " password " + PASSWORD);
    }

    // a CONNECT request, whatever host it names, is joined to the TLS listener
    private static void tunnel(Socket client, int httpsPort) {
        try (Socket c = client; Socket tls = new Socket("127.0.0.1", httpsPort)) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(tls.getOutputStream());
                    tls.shutdownOutput();
                } catch (IOException ignored) {
                    // the other side closed
                }
            });
            up.start();
            tls.getInputStream().transferTo(c.getOutputStream());
            up.join();
        } catch (IOException | InterruptedException ignored) {
            // the client went away
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // a proxy request line holds an absolute URI; only its path matters here
            String path = ex.getRequestURI().getPath();
            if (path.equals("/APPDeveloper/Trending/trending.json")) {
                send(ex, 200, "application/json", trendingJson(base(ex)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(IMAGES) && FRAME.matcher(path.substring(IMAGES.length())).matches()
                    && new File(framesDir, path.substring(IMAGES.length())).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(framesDir, path.substring(IMAGES.length())).toPath()));
            } else if (path.equals("/APPDeveloper/Prisma/PrismaURL.txt")) {
                send(ex, 200, "text/plain", (base(ex) + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/neuralstyle/photoframe.php")) {
                String status = style(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, "application/json", ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(OUTPUTS) && outputs.containsKey(path.substring(OUTPUTS.length()))) {
                send(ex, 200, "image/png", outputs.get(path.substring(OUTPUTS.length())));
            } else {
                send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // the address the client named: the Host header, so image URLs go back through the same proxy
    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    // every frame present now that has its thumbnail, sorted by prefix then number
    private static String trendingJson(String base) {
        List<Matcher> frames = new ArrayList<>();
        String[] names = framesDir.list();
        for (String name : names == null ? new String[0] : names) {
            Matcher m = FRAME.matcher(name);
            if (m.matches() && m.group(3).isEmpty() && new File(framesDir, m.group(1) + m.group(2) + "s.png").isFile()) {
                frames.add(m);
            }
        }
        frames.sort(Comparator.comparing((Matcher m) -> m.group(1)).thenComparingInt(m -> Integer.parseInt(m.group(2))));
        StringBuilder sb = new StringBuilder("{\"category\":[");
        for (int i = 0; i < frames.size(); i++) {
            String name = frames.get(i).group(1) + frames.get(i).group(2);
            sb.append(i == 0 ? "" : ",").append("\n{\"image_name\":\"").append(name)
                    .append("\",\"image_cat\":\"").append(DUAL.contains(frames.get(i).group(1)) ? "D" : "SL")
                    .append("\",\"sample_path\":\"").append(base).append(IMAGES).append(name).append("s.png")
                    .append("\",\"frame_path\":\"").append(base).append(IMAGES).append(name).append(".png\"}");
        }
        return sb.append("\n]}\n").toString();
    }

    // body: "&image=data:image/png;base64,<URL-encoded base64>&style=styleN&name=..."; answers the output name or "0"
    private static String style(String body) {
        String image = null, style = "";
        for (String part : body.split("&")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq), value = URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            if (key.equals("image")) image = value.substring(value.indexOf(',') + 1);
            if (key.equals("style")) style = value;
        }
        try {
            BufferedImage photo = image == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image)));
            if (photo == null) return "0";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(transform(photo, style), "png", out);
            String name = "out" + counter.incrementAndGet() + "_" + System.currentTimeMillis() + ".png";
            outputs.put(name, out.toByteArray());
            return name;
        } catch (IllegalArgumentException | IOException e) {
            return "0";
        }
    }

    // the number in "styleN" picks one of four transforms (N % 4) and a tint hue (N / 4), mixed in at 35%
    private static BufferedImage transform(BufferedImage photo, String style) {
        String digits = style.replaceAll("\\D", "");
        int n = digits.isEmpty() || digits.length() > 6 ? Math.abs(style.hashCode() % 40) : Integer.parseInt(digits);
        Color tint = Color.getHSBColor((n / 4) / 10f, 0.8f, 1f);
        BufferedImage out = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                int p = photo.getRGB(x, y), r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
                int[] c;
                switch (n % 4) {
                    case 0: // colour inversion
                        c = new int[]{255 - r, 255 - g, 255 - b};
                        break;
                    case 1: // sepia
                        c = new int[]{(int) (0.393 * r + 0.769 * g + 0.189 * b), (int) (0.349 * r + 0.686 * g + 0.168 * b),
                                (int) (0.272 * r + 0.534 * g + 0.131 * b)};
                        break;
                    case 2: // posterise to 3 levels
                        c = new int[]{r / 86 * 127, g / 86 * 127, b / 86 * 127};
                        break;
                    default: // channel swap
                        c = new int[]{b, r, g};
                }
                r = Math.min(255, (int) (c[0] * 0.65 + tint.getRed() * 0.35));
                g = Math.min(255, (int) (c[1] * 0.65 + tint.getGreen() * 0.35));
                b = Math.min(255, (int) (c[2] * 0.65 + tint.getBlue() * 0.35));
                out.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        return out;
    }
}
