// Build step run by Maven (exec-maven-plugin) before compiling: Maven puts no AAR on a class path,
// so this unpacks each AAR dependency, copies its classes into target/classes (test-only AARs into
// target/test-classes), compiles the app's and the AARs' resources with Debian's aapt into the
// resource apk that Robolectric loads, writes the app's R and one R per library package, and
// writes Robolectric's test_config.properties.
// Usage: java build-tools/AndroidResources.java <framework-res.apk>

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

public class AndroidResources {

    /**
     * Seeded into the package set in main, so no library R is written over the app's own R, and
     * written into test_config.properties as the custom package.
     */
    static final String APP_PACKAGE = "com.zenrimex.cloudphotoframes";
    /**
     * Made absolute against the working directory, which must be the project root because the
     * src/main paths below stay relative; test_config.properties therefore gets absolute paths.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath();
    /**
     * Wiped and recreated before each aapt run; aapt writes the app's R here through -J, and
     * writeLibraryR adds one R per library package beside it.
     */
    static final Path GEN = TARGET.resolve("generated-sources/r");

    public static void main(String[] args) throws Exception {
        // Both list files must exist, or readAllBytes throws; an empty file gives an empty list.
        List<String> compileAars = readList(TARGET.resolve("aars-compile.txt"));
        List<String> testAars = readList(TARGET.resolve("aars-test.txt"));
        // An AAR on both lists is unpacked only once, into target/classes.
        testAars.removeAll(compileAars);

        // Only compile AARs are kept here, in list order, and only their res folders reach aapt;
        // test AARs contribute classes alone.
        List<Path> unpacked = new ArrayList<>();
        for (String aar : compileAars) {
            unpacked.add(unpack(Paths.get(aar), TARGET.resolve("classes")));
        }
        for (String aar : testAars) {
            unpack(Paths.get(aar), TARGET.resolve("test-classes"));
        }

        // Attributes defined again by a later AAR become plain references, as Gradle's merger does.
        Set<String> definedAttrs = new HashSet<>();
        // The --output-text-symbols flag makes aapt write target/R.txt, which is read below; a
        // missing framework-res.apk argument fails here with an index error.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-I", args[0],
                "-J", GEN.toString(), "-F", TARGET.resolve("resources.ap_").toString(),
                "--output-text-symbols", TARGET.toString(), "-S", "src/main/res"));
        for (Path dir : unpacked) {
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // Runs in -S order against the shared set, so the first AAR to define an attribute
                // keeps it.
                dropRedefinedAttrs(res, definedAttrs);
                command.add("-S");
                command.add(res.toString());
            }
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) {
            command.add("-A");
            command.add("src/main/assets");
        }
        // Clearing GEN drops R files of library packages that a previous run wrote but this run no
        // longer has.
        deleteTree(GEN);
        Files.createDirectories(GEN);
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A non-zero exit stops the build before the symbol table is read.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // All resources were compiled together, so the app's R.txt holds the final id of every
        // symbol, including those of the libraries.
        Map<String, String> symbols = readSymbols(TARGET.resolve("R.txt"));
        Set<String> packages = new HashSet<>(Collections.singleton(APP_PACKAGE));
        for (Path dir : unpacked) {
            Path rTxt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // The add check means only the first AAR declaring a package gets an R; an AAR with a
            // package but no R.txt makes Files.size throw.
            if (pkg != null && Files.size(rTxt) > 0 && packages.add(pkg)) {
                writeLibraryR(pkg, rTxt, symbols);
            }
        }

        // Robolectric reads this file from the test class path.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath(),
                "android_resource_apk=" + TARGET.resolve("resources.ap_"),
                "android_custom_package=" + APP_PACKAGE));
    }

    static List<String> readList(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file)).trim();
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    /** Unzips the AAR under target/aar and copies its classes.jar and libs/*.jar contents to classesDir. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        // The folder is the AAR's file name with .aar cut off, e.g. appcompat-v7-25.3.1.aar
        // becomes target/aar/appcompat-v7-25.3.1.
        Path dir = TARGET.resolve("aar").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        deleteTree(dir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(aar.toFile()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                // Entry names that normalize to a path outside dir, such as ones starting with
                // "../", are skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                // No replace option: the folder was just wiped, so only a repeated entry name
                // within one AAR would throw here.
                Files.copy(zip, out);
                // Any entry ending in .jar, at any depth, is read back from its extracted copy and
                // its classes spread into classesDir.
                if (e.getName().endsWith(".jar")) {
                    copyClasses(out, classesDir);
                }
            }
        }
        return dir;
    }

    static void copyClasses(Path jar, Path classesDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(jar.toFile()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // META-INF is left out so manifests of different jars do not pile up; class files
                // with the same name are replaced by the later jar.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classesDir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void dropRedefinedAttrs(Path res, Set<String> definedAttrs) throws Exception {
        Set<String> definedHere = new HashSet<>();
        List<Path> valueFiles = new ArrayList<>();
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path d : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(d, "*.xml")) {
                    files.forEach(valueFiles::add);
                }
            }
        }
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        for (Path file : valueFiles) {
            Document doc = builder.parse(file.toFile());
            boolean changed = false;
            NodeList attrs = doc.getElementsByTagName("attr");
            // getElementsByTagName returns a live list; walking it backwards keeps removals from
            // shifting the elements not yet visited.
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Element attr = (Element) attrs.item(i);
                String name = attr.getAttribute("name");
                // An attr with a format or any child element (enum, flag) is a definition; a bare
                // one is a reference and is never touched.
                boolean defines = attr.hasAttribute("format") || attr.getElementsByTagName("*").getLength() > 0;
                if (!defines || name.startsWith("android:")) continue;
                if (definedAttrs.contains(name)) {
                    // A top-level duplicate is removed; inside declare-styleable the element must
                    // stay so the styleable keeps its index, so only its format and children go,
                    // e.g. <attr name="title" format="string"/> becomes <attr name="title"/>.
                    if (attr.getParentNode().getNodeName().equals("resources")) {
                        attr.getParentNode().removeChild(attr);
                    } else {
                        attr.removeAttribute("format");
                        while (attr.hasChildNodes()) attr.removeChild(attr.getFirstChild());
                    }
                    changed = true;
                } else {
                    definedHere.add(name);
                }
            }
            // Only files that were changed are written back.
            if (changed) {
                TransformerFactory.newInstance().newTransformer()
                        .transform(new DOMSource(doc), new StreamResult(file.toFile()));
            }
        }
        definedAttrs.addAll(definedHere);
    }

    /** Maps "type name" (e.g. "id toolbar", "styleable ActionBar") to the value text of the app's R.txt. */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> symbols = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // The limit of 4 keeps an int[] value such as "{ 0x7f010001, 0x7f010002 }" as one part
            // despite its spaces; shorter lines are skipped.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) symbols.put(parts[1] + " " + parts[2], parts[3]);
        }
        return symbols;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // A plain regex on the manifest text; the first package="..." found is taken.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest)));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Builds an R for one library from its own R.txt names but with the app's values; names the
     * app's table lacks are left out. The TreeMap writes inner classes sorted by type, e.g. "int[]
     * styleable ActionBar { 0x7f010001 }" becomes a field ActionBar = new int[] { 0x7f010001 } in
     * class styleable.
     */
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> symbols) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 3) continue;
            String value = symbols.get(parts[1] + " " + parts[2]);
            if (value == null) continue;
            String javaType = parts[0].equals("int[]") ? "int[]" : "int";
            if (javaType.equals("int[]")) value = value.replace("{", "new int[] {");
            classes.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("        public static final ").append(javaType).append(' ')
                    .append(parts[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : classes.entrySet()) {
            src.append("    public static final class ").append(e.getKey()).append(" {\n")
                    .append(e.getValue()).append("    }\n");
        }
        src.append("}\n");
        // Placed under the package's folder, e.g. android.support.v7.appcompat gives
        // android/support/v7/appcompat/R.java.
        Path out = GEN.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, src.toString().getBytes());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (java.util.stream.Stream<Path> walk = Files.walk(dir)) {
            // Reverse order puts every path after the entries inside it, so each directory is
            // empty when deleted.
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
