/*
 * Unpacks Android library archives (.aar) and runs aapt so an Android app can be compiled and
 * tested with plain JDK tools. It puts archive classes on the main or test class path and sets
 * their res and assets aside, rewriting XML that aapt v1 refuses. It then runs aapt for the app's
 * R sources and resource package, and writes each library's R class from aapt's symbol table. main
 * runs the steps in a fixed order, because each step reads what the previous one wrote under
 * target. It ends with the Robolectric properties file and the TLS files. Every external tool goes
 * through run, which stops the build on a non-zero exit.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by Maven (exec-maven-plugin) in generate-sources, JDK only:
 * explodes the AARs copied to target/aars (classes onto the class path, res and assets aside),
 * mends what Debian's aapt v1 rejects in their res, runs aapt for the app's R and resource
 * package, writes each library's R from its R.txt, Robolectric's test_config.properties, and the
 * TLS files that point the Baidu host at the local stand-in (stubs/com/baidu/aip/BaiduAiServer).
 * Arguments: project folder, framework-res.apk.
 */
public class AndroidBuild {
    /**
     * Archives whose manifest names this package get no R class of their own, and Robolectric is
     * told to use it as the R package.
     */
    static final String APP_PACKAGE = "com.belbero.yyc";

    /**
     * args[0] is the project directory, made absolute so the generated paths work from any working
     * directory; args[1] is the framework-res.apk given to aapt with -I.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path frameworkRes = Path.of(args[1]);
        Path target = base.resolve("target");
        Path exploded = target.resolve("aar-res");
        Path assets = target.resolve("merged-assets");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Files.createDirectories(assets);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        // App assets are copied before the archives are exploded, so an archive asset with the
        // same relative path overwrites the app's copy.
        copyTree(base.resolve("src/main/assets"), assets);

        // Archives are handled in sorted file-name order. If two archives name the same package,
        // the later one's directory replaces the earlier one's but keeps the first position in the
        // map.
        List<String> mainAars = list(target.resolve("aars/main"));
        Map<String, Path> libraries = new LinkedHashMap<>();
        for (String name : mainAars) {
            Path dir = exploded.resolve(name.replace(".aar", ""));
            String pkg = explode(target.resolve("aars/main").resolve(name), dir, classes, assets);
            // A null package means there was no manifest or no package attribute; such an archive
            // still gives its classes and assets but no R class.
            if (pkg != null && !pkg.equals(APP_PACKAGE)) libraries.put(pkg, dir);
        }
        for (String name : list(target.resolve("aars/test"))) {
            // Test archives also listed under main are skipped so their classes stay on the main
            // path only. Test archives pass null for assets, so their assets are dropped, and
            // their res, written under test-<name>.aar, is never handed to aapt.
            if (mainAars.contains(name)) continue;
            explode(target.resolve("aars/test").resolve(name), exploded.resolve("test-" + name), testClasses, null);
        }

        List<Path> resDirs = new ArrayList<>();
        // The order of the -S directories is fixed: the app's res first, then each library's res
        // in map order, then the generated ids last.
        resDirs.add(base.resolve("src/main/res"));
        for (Path dir : libraries.values()) {
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        }
        // writeIds scans the list before its own output is added, so it never reads an ids.xml
        // from an earlier run.
        resDirs.add(writeIds(resDirs, exploded.resolve("_ids/res")));

        Path rDir = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-symbols");
        Files.createDirectories(rDir);
        Files.createDirectories(symbols);
        // -f lets aapt overwrite earlier output, -m writes R.java into package folders under -J,
        // and --auto-add-overlay lets the later -S folders add resources that the first one lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes.toString()));
        for (Path dir : resDirs) {
            aapt.add("-S");
            aapt.add(dir.toString());
        }
        // --output-text-symbols makes aapt write R.txt into the symbols folder, which readSymbols
        // reads below; -F writes the resource package that test_config.properties points at.
        aapt.addAll(List.of("-A", assets.toString(), "--output-text-symbols", symbols.toString(),
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        run(aapt, base);

        // Library R fields take their values from the app's R.txt, because the ids used at run
        // time are the ones aapt assigned in this single pass.
        Map<String, String> appSymbols = readSymbols(symbols.resolve("R.txt"));
        for (Map.Entry<String, Path> lib : libraries.entrySet()) {
            Path rTxt = lib.getValue().resolve("R.txt");
            if (Files.exists(rTxt)) writeLibraryR(lib.getKey(), rTxt, appSymbols, rDir);
        }

        // Robolectric reads com/android/tools/test_config.properties from the test class path to
        // find the manifest, the resource package and the package of the R class.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
        writeTls(target.resolve("tls"), base);
    }

    /**
     * Returns an empty, modifiable list when the folder is missing; otherwise it returns only
     * names ending in .aar, sorted, so the build order is the same on every run.
     */
    static List<String> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return new ArrayList<>(s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).sorted().toList());
        }
    }

    /** Unzips one AAR; returns the package its manifest names. */
    static String explode(Path aar, Path dir, Path classes, Path assets) throws IOException {
        // Stays null when the archive has no AndroidManifest.xml or no package attribute in it.
        String pkg = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            // Entries are read as a stream; readAllBytes reads only the current entry, so each
            // branch must read its own data before the loop moves on.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and each jar under libs/ go into the same class folder, so a later
                // jar overwrites a class at the same path.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unzipClasses(zip.readAllBytes(), classes);
                } else if (n.equals("AndroidManifest.xml")) {
                    // The manifest is read as text, and the first package="..." found wins.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    write(dir.resolve(n), zip.readAllBytes());
                } else if (n.startsWith("res/")) {
                    byte[] data = zip.readAllBytes();
                    // Only XML under res/ goes through mend; images and other files are copied
                    // byte for byte.
                    if (n.endsWith(".xml")) data = mend(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    write(dir.resolve(n), data);
                } else if (n.startsWith("assets/") && assets != null) {
                    write(assets.resolve(n.substring("assets/".length())), zip.readAllBytes());
                }
            }
        }
        return pkg;
    }

    /**
     * The nested jar is already in memory, so it is unzipped from a byte stream. META-INF entries
     * are skipped so that only classes and resources reach the class folder.
     */
    static void unzipClasses(byte[] jar, Path out) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                write(out.resolve(e.getName()), zip.readAllBytes());
            }
        }
    }

    /** What aapt v1 rejects: {@code <id name=.../>} in values, and formats on android: attrs in styleables. */
    static String mend(String xml) {
        // <id name="foo"/> becomes <item type="id" name="foo"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // <attr name="android:textSize" format="dimension"/> loses its format and becomes <attr
        // name="android:textSize"/>.
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        // This handles format written before name, as in <attr format="color"
        // name="android:textColor"/>, and only when a single space separates the two.
        return xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
    }

    /** Declares every id that any layout names, so forward {@code @id/} references resolve. */
    static Path writeIds(List<Path> resDirs, Path out) throws IOException {
        // A TreeSet drops duplicates and sorts the names, so ids.xml comes out the same on every
        // run.
        TreeSet<String> ids = new TreeSet<>();
        // Matches both @id/ and @+id/; for example, android:id="@+id/item_title" adds item_title.
        // @android:id/ references don't match, because android: stands between @ and id.
        Pattern id = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) {
                // Every .xml file in each folder is scanned, not only layouts.
                for (Path p : s.filter(f -> f.toString().endsWith(".xml")).toList()) {
                    Matcher m = id.matcher(Files.readString(p, StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String n : ids) sb.append("  <item type=\"id\" name=\"").append(n).append("\"/>\n");
        // The file is written even with no ids, as an empty resources element, so aapt always gets
        // a valid folder.
        write(out.resolve("values/ids.xml"), sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
        return out;
    }

    /** R.txt lines "type kind name value", keyed by "kind name". */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // A limit of 4 keeps a styleable array whole. For example, "int[] styleable Foo {
            // 0x0101, 0x7f040001 }" gives the key "styleable Foo" and the value "int[] { 0x0101,
            // 0x7f040001 }". Lines with fewer parts are ignored, and for a repeated key the later
            // line wins.
            String[] p = line.split(" ", 4);
            if (p.length == 4) out.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        return out;
    }

    /**
     * Writes one library's R.java, listing only the symbols that the library's R.txt names and the
     * app's table also has.
     */
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> app, Path rDir) throws IOException {
        Map<String, StringBuilder> kinds = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            // Only the kind and the name are read from the library line; its own value is never
            // used.
            if (p.length < 3) continue;
            String value = app.get(p[1] + " " + p[2]);
            if (value == null) continue;
            String[] tv = value.split(" ", 2);
            kinds.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static ").append(tv[0]).append(' ').append(p[2]).append(" = ")
                    .append(tv[0].equals("int[]") ? "new int[]" + tv[1] : tv[1]).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        // One nested class is written per kind, in the order each kind first appears in the
        // library's R.txt.
        kinds.forEach((k, body) -> sb.append("  public static final class ").append(k).append(" {\n").append(body).append("  }\n"));
        write(rDir.resolve(pkg.replace('.', '/') + "/R.java"), sb.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A certificate for aip.baidubce.com, a trust store holding it, and a hosts file naming this machine. */
    static void writeTls(Path dir, Path base) throws Exception {
        Files.createDirectories(dir);
        Path server = dir.resolve("server.p12");
        // The key pair is made only when server.p12 is missing, so later builds keep the same
        // certificate and trust store.
        if (!Files.exists(server)) {
            run(List.of("keytool", "-genkeypair", "-alias", "aip", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=aip.baidubce.com", "-ext", "SAN=dns:aip.baidubce.com",
                    "-keystore", server.toString(), "-storetype", "PKCS12", "-storepass", "changeit"), base);
            run(List.of("keytool", "-exportcert", "-alias", "aip", "-keystore", server.toString(),
                    "-storepass", "changeit", "-file", dir.resolve("aip.cer").toString()), base);
            // The old trust store is removed first, because keytool refuses to import under an
            // alias the store already holds.
            Files.deleteIfExists(dir.resolve("trust.p12"));
            run(List.of("keytool", "-importcert", "-noprompt", "-alias", "aip", "-file", dir.resolve("aip.cer").toString(),
                    "-keystore", dir.resolve("trust.p12").toString(), "-storetype", "PKCS12", "-storepass", "changeit"), base);
        }
        // The hosts file is rewritten on every build and maps the API host and localhost to the
        // loopback address.
        Files.writeString(dir.resolve("hosts"), "127.0.0.1 aip.baidubce.com\n127.0.0.1 localhost\n");
    }

    /**
     * A missing source folder is a no-op. Only regular files are copied, keeping their relative
     * paths, and REPLACE_EXISTING lets reruns overwrite them.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                Path dest = to.resolve(from.relativize(p).toString());
                Files.createDirectories(dest.getParent());
                Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Creates the parent folders first and overwrites any existing file.
     */
    static void write(Path p, byte[] data) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, data);
    }

    /**
     * The tool runs in the project folder with its output in the build log. A non-zero exit throws
     * with the full command line, which ends main.
     */
    static void run(List<String> cmd, Path dir) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
