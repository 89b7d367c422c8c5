/*
 * Prepares Android dependencies and resources for a plain Maven build in a single run of main.
 * Each AAR under target/aars/all is handled in sorted name order, and it counts as a main
 * dependency only if a file of the same name is in target/aars/main. needsJetifier decides whether
 * a jetified copy replaces the AAR. unzip then explodes the AAR under target/aars/exploded, and
 * unzipClasses copies its jars into the class folder. Resource folders and manifest packages of
 * main AARs are collected on the way and passed to one aapt run at the end, and a failure there
 * stops the build.
 */
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by the JDK's source launcher from maven-antrun-plugin during generate-sources.
 * Maven puts no AAR on a class path, so this unpacks each AAR's classes.jar and libs/*.jar into
 * target/classes (test-only AARs into target/test-classes), jetifies AARs whose bytecode uses
 * android.support classes they don't define, and runs Debian's aapt over the app's res and the
 * AARs' res to make R and the resource APK that Robolectric loads.
 *
 * Arguments: basedir, build directory, framework-res.apk, R source dir, resource APK.
 */
public class PrepareAndroid {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];
        Path rDir = Path.of(args[3]);
        Path resourceApk = Path.of(args[4]);

        Path mainAars = target.resolve("aars/main");
        Path allAars = target.resolve("aars/all");
        Path exploded = target.resolve("aars/exploded");
        // Only file names are compared, so an AAR in aars/all whose name is missing from aars/main
        // goes to test-classes.
        Set<String> mainNames = new HashSet<>(list(mainAars));

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // list returns names sorted, so each run uses the same order for class overwrites, for the
        // -S folders and for the packages.
        for (String name : list(allAars)) {
            boolean main = mainNames.contains(name);
            Path aar = allAars.resolve(name);
            // Only a trailing .aar is dropped. For example, lib-1.0.aar is exploded into
            // aars/exploded/lib-1.0.
            Path dir = exploded.resolve(name.replaceAll("\\.aar$", ""));
            // The jetified copy keeps the AAR's file name and is the one that gets exploded.
            if (needsJetifier(aar)) {
                Path jetified = target.resolve("aars/jetified").resolve(name);
                jetify(aar, jetified);
                aar = jetified;
            }
            unzip(aar, dir);
            Path classesOut = target.resolve(main ? "classes" : "test-classes");
            Path classesJar = dir.resolve("classes.jar");
            if (Files.exists(classesJar)) {
                unzipClasses(classesJar, classesOut);
            }
            Path libs = dir.resolve("libs");
            for (String lib : list(libs)) {
                if (lib.endsWith(".jar")) {
                    unzipClasses(libs.resolve(lib), classesOut);
                }
            }
            Path res = dir.resolve("res");
            Path rTxt = dir.resolve("R.txt");
            // Only main AARs with a res folder and a non-empty R.txt reach aapt. Test-only AARs
            // never add resources or a package.
            if (main && Files.isDirectory(res) && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                resDirs.add(res);
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }

        Files.createDirectories(rDir);
        Files.createDirectories(resourceApk.getParent());
        // -f overwrites an existing APK and -m writes R under package folders inside rDir. The
        // app's own res is always the first -S.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes,
                "-J", rDir.toString(),
                "-F", resourceApk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // With library packages, for example a.b:c.d, aapt also writes an R class under each of
        // them. With none, the option is left out.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log. A non-zero exit code throws with the
        // whole command line.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
    }

    /**
     * A missing folder, such as an AAR without libs, gives an empty list instead of an exception.
     */
    private static List<String> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return Collections.emptyList();
        }
        List<String> names = new ArrayList<>();
        try (var stream = Files.list(dir)) {
            stream.forEach(p -> names.add(p.getFileName().toString()));
        }
        Collections.sort(names);
        return names;
    }

    /** True when the AAR's classes refer to android.support classes that the AAR does not define. */
    private static boolean needsJetifier(Path aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry entry = zip.getEntry("classes.jar");
            if (entry == null) {
                return false;
            }
            try (ZipInputStream classes = new ZipInputStream(zip.getInputStream(entry))) {
                boolean refers = false;
                // Any entry under android/support/ returns false at once, even after a reference
                // was already seen. Class files are read as ISO-8859-1, so each byte maps to one
                // char and contains can find class names in the bytecode. Once one file matches,
                // later files are not read, but their names are still checked.
                for (ZipEntry e; (e = classes.getNextEntry()) != null; ) {
                    if (e.getName().startsWith("android/support/")) {
                        return false;
                    }
                    if (!refers && e.getName().endsWith(".class")) {
                        refers = new String(classes.readAllBytes(), StandardCharsets.ISO_8859_1)
                                .contains("android/support/");
                    }
                }
                return refers;
            }
        }
    }

    private static void jetify(Path from, Path to) throws Exception {
        Files.createDirectories(to.getParent());
        // Jetifier is reached only by reflection, so its classes must be on the launcher's class
        // path or Class.forName throws. The default config is loaded, a processor is built from
        // it, and transform writes the converted AAR from from to to.
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> processorClass = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Class<?> companionClass = Class.forName("com.android.tools.build.jetifier.processor.Processor$Companion");
        Class<?> configClass = Class.forName("com.android.tools.build.jetifier.core.config.Config");
        Method create = companionClass.getMethod("createProcessor3$default", companionClass, configClass,
                boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class,
                int.class, Object.class);
        Object processor = create.invoke(null, processorClass.getField("Companion").get(null), config,
                false, false, false, false, false, null, 0b1111110, null);
        Class<?> mappingClass = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object mapping = mappingClass.getConstructor(File.class, File.class).newInstance(from.toFile(), to.toFile());
        processorClass.getMethod("transform", Set.class, boolean.class)
                .invoke(processor, Collections.singleton(mapping), false);
    }

    private static void unzip(Path zipFile, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zipFile))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside dir are skipped, as are directory
                // entries. Parent folders are created for each file, and existing files are
                // replaced.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir) || e.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies class files and Kotlin module files; other META-INF entries (signatures, manifests) stay out. */
    private static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || (name.startsWith("META-INF/") && !name.endsWith(".kotlin_module"))) {
                    continue;
                }
                Path out = dir.resolve(name).normalize();
                if (!out.startsWith(dir)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Jars unpacked later overwrite earlier class files at the same path.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        // A regex on the raw text is used, so the first package="..." wins. For example, <manifest
        // package="a.b"> gives a.b.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
