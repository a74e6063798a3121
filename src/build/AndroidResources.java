// Build step, run by Maven as `java src/build/AndroidResources.java TARGET ANDROID_ALL_JAR`: Maven
// puts no AAR on a class path, so this unpacks the AARs that maven-dependency-plugin copied, links
// the app's resources and theirs with Debian's aapt into the resource package that Robolectric
// loads, and writes the R classes of the library packages. JDK only.
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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

public class AndroidResources {
    /**
     * The app's package: it locates the committed R.java, picks the generated app R.java to
     * delete, and is written as Robolectric's custom package.
     */
    static final String APP = "com.brimevel.sicustomerportal";
    /**
     * Linked with -I as the base framework. The path is absolute, so the build needs this file at
     * exactly this location.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Made absolute so the paths written into test_config.properties still resolve when the
        // tests run.
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path work = target.resolve("android");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();

        // main runs before test so that an AAR already unpacked for main can be recognised and
        // skipped. Only main AARs add resources and R packages; test AARs add only their classes.
        for (String scope : new String[]{"main", "test"}) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : list(target.resolve("aar/" + scope))) {
                String name = aar.getFileName().toString();
                // An AAR present in both scopes is unpacked once, under main. The file name alone
                // decides the match.
                if (scope.equals("test") && Files.exists(target.resolve("aar/main/" + name))) continue;
                Path dir = work.resolve("aar/" + name);
                // The AAR's stream is closed by unzip's try block. Its files land in
                // work/aar/<name> and its jar classes in the scope's class output.
                unzip(Files.newInputStream(aar), dir, classes);
                Path res = dir.resolve("res");
                if (scope.equals("main") && Files.isDirectory(res)) {
                    rewriteForAapt1(res);
                    resDirs.add(res.toString());
                    // Takes the first package attribute in the manifest. A library without one
                    // still has its resources linked but gets no R class of its own.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }

        // The app's resources, with their ids pinned to those of the committed R.java
        Path res = work.resolve("res");
        // The path is relative to the working directory, so the step must run from the project
        // root. Working on a copy keeps the generated public.xml out of src.
        copyTree(Paths.get("src/main/res"), res);
        Files.writeString(res.resolve("values/public.xml"), publicXml(res));

        // Framework resources newer than Debian's framework-res.apk (API 29) that the libraries use
        Path extra = work.resolve("framework-extra");
        Files.createDirectories(extra.resolve("res/values"));
        Files.writeString(extra.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>");
        Files.writeString(extra.resolve("res/values/values.xml"), frameworkExtra(resDirs, args[1]));
        // -x builds a non-application package whose public ids can follow the framework's. The apk
        // is then passed with -I to the main link below.
        aapt("package", "-f", "-x", "-M", extra.resolve("AndroidManifest.xml").toString(),
                "-S", extra.resolve("res").toString(), "-F", work.resolve("framework-extra.apk").toString());

        Path rSources = target.resolve("generated-sources/r");
        Files.createDirectories(rSources);
        // With aapt1 the first -S wins a conflict, so the app's res goes first and overrides the
        // libraries. --auto-add-overlay lets the later directories add resources the app lacks,
        // and -m writes each R.java under its package folders in -J.
        List<String> cmd = new ArrayList<>(List.of("package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-S", res.toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        // framework-extra.apk comes before the framework so that both sets of android: names
        // resolve. --extra-packages writes an R class with the same ids for each library package.
        cmd.addAll(List.of("-I", work.resolve("framework-extra.apk").toString(), "-I", FRAMEWORK,
                "-F", work.resolve("resources.ap_").toString(), "-J", rSources.toString(),
                "--extra-packages", String.join(":", packages)));
        aapt(cmd.toArray(new String[0]));
        // The committed R.java is the app's own R class
        Files.delete(rSources.resolve(APP.replace('.', '/') + "/R.java"));

        Path assets = work.resolve("assets");
        Files.createDirectories(assets);
        // Robolectric reads this file from the test class path, and target/test-classes puts it
        // there.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + work.resolve("resources.ap_")
                + "\nandroid_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_merged_assets=" + assets
                + "\nandroid_custom_package=" + APP + "\n");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing directory, such as a scope with no AARs, yields no entries instead of an
        // error.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so that AARs are processed, and their classes overwritten, in the same order
            // on every build.
            return s.sorted().toList();
        }
    }

    /** Unpacks an AAR into dir, and the classes of its jars into classes. */
    static void unzip(InputStream in, Path dir, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // The main jar and any jar under libs/ are all expanded into classes. A class
                // found in two jars keeps the copy from the one processed later.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzip(zip, classes);
                } else {
                    Path out = dir.resolve(name);
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry, because ZipInputStream stops reading at the
                    // end of that entry.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Not closed here: jar is the caller's AAR stream positioned at one entry, and closing it
     * would end the caller's loop.
     */
    static void unzip(InputStream jar, Path classes) throws IOException {
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            // Only class files are copied; module-info.class is skipped so that no jar's module
            // descriptor lands in the shared class directory.
            if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().endsWith("module-info.class")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites the aapt2-only syntax of a library's resources into what aapt1 reads. */
    static void rewriteForAapt1(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        // material's macros, and its dimens in percent, are inlined where they are used
        Map<String, String> inlined = new LinkedHashMap<>();
        // Matches a macro with any text, or a dimen whose text ends in %, together with its
        // trailing whitespace. For example, <dimen name="w">50%</dimen> maps dimen/w to 50%, while
        // a 16dp dimen does not match.
        Pattern inline = Pattern.compile("<(macro|dimen) name=\"([^\"]+)\">([^<]*%|[^<]*(?=</macro>))</\\1>\\s*");
        for (Path f : files) {
            Matcher m = inline.matcher(Files.readString(f));
            while (m.find()) inlined.put(m.group(1) + "/" + m.group(2), m.group(3).trim());
        }
        for (Path f : files) {
            String xml = Files.readString(f), old = xml;
            // Strips the matched definitions before the references to them are replaced.
            xml = inline.matcher(xml).replaceAll("");
            // A macro may name another macro, so this repeats until nothing changes
            for (String before = null; !xml.equals(before); ) {
                before = xml;
                // A reference missing from inlined is kept as it was. quoteReplacement stops a $
                // or \ in a value from acting as group syntax.
                xml = Pattern.compile("@((macro|dimen)/[\\w.]+)").matcher(xml)
                        .replaceAll(r -> Matcher.quoteReplacement(inlined.getOrDefault(r.group(1), r.group())));
            }
            // A bare <id> becomes an id item, and an android: attr loses its format attribute
            // whether format comes after or before the name.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
            // Only in layout files: a plain @id reference becomes @+id, so aapt creates the id
            // even if no other resource declares it.
            if (f.getParent().getFileName().toString().startsWith("layout")) xml = xml.replace("\"@id/", "\"@+id/");
            if (!xml.equals(old)) Files.writeString(f, xml);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // Files.walk yields each directory before its contents, so a directory always exists
        // before its files are copied into it.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.toList()) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Pins each resource of the committed R.java that res defines to the id R.java gives it. */
    static String publicXml(Path res) throws IOException {
        String r = Files.readString(Paths.get("src/main/java/" + APP.replace('.', '/') + "/R.java"));
        StringBuilder out = new StringBuilder("<resources>\n");
        // A class body runs from "class X {" to the next word private, so each nested R class must
        // have a private member after its fields.
        Matcher type = Pattern.compile("class (\\w+) \\{(.*?)private", Pattern.DOTALL).matcher(r);
        while (type.find()) {
            String t = type.group(1);
            // Only these four types get pinned ids; aapt numbers every other type freely.
            if (!List.of("drawable", "id", "layout", "menu").contains(t)) continue;
            Matcher field = Pattern.compile("int (\\w+) = (\\d+);").matcher(type.group(2));
            while (field.find()) {
                String name = field.group(1);
                // Every id gets an item declaration, so ids that no layout creates still exist.
                // Other types are pinned only when defined() finds a file for them.
                if (t.equals("id")) out.append("<item type=\"id\" name=\"").append(name).append("\"/>\n");
                else if (!defined(res, t, name)) continue;
                // The decimal value from R.java is written in hex, e.g. 2131230720 becomes
                // 0x7f080000.
                out.append("<public type=\"").append(t).append("\" name=\"").append(name).append("\" id=\"0x")
                        .append(Integer.toHexString(Integer.parseInt(field.group(2)))).append("\"/>\n");
            }
        }
        return out.append("</resources>\n").toString();
    }

    static boolean defined(Path res, String type, String name) throws IOException {
        for (Path dir : list(res)) {
            // Also matches qualified folders such as drawable-hdpi. The file name is compared up
            // to its first dot, so ic_logo.9.png counts as ic_logo.
            if (dir.getFileName().toString().startsWith(type)) {
                for (Path f : list(dir)) if (f.getFileName().toString().split("\\.")[0].equals(name)) return true;
            }
        }
        return false;
    }

    /** android:lStar and the system colours that the libraries name, at their ids in android-all. */
    static String frameworkExtra(List<String> resDirs, String androidAll) throws Exception {
        // Sorted and free of duplicates, so each colour is declared once and the output is the
        // same on every build.
        TreeSet<String> colours = new TreeSet<>();
        for (String dir : resDirs) {
            try (Stream<Path> s = Files.walk(Paths.get(dir))) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                    Matcher m = Pattern.compile("@android:color/(system_\\w+)").matcher(Files.readString(f));
                    while (m.find()) colours.add(m.group(1));
                }
            }
        }
        // A null parent keeps the JDK class path out, so android.R comes from this jar alone.
        ClassLoader android = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null);
        Class<?> attr = android.loadClass("android.R$attr"), color = android.loadClass("android.R$color");
        StringBuilder out = new StringBuilder("<resources>\n<attr name=\"lStar\" format=\"float\"/>\n")
                .append(pin("attr", "lStar", attr));
        for (String c : colours) {
            // Every colour gets the same fixed value; only its name, from the scan, and its id,
            // from android-all, differ.
            out.append("<color name=\"").append(c).append("\">#ff808080</color>\n").append(pin("color", c, color));
        }
        return out.append("</resources>\n").toString();
    }

    static String pin(String type, String name, Class<?> r) throws Exception {
        // getField throws if android-all has no such field, which fails the build. getInt(null)
        // reads the static constant.
        return "<public type=\"" + type + "\" name=\"" + name + "\" id=\"0x"
                + Integer.toHexString(r.getField(name).getInt(null)) + "\"/>\n";
    }

    static void aapt(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Any non-zero exit stops the build and puts the full command in the message.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }
}
