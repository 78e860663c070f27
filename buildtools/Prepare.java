/*
 * Prepares an Android build from the JDK alone in four steps that main runs in a fixed order.
 * unpackAars expands class jars and also fills libRes with the extracted library resource folders.
 * runAapt fits and edits those folders and passes them to aapt with the app's res. The
 * resources.ap_ that aapt writes is the file writeTestConfig points Robolectric at, while
 * mirrorSources uses none of the earlier steps. Every method resolves its paths from the static
 * base and target, so main must set them first. Marker files, timestamps and byte comparisons let
 * a repeated run skip work that is already done.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec:exec, generate-sources), JDK only.
 *  1. Each AAR's classes.jar (and libs/*.jar) goes into target/classes (test AARs into target/test-classes).
 *  2. Each AAR's res/ is fitted to Debian's aapt1 and compiled with the app's res/ into one resource package,
 *     with an R class for the app and for every library package.
 *  3. Robolectric's test_config.properties names the manifest and that package.
 *  4. src/main/java, stubs/ and src/test/java, less the files named in left-out.txt, are mirrored to target/generated-sources.
 */
public class Prepare {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // Made absolute so that target, the paths written into the test config and the relativize
        // calls in mirror are all absolute, whatever the working directory.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Passed unchanged to aapt as -I, the framework resource package that the app's resources
        // link against.
        String frameworkRes = args[1];
        // Sorted by AAR base name, so the library -S folders reach aapt in name order on every
        // run.
        Map<String, Path> libRes = new TreeMap<>();
        unpackAars(target.resolve("aar"), target.resolve("classes"), libRes);
        // With a null map, test AARs contribute classes only; their res/ and manifest are never
        // extracted or compiled.
        unpackAars(target.resolve("aar-test"), target.resolve("test-classes"), null);
        runAapt(frameworkRes, libRes);
        writeTestConfig();
        mirrorSources();
    }

    // ---- 1. AAR classes -------------------------------------------------------------------------------------
    static void unpackAars(Path dir, Path classes, Map<String, Path> libRes) throws IOException {
        // A missing folder, such as when there are no test AARs, makes this a no-op.
        if (!Files.isDirectory(dir)) return;
        Files.createDirectories(classes);
        // Holds one .done file per AAR base name; its presence means the archive was fully
        // extracted and fitted.
        Path done = target.resolve("aar-unpacked");
        Files.createDirectories(done);
        List<Path> aars;
        // Sorted, so when two AARs carry the same class file, the later name overwrites the
        // earlier one in the same way on every run.
        try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path resOut = target.resolve("aar-res").resolve(name);
            Path marker = done.resolve(name + ".done");
            // When the marker exists, the archive isn't opened at all, and the resources extracted
            // by an earlier run are reused as they stand.
            if (!Files.exists(marker)) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        // The main classes.jar and every jar under libs/ are expanded into the
                        // same classes folder.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(e)) { unzipJar(in, classes); }
                        } else if (libRes != null && !e.isDirectory() && (n.startsWith("res/") || n.equals("AndroidManifest.xml"))) {
                            Path out = resOut.resolve(n);
                            Files.createDirectories(out.getParent());
                            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                        }
                    }
                }
                // Runs before the marker is written: if extraction or fitting throws, no marker
                // exists and the next run starts this AAR over.
                if (Files.isDirectory(resOut.resolve("res"))) fitResForAapt1(resOut.resolve("res"));
                Files.writeString(marker, "");
            }
            // Registered on every run, including runs that skipped extraction, so runAapt sees
            // each library that has a res folder.
            if (libRes != null && Files.isDirectory(resOut.resolve("res"))) libRes.put(name, resOut);
        }
    }

    static void unzipJar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips directories, module descriptors at any depth, the jar manifest and signature
            // files such as META-INF/CERT.RSA, so only classes and plain resources are merged.
            if (e.isDirectory() || n.equals("module-info.class") || n.endsWith("/module-info.class")
                    || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            Path out = classes.resolve(n).normalize();
            // An entry whose normalized path leaves the classes folder, such as ../x.class, is
            // skipped.
            if (!out.startsWith(classes)) continue;
            Files.createDirectories(out.getParent());
            // Copies only the current entry, up to the next getNextEntry; a later jar overwrites a
            // file of the same name.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---- 2. resources -----------------------------------------------------------------------------------------
    /** Rewrites what aapt1 (API 29 framework) cannot read: aapt2-only tags, API 30+ folders and attributes. */
    static void fitResForAapt1(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        // Matches the first -v<digits> in a folder name: values-v31 and drawable-night-v30 are
        // deleted, while values-v29 and mipmap-anydpi-v26 stay.
        Pattern api = Pattern.compile("-v(\\d+)");
        for (Path d : dirs) {
            Matcher m = api.matcher(d.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) >= 30) { deleteTree(d); continue; }
        }
        // Collected from every XML file before any rewrite, so a @macro reference resolves even
        // when its definition is in another file.
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // Only macros whose body is plain text, with no child tags, are recognized.
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        for (Path p : xmls) {
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : xmls) {
            String t = Files.readString(p), o = t;
            // For example, <id name="x"/> becomes <item type="id" name="x"/>.
            t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            t = t.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>[^<]*</macro>", "");
            // Plain text substitution: if macro m holds @dimen/x, every @macro/m becomes @dimen/x.
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey(), e.getValue());
            // lStar is removed in three forms: its declaration, any use as a tag attribute and any
            // style item that sets it.
            t = t.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "");
            t = t.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            t = t.replaceAll("<item\\s+name=\"android:lStar\"[^>]*>[^<]*</item>", "");
            // Drops format from redeclared android: attrs in either attribute order, so <attr
            // name="android:color" format="color"/> becomes <attr name="android:color"/>.
            t = t.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            // A percent dimen becomes a float item: <dimen name="w">50%</dimen> turns into an item
            // of type dimen and format float holding 0.5.
            Matcher pct = Pattern.compile("<dimen\\s+name=\"([^\"]+)\">([0-9.]+)%</dimen>").matcher(t);
            StringBuilder pb = new StringBuilder();
            while (pct.find()) pct.appendReplacement(pb, "<item name=\"" + pct.group(1) + "\" type=\"dimen\" format=\"float\">"
                    + Double.parseDouble(pct.group(2)) / 100 + "</item>");
            t = pct.appendTail(pb).toString();
            // Applies only to files in layout* folders: every "@id/ becomes "@+id/, so an id first
            // referenced there is also declared.
            if (p.getParent().getFileName().toString().startsWith("layout")) t = t.replace("\"@id/", "\"@+id/");
            t = dedupeStyleableAttrs(t);
            // Writes only when the text changed, so untouched files keep their timestamps.
            if (!t.equals(o)) Files.writeString(p, t);
        }
    }

    /**
     * In each declare-styleable block, keeps the first attr of each name and removes later ones;
     * two <attr name="color"/> in one block leave one. The seen set is new for each block, so the
     * same name in two blocks stays in both.
     */
    static String dedupeStyleableAttrs(String t) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("(?s)<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) a.appendReplacement(b, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(b);
            // quoteReplacement stops dollar signs or backslashes in the XML from being read as
            // group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." anywhere in the file; returns null when none appears.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void runAapt(String frameworkRes, Map<String, Path> libRes) throws Exception {
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        // The build script counts as an input, so editing it makes aapt run again.
        List<Path> inputs = new ArrayList<>(List.of(manifest, appRes, assets, base.resolve("buildtools/Prepare.java")));
        inputs.addAll(libRes.values());
        long newest = newest(inputs.toArray(new Path[0]));
        // Skips aapt when the package is at least as new as every input and the R sources exist.
        // The edits below run before aapt writes the package, so the files they touch end up older
        // than it and don't cause a rerun next time.
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).toMillis() >= newest && Files.isDirectory(gen)) return;
        // Cleared first so that R classes of a package no longer listed don't survive.
        deleteTree(gen);
        Files.createDirectories(gen);
        // Legacy ExoPlayer UI declares the attrs of media3-ui again; aapt1 takes no second enum/flag attr of one name.
        Path exo = libRes.entrySet().stream().filter(e -> e.getKey().startsWith("exoplayer-ui")).map(Map.Entry::getValue).findFirst().orElse(null);
        Path media3 = libRes.entrySet().stream().filter(e -> e.getKey().startsWith("media3-ui")).map(Map.Entry::getValue).findFirst().orElse(null);
        if (exo != null && media3 != null) dropAttrsDeclaredIn(exo.resolve("res/values/values.xml"), media3.resolve("res/values/values.xml"));
        // Both define exo_player_view / exo_player_control_view; the first in name order (the legacy one) would win, and
        // media3's PlayerView can't inflate the legacy layout. The legacy StyledPlayerView uses exo_styled_* layouts.
        if (exo != null && media3 != null) for (String l : List.of("exo_player_view", "exo_player_control_view"))
            Files.deleteIfExists(exo.resolve("res/layout/" + l + ".xml"));
        aapt(frameworkRes, manifest, appRes, assets, libRes, gen, apk);
    }

    /**
     * Matches an attr that starts its own line, with format optionally before name; group 1 is the
     * attr name.
     */
    static final Pattern TOP_ATTR = Pattern.compile("(?s)\\n\\s*<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)");

    static void dropAttrsDeclaredIn(Path values, Path other) throws IOException {
        Set<String> declared = new HashSet<>();
        // Styleable blocks are stripped first, so only attrs declared at top level in the other
        // file count.
        Matcher o = TOP_ATTR.matcher(stripStyleables(Files.readString(other)));
        while (o.find()) declared.add(o.group(1));
        String t = Files.readString(values);
        // A styleable block matches as a whole with group 1 null, so attrs nested inside it are
        // never removed; only top-level attrs are checked against declared.
        Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>|" + TOP_ATTR.pattern()).matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // For example, a top-level <attr name="x" .../> in values is dropped, with its leading
            // newline, when the other file also declares x at top level.
            boolean drop = m.group(1) != null && declared.contains(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(drop ? "" : m.group()));
        }
        Files.writeString(values, m.appendTail(sb).toString());
    }

    static String stripStyleables(String t) {
        return t.replaceAll("(?s)<declare-styleable.*?</declare-styleable>", "");
    }

    static void aapt(String frameworkRes, Path manifest, Path appRes, Path assets, Map<String, Path> libs, Path gen, Path apk) throws Exception {
        // -m makes package folders for R under -J; --auto-add-overlay accepts resources in later
        // -S folders that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString()));
        cmd.add("-F"); cmd.add(apk.toString());
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The app's res is added before any library folder; the libraries follow in AAR name
        // order.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        String own = manifestPackage(manifest);
        // Sorted and deduplicated, so several AARs with one package add it once; the app's own
        // package is left out.
        Set<String> pkgs = new TreeSet<>();
        for (Path lib : libs.values()) {
            cmd.add("-S"); cmd.add(lib.resolve("res").toString());
            String p = manifestPackage(lib.resolve("AndroidManifest.xml"));
            if (p != null && !p.equals(own)) pkgs.add(p);
        }
        // Joined with colons, so a.b and c.d give a.b:c.d; each listed package gets its own R
        // class.
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        // Errors are merged into the output and read to the end before waitFor, so aapt doesn't
        // block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Output is shown only on failure, and a nonzero exit stops the build with an exception.
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }
    }

    /**
     * Returns the latest modification time of any file or folder under the given paths; paths that
     * don't exist are skipped, and the result is 0 when none exist.
     */
    static long newest(Path... paths) throws IOException {
        long t = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : (Iterable<Path>) s::iterator) t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return t;
    }

    // ---- 3. Robolectric -----------------------------------------------------------------------------------------
    static void writeTestConfig() throws IOException {
        // Placed under test-classes, so it sits on the test classpath at
        // com/android/tools/test_config.properties.
        Path props = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        // Writes absolute paths, since base is absolute; android_custom_package gives the package
        // of the app's R class.
        Files.writeString(props,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=com.talvinex.hegemonlauncher\n");
    }

    // ---- 4. sources, less the left-out list -------------------------------------------------------------------
    static void mirrorSources() throws IOException {
        Set<String> leftOut = new HashSet<>();
        Path list = base.resolve("left-out.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                // Blank lines and lines starting with # are skipped, and a tab ends the path:
                // src/main/java/a/B.kt<TAB>note keeps only the path.
                if (line.isBlank() || line.startsWith("#")) continue;
                leftOut.add(line.split("\t", 2)[0].trim());
            }
        }
        // Each tree is mirrored to its own output; one left-out set serves all three because its
        // entries are relative to the project folder.
        mirror(base.resolve("src/main/java"), target.resolve("generated-sources/app"), leftOut);
        mirror(base.resolve("stubs"), target.resolve("generated-sources/stubs"), leftOut);
        mirror(base.resolve("src/test/java"), target.resolve("generated-test-sources/app"), leftOut);
    }

    /** Copies the sources of one tree that are not on the left-out list (paths relative to the project). */
    static void mirror(Path src, Path out, Set<String> leftOut) throws IOException {
        // Collects every output path written or kept in this run; anything else under out is
        // deleted afterwards.
        Set<Path> wanted = new HashSet<>();
        if (Files.isDirectory(src)) {
            try (Stream<Path> s = Files.walk(src)) {
                for (Path f : (Iterable<Path>) s::iterator) {
                    if (!Files.isRegularFile(f)) continue;
                    // Compared as a project-relative path with forward slashes, so entries match
                    // left-out.txt on any OS.
                    if (leftOut.contains(base.relativize(f).toString().replace(File.separatorChar, '/'))) continue;
                    Path o = out.resolve(src.relativize(f));
                    wanted.add(o);
                    // Identical files aren't copied again, so their timestamps stay as they were.
                    if (Files.exists(o) && Files.size(o) == Files.size(f) && Arrays.equals(Files.readAllBytes(o), Files.readAllBytes(f))) continue;
                    Files.createDirectories(o.getParent());
                    Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Created even when src is missing, so the walk below works and stale copies are cleared.
        Files.createDirectories(out);
        try (Stream<Path> s = Files.walk(out)) {
            // Removes files from earlier runs whose source was deleted or newly left out; empty
            // folders remain.
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!wanted.contains(f)) Files.delete(f);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parents, so each folder is empty when it
            // is deleted; a missing path is a no-op.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
