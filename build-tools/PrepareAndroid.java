/*
 * Unpacks the Android libraries that Maven only downloads, and builds all their resources in one
 * pass. main walks the archives in target/aar-main and then target/aar-test in sorted order,
 * pouring their jars into the class folders through pourJars and unzip. Along the way it collects
 * each main library's res directory with its manifest package. Those entries are ranked by
 * RES_ORDER and appended after the app's own res to a single aapt command, and the build fails if
 * aapt exits non-zero.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by maven-antrun at generate-sources (args: basedir, build dir, framework-res.apk).
 * Maven puts no AAR or apklib on a class path, so this step:
 * - pours each main AAR's classes.jar and libs/*.jar into target/classes, test AARs into target/test-classes;
 * - unpacks the pull-to-refresh apklib (sources and res) into target/pulltorefresh;
 * - runs Debian's aapt once over the app's res and every library's res, writing R for all their
 *   packages (same ids) and the resource apk that Robolectric loads.
 */
public class PrepareAndroid {
    /**
     * Substrings matched against archive file names by rank. An earlier entry puts that library's
     * res earlier in the -S list, so this order decides which library's resource wins where names
     * clash.
     */
    static final String[] RES_ORDER = {"pulltorefresh", "ucrop", "stickylistheaders", "circleimageview",
            "design", "appcompat-v7", "recyclerview-v7", "transition"};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String framework = args[2];
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<String[]> resDirs = new ArrayList<>(); // {name, res dir, package}
        Set<String> mainNames = new HashSet<>();
        for (Path aar : list(target.resolve("aar-main"))) {
            String name = aar.getFileName().toString();
            mainNames.add(name);
            Path out = target.resolve("aar-unpacked").resolve(name);
            unzip(aar, out);
            // The apklib is unpacked a second time into target/pulltorefresh for its sources. None
            // of its jars are poured, and its res is listed without the hasFiles check.
            if (name.endsWith(".apklib")) {
                Path ptr = target.resolve("pulltorefresh");
                unzip(aar, ptr);
                resDirs.add(new String[]{name, ptr.resolve("res").toString(), manifestPackage(ptr)});
                continue;
            }
            pourJars(out, classes);
            // Libraries whose res holds no regular file are left off the -S list.
            if (hasFiles(out.resolve("res"))) {
                resDirs.add(new String[]{name, out.resolve("res").toString(), manifestPackage(out)});
            }
        }
        for (Path aar : list(target.resolve("aar-test"))) {
            // A test archive that is also a main one is skipped, because its classes are already
            // in target/classes, which Maven also puts on the test class path.
            if (mainNames.contains(aar.getFileName().toString())) continue;
            Path out = target.resolve("aar-unpacked").resolve(aar.getFileName().toString());
            unzip(aar, out);
            pourJars(out, testClasses);
        }
        // List.sort is stable, so libraries of equal rank keep the alphabetical order from list().
        // For example, an archive named ucrop-x.aar ranks 1, and one matching no entry ranks 8 and
        // goes last.
        resDirs.sort(Comparator.comparingInt(r -> rank(r[0])));

        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        // The app's manifest and res come first, and further -S directories and --extra-packages
        // are appended below. R is therefore generated for the app package and for every listed
        // package, all with the same ids.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", gen.toString(), "-F", target.resolve("bobo.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // Insertion-ordered set: the two fixed packages come first, and a package named by several
        // libraries appears only once in the colon-joined list.
        Set<String> packages = new LinkedHashSet<>(Arrays.asList("cn.finalteam.rxgalleryfinal", "com.bigkoo.pickerview"));
        for (String[] r : resDirs) {
            cmd.add("-S");
            cmd.add(r[1]);
            packages.add(r[2]);
        }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // aapt's output goes to the build log; a non-zero exit fails the build with the full
        // command in the message.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    /**
     * Returns the index of the first RES_ORDER entry contained in name, or RES_ORDER.length when
     * none matches, so unknown libraries sort after all listed ones.
     */
    static int rank(String name) {
        for (int i = 0; i < RES_ORDER.length; i++) {
            if (name.contains(RES_ORDER[i])) return i;
        }
        return RES_ORDER.length;
    }

    static List<Path> list(Path dir) throws IOException {
        List<Path> result = new ArrayList<>();
        // A missing directory yields an empty list rather than an error, so absent aar-main or
        // aar-test folders are simply skipped. Sorting fixes the order that the file system leaves
        // open.
        if (!Files.isDirectory(dir)) return result;
        try (DirectoryStream<Path> s = Files.newDirectoryStream(dir)) {
            for (Path p : s) result.add(p);
        }
        Collections.sort(result);
        return result;
    }

    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        // Walks the whole tree, so a res folder that contains only empty subfolders counts as
        // empty.
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static String manifestPackage(Path dir) throws IOException {
        // Reads the whole manifest as UTF-8 and takes the first package attribute, e.g.
        // package="a.b" gives a.b. A manifest without one stops the build.
        String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (!m.find()) throw new IllegalStateException("no package in " + dir);
        return m.group(1);
    }

    static void pourJars(Path unpacked, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar is unpacked first, then the libs jars in name order, skipping any file not
        // ending in .jar. Because unzip replaces existing files, a later jar's class overwrites an
        // earlier one at the same path.
        if (Files.exists(unpacked.resolve("classes.jar"))) jars.add(unpacked.resolve("classes.jar"));
        jars.addAll(list(unpacked.resolve("libs")));
        for (Path jar : jars) {
            if (jar.toString().endsWith(".jar")) unzip(jar, into);
        }
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Each entry is resolved against the target and normalized. Entries that would
                // land outside it, and all entries under META-INF/, are not written.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are created here because an archive need not list directory
                    // entries before its files, and an existing file is overwritten.
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
