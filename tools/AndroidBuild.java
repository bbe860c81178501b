// The Android steps of the Maven build (run by exec-maven-plugin as `java -cp asm.jar tools/AndroidBuild.java MODE`):
//   resources FRAMEWORK_APK  unpacks the AARs that maven-dependency-plugin copied, runs Debian's aapt v1 over
//                            src/main/res and the AARs' res, writes R classes and the kotlinc argument file;
//   kotlin                   runs the embeddable Kotlin compiler with the kotlin-android-extensions plugin and
//                            copies its classes into target/classes for javac.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;

/**
 * Every member is static and main runs one mode; the modes share nothing in memory, only files
 * under target: resources must run first, since it writes the generated R sources and
 * target/kotlinc.args that kotlin hands to the compiler, and kotlin copies its output into
 * target/classes beside the library classes resources unpacked there.
 */
public class AndroidBuild {
    static final String APP_PACKAGE = "com.allafen.mystory";
    static final String APPLICATION_ID = "com.allafen.business";
    static final Path TARGET = Paths.get("target");

    /**
     * args[0] is the mode; resources also needs args[1], the framework APK given to aapt with -I,
     * and any other mode throws.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("resources")) resources(args[1]);
        else if (args[0].equals("kotlin")) kotlin();
        else throw new IllegalArgumentException(args[0]);
    }

    static void resources(String framework) throws Exception {
        Path work = TARGET.resolve("aar-unpacked");
        deleteTree(work);
        List<Path> resDirs = new ArrayList<>();
        Map<String, Set<String>> librarySymbols = new TreeMap<>();
        Set<String> mainAars = new HashSet<>();
        // list returns the AARs sorted by file name, so unpacking, overwrites in target/classes
        // and the order of -S folders given to aapt are the same on every run.
        for (Path aar : list(TARGET.resolve("aar"))) {
            mainAars.add(aar.getFileName().toString());
            Path dir = work.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            unpackClasses(dir, TARGET.resolve("classes"));
            Path manifest = dir.resolve("AndroidManifest.xml");
            String pkg = null;
            if (Files.exists(manifest)) {
                // The first package attribute in the library's manifest names the package its R
                // class goes to; with no manifest or no match the library gets no R class.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) pkg = m.group(1);
            }
            Path res = dir.resolve("res");
            // Resource folders holding a navigation folder are kept away from aapt, but their
            // R.txt symbols are still collected below; writeR then skips any of those symbols that
            // aapt did not produce.
            if (Files.isDirectory(res) && !Files.isDirectory(res.resolve("navigation"))) {
                fixLibraryResources(res);
                resDirs.add(res);
            }
            Path rTxt = dir.resolve("R.txt");
            if (pkg != null && Files.exists(rTxt)) {
                Set<String> symbols = librarySymbols.computeIfAbsent(pkg, k -> new TreeSet<>());
                for (String line : Files.readAllLines(rTxt)) {
                    String[] p = line.split(" ");
                    // A line such as "int string title 0x..." gives the key "string title", the
                    // same form as the keys built from the app's R.txt below; shorter lines are
                    // skipped.
                    if (p.length >= 3) symbols.add(p[1] + " " + p[2]);
                }
            }
        }
        // Runs after every main AAR is unpacked, so the class files it rewrites are the final
        // copies in target/classes.
        jetify(TARGET.resolve("classes/fr/castorflex"));
        for (Path aar : list(TARGET.resolve("aar-test"))) {
            // AARs that are also main dependencies are already in target/classes, so only
            // test-only AARs go to target/test-classes.
            if (mainAars.contains(aar.getFileName().toString())) continue;
            Path dir = work.resolve("test-" + aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            unpackClasses(dir, TARGET.resolve("test-classes"));
        }

        Path android = TARGET.resolve("android");
        Files.createDirectories(android.resolve("gen"));
        // The manifest aapt and Robolectric read: the applicationId as package (so that the resource table
        // answers getIdentifier(name, type, packageName)), absolute class names.
        String manifest = read(Paths.get("src/main/AndroidManifest.xml"))
                .replace("package=\"" + APP_PACKAGE + "\"", "package=\"" + APPLICATION_ID + "\"")
                .replace("android:name=\".", "android:name=\"" + APP_PACKAGE + ".");
        Files.write(android.resolve("AndroidManifest.xml"), manifest.getBytes("UTF-8"));

        // --output-text-symbols makes aapt write the R.txt read below into target/android; the
        // R.java it writes to -J is not what gets compiled, since this build writes its own R
        // classes.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", android.resolve("AndroidManifest.xml").toString(), "-I", framework,
                "-J", android.resolve("gen").toString(), "--output-text-symbols", android.toString(),
                "-F", android.resolve("resources.ap_").toString()));
        if (Files.isDirectory(Paths.get("src/main/assets"))) aapt.addAll(Arrays.asList("-A", "src/main/assets"));
        if (Files.isDirectory(Paths.get("src/main/res"))) aapt.addAll(Arrays.asList("-S", "src/main/res"));
        for (Path res : resDirs) aapt.addAll(Arrays.asList("-S", res.toString()));
        // run throws on a non-zero exit, so a failed aapt stops the build before a stale R.txt
        // from an earlier run is read.
        run(aapt);

        // R classes: the app's two packages get the whole table, each library package its own symbols.
        Map<String, String> values = new LinkedHashMap<>();
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            // Groups are the Java type, resource type, name and value: "int[] styleable Foo { 0x1,
            // 0x2 }" is stored under "styleable Foo" as "int[] { 0x1, 0x2 }"; lines that do not
            // match are ignored.
            Matcher m = Pattern.compile("(int\\[\\]|int) (\\w+) (\\w+) (.*)").matcher(line);
            if (m.matches()) values.put(m.group(2) + " " + m.group(3), m.group(1) + " " + m.group(4));
        }
        Path gen = TARGET.resolve("generated-sources/r");
        deleteTree(gen);
        writeR(gen, APP_PACKAGE, values, values.keySet());
        writeR(gen, APPLICATION_ID, values, values.keySet());
        // A library declaring one of the app's two packages is skipped, as that package already
        // holds the whole table.
        for (Map.Entry<String, Set<String>> e : librarySymbols.entrySet()) {
            if (!e.getKey().equals(APP_PACKAGE) && !e.getKey().equals(APPLICATION_ID))
                writeR(gen, e.getKey(), values, e.getValue());
        }

        // kotlinc: android-all without its Kotlin 1.9 module files and View's hidden startActivityForResult,
        // last on the classpath (made again when this file is newer).
        List<String> classpath = new ArrayList<>();
        Path stripped = TARGET.resolve("android-all-kotlinc.jar");
        // Every android-all entry is left out and replaced by the stripped copy at the end; the
        // timestamp check remakes that copy whenever this source file was edited after it.
        for (String entry : read(TARGET.resolve("classpath.txt")).trim().split(File.pathSeparator)) {
            if (entry.contains("android-all")) {
                if (!Files.exists(stripped) || Files.getLastModifiedTime(stripped).compareTo(
                        Files.getLastModifiedTime(Paths.get("tools/AndroidBuild.java"))) < 0) strip(Paths.get(entry), stripped);
            } else classpath.add(entry);
        }
        classpath.add(0, TARGET.resolve("classes").toAbsolutePath().toString());
        classpath.add(stripped.toAbsolutePath().toString());
        List<String> kotlinArgs = new ArrayList<>(Arrays.asList(
                "-d", TARGET.resolve("kotlin-classes").toAbsolutePath().toString(),
                "-classpath", String.join(File.pathSeparator, classpath),
                "-jvm-target", "1.8", "-no-stdlib", "-no-reflect", "-nowarn",
                "-Xnullability-annotations=@android.annotation:warn",
                "-Xplugin=" + TARGET.resolve("kotlin-plugin/kotlin-android-extensions.jar").toAbsolutePath(),
                "-P", "plugin:org.jetbrains.kotlin.android:package=" + APP_PACKAGE,
                "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + Paths.get("src/main/res").toAbsolutePath(),
                "-P", "plugin:org.jetbrains.kotlin.android:features=views",
                TARGET.resolve("staged-src").toAbsolutePath().toString(), gen.toAbsolutePath().toString()));
        if (Files.isDirectory(Paths.get("stubs/app"))) kotlinArgs.add(Paths.get("stubs/app").toAbsolutePath().toString());
        // Each argument goes on its own line in double quotes with backslashes and quotes escaped,
        // so a path holding spaces or backslashes reaches kotlinc through the @file as one
        // argument.
        Files.write(TARGET.resolve("kotlinc.args"), kotlinArgs.stream()
                .map(a -> "\"" + a.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                .collect(Collectors.toList()));
    }

    static void kotlin() throws Exception {
        Path out = TARGET.resolve("kotlin-classes");
        // Cleared so that classes of deleted Kotlin sources are not copied into target/classes
        // again.
        deleteTree(out);
        // one kotlinc at a time on this machine (several worktrees build at once)
        try (java.nio.channels.FileChannel lock = java.nio.channels.FileChannel.open(Paths.get("/tmp/kotlinc.lock"),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
             java.nio.channels.FileLock held = lock.lock()) {
            // lock blocks until no other process holds the lock on that file and is released when
            // the try block ends; the wildcard takes every jar in target/kotlinc, and run throws
            // if the compiler fails.
            run(Arrays.asList("java", "-Xmx6g", "-cp", TARGET.resolve("kotlinc").toAbsolutePath() + File.separator + "*",
                    "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + TARGET.resolve("kotlinc.args")));
        }
        if (!Files.isDirectory(out)) return;
        try (Stream<Path> files = Files.walk(out)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Files.walk gives a folder before its contents, so destination folders exist
                // before the copies, which overwrite same-named classes already in target/classes.
                Path dest = TARGET.resolve("classes").resolve(out.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(dest);
                else Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Writes pkg's R class with only the symbols also found in values; nested classes are sorted
     * by resource type and each keeps the order of the symbols it was given.
     */
    static void writeR(Path gen, String pkg, Map<String, String> values, Set<String> symbols) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String symbol : symbols) {
            String value = values.get(symbol);
            if (value == null) continue;
            String[] ts = symbol.split(" ");
            // The limit of 2 keeps an array value such as "{ 0x1, 0x2 }" in one piece.
            String[] kv = value.split(" ", 2);
            // For example "id title" with "int 0x..." yields "public static final int title =
            // 0x...;" inside class id, while an int[] value is written as "new int[] { ... }".
            types.computeIfAbsent(ts[0], k -> new StringBuilder())
                    .append("    public static final ").append(kv[0]).append(' ').append(ts[1]).append(" = ")
                    .append(kv[0].equals("int") ? kv[1] : "new int[] " + kv[1]).append(";\n");
        }
        StringBuilder src = new StringBuilder("// Generated by tools/AndroidBuild.java from aapt's R.txt.\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.write(file, src.toString().getBytes("UTF-8"));
    }

    // The three fix-ups aapt v1 needs on library resources.
    static void fixLibraryResources(Path res) throws IOException {
        // Only XML files are read, and a file is written back only when a replacement changed it;
        // startsWith also takes qualified folders such as values-v21.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!f.toString().endsWith(".xml")) continue;
                String folder = f.getParent().getFileName().toString();
                String s = read(f), t = s;
                if (folder.startsWith("values")) {
                    // A bare <id name="x"/> becomes <item type="id" name="x"/>.
                    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // A format attribute is dropped from declarations of android: attributes,
                    // whether it follows the name or comes before it.
                    t = t.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
                } else if (folder.startsWith("layout")) {
                    // Every @id/ reference in a layout becomes @+id/, so the id is declared where
                    // it is used.
                    t = t.replace("\"@id/", "\"@+id/");
                }
                if (!t.equals(s)) Files.write(f, t.getBytes("UTF-8"));
            }
        }
    }

    // VerticalViewPager 19.0.1 takes support-library pager types; the app hands it AndroidX ones. As Jetifier
    // would, point its class files at androidx.viewpager (the rest stays on support-v4 19.1.0).
    static final String[][] JETIFIED = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"}};

    /**
     * Rewrites each class file's constant pool in place, walking it entry by entry because entries
     * differ in length; only text entries change, and everything after the pool is copied as it
     * is.
     */
    static void jetify(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(f)));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // These 8 bytes are the magic number and the class file version.
                out.writeLong(in.readLong());
                // The stored count is one more than the number of entries, hence the loop from 1.
                int count = in.readUnsignedShort();
                out.writeShort(count);
                for (int i = 1; i < count; i++) {
                    int tag = in.readUnsignedByte();
                    out.writeByte(tag);
                    // Tag 1 is a text entry in modified UTF-8; readUTF and writeUTF carry its
                    // length prefix, so a replacement of another length still gives a valid entry.
                    if (tag == 1) {
                        String utf = in.readUTF();
                        for (String[] r : JETIFIED) utf = utf.replace(r[0], r[1]);
                        out.writeUTF(utf);
                        continue;
                    }
                    // Other entries have fixed sizes: long and double (5, 6) take 8 bytes, 15
                    // takes 3, tags 7, 8, 16, 19 and 20 take 2, the rest 4.
                    int size = tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4;
                    byte[] b = new byte[size];
                    in.readFully(b);
                    out.write(b);
                    // A long or double also fills the next pool slot, so that slot is skipped.
                    if (tag == 5 || tag == 6) i++;
                }
                in.transferTo(out);
                Files.write(f, bytes.toByteArray());
            }
        }
    }

    /**
     * Files from later jars overwrite earlier ones of the same name in the given folder.
     */
    static void unpackClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        jars.addAll(list(aarDir.resolve("libs")));
        for (Path jar : jars) if (jar.toString().endsWith(".jar")) unzip(jar, classes);
    }

    /**
     * Copies the jar without Kotlin module files, res and assets; each entry gets a new ZipEntry
     * carrying only its name, so it is compressed again, and only View.class is changed.
     */
    static void strip(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (n.endsWith(".kotlin_module") || n.startsWith("res/") || n.startsWith("assets/")) continue;
                zout.putNextEntry(new ZipEntry(n));
                if (n.equals("android/view/View.class")) zout.write(withoutStartActivityForResult(in.readAllBytes()));
                else in.transferTo(zout);
            }
        }
    }

    // The SDK a device build compiles against has no public View.startActivityForResult(Intent, int); android-all
    // does. Without it, a call inside `someView.apply { }` of an activity binds to the activity, as on a device.
    static byte[] withoutStartActivityForResult(byte[] viewClass) {
        ClassReader reader = new ClassReader(viewClass);
        // Building the writer from the reader with flags 0 lets unchanged methods be copied as
        // they are, with no frames or stack sizes computed again.
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                // Returning null leaves this one method out; every other member passes through to
                // the writer.
                if (name.equals("startActivityForResult") && desc.equals("(Landroid/content/Intent;I)V")) return null;
                return super.visitMethod(access, name, desc, signature, exceptions);
            }
        }, 0);
        return writer.toByteArray();
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path would land outside dir are skipped; existing files
                // are overwritten.
                Path dest = dir.resolve(e.getName()).normalize();
                if (!dest.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(dest); continue; }
                Files.createDirectories(dest.getParent());
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list rather than an error.
        if (!Files.isDirectory(dir)) return Collections.emptyList();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), "UTF-8"); }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every file before the folder holding it, so each folder is empty
            // when deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(List<String> command) throws Exception {
        // inheritIO sends the child's output to this process's console, so tool output shows in
        // the build log; a non-zero exit becomes an exception naming the command.
        Process p = new ProcessBuilder(command).inheritIO().start();
        int code = p.waitFor();
        if (code != 0) throw new IllegalStateException(command.get(0) + " exited with " + code);
    }
}
