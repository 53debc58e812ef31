/*
 * Turns the project's Android sources and its AAR dependencies into what a plain Java build needs:
 * library classes in target/classes, a merged manifest, a compiled resource package and generated
 * R sources. main fixes the order of the steps. base and target are set first. The framework's
 * attribute names are loaded before anything else, because writeFixedRes, replaceUnknown and clean
 * drop or rewrite every android: attribute missing from that set. runAapt takes the merged
 * manifest, the pinned-id folder and each Aar's res folder, and writeLibraryRs then reads the
 * R.txt that aapt left in target/aapt. Every external tool goes through run, which fails the build
 * on a non-zero exit.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: what Android's Gradle plugin
 * would do for this app, done with Debian's aapt.
 *
 * 1. Unpacks each AAR that copy-dependencies put in target/aar: its classes.jar and libs/*.jar
 *    into target/classes, its res/ (made readable by aapt v1) into target/aar-res.
 * 2. Merges the AARs' manifests into src/main/AndroidManifest.xml.
 * 3. Pins every id of unnamed/ViewIds.java to its number (a generated public.xml).
 * 4. Runs aapt: target/resources.ap_ and R.java for com.evveria, plus an R for each library
 *    package whose classes read their own R.
 * 5. Writes com/android/tools/test_config.properties for Robolectric.
 *
 * Usage: java Prep.java <project dir> <framework-res.apk>
 */
public class Prep {
    /**
     * The app package. runAapt copies R.java from this package's folder, mergeManifest and key put
     * it in place of ${applicationId}, and writeLibraryRs makes no library R for it.
     */
    static final String PKG = "com.evveria";
    /**
     * Set once in main. Every other method resolves its paths against these, so they must be
     * assigned before any other step runs.
     */
    static Path base, target;
    /**
     * Names of the android:attr resources in the framework APK, filled by loadFrameworkAttrs. An
     * android: attribute or style item whose name is missing here is dropped or replaced.
     */
    static Set<String> frameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        // Absolute and normalized, so the paths passed to aapt and written into the test config
        // don't depend on the working directory.
        base = Paths.get(args[0]).toAbsolutePath().normalize();
        target = base.resolve("target");
        String frameworkRes = args[1];
        Files.createDirectories(target);
        loadFrameworkAttrs(frameworkRes);

        List<Aar> aars = unpackAars();
        Path manifest = mergeManifest(aars);
        Path pinned = pinIds();
        // Root of the generated sources: the app's R.java and each library R class are written
        // below it.
        Path gen = target.resolve("generated-sources/r");
        runAapt(frameworkRes, manifest, pinned, aars, gen);
        writeLibraryRs(aars, gen);
        writeTestConfig(manifest);
    }

    // ---------------------------------------------------------------- framework attributes

    static void loadFrameworkAttrs(String frameworkRes) throws Exception {
        // aapt's resource dump prints each attribute on a line of the form "spec resource 0x…
        // android:attr/NAME:"; only NAME is kept.
        Pattern p = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+):");
        for (String line : run(List.of("aapt", "dump", "resources", frameworkRes)).split("\n")) {
            Matcher m = p.matcher(line);
            if (m.find()) frameworkAttrs.add(m.group(1));
        }
    }

    // ---------------------------------------------------------------- AARs

    static class Aar {
        String name, pkg;
        Path res, rTxt, manifest;
        Set<String> classRefs = new HashSet<>();
    }

    static List<Aar> unpackAars() throws Exception {
        Path dir = target.resolve("aar");
        Path classes = target.resolve("classes");
        Path resOut = target.resolve("aar-res");
        Path stamp = resOut.resolve(".stamp");
        // Unpacking is skipped when the stamp from a completed run is newer than pom.xml and
        // target/classes still exists. Once fresh, only refs.txt and the manifest already in each
        // AAR's folder are read.
        boolean fresh = Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(
                Files.getLastModifiedTime(base.resolve("pom.xml"))) > 0 && Files.exists(classes);
        List<Aar> aars = new ArrayList<>();
        // Without target/aar, an empty list flows through the other steps, so only the app's own
        // resources and manifest are used.
        if (!Files.isDirectory(dir)) return aars;
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so that the -S order for aapt and the manifest merge order, where the first
            // declaration wins, are the same on every run.
            files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classes);
        for (Path f : files) {
            Aar aar = new Aar();
            // For example, appcompat-1.2.0.aar gives the name appcompat-1.2.0 and the folder
            // target/aar-res/appcompat-1.2.0.
            aar.name = f.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = resOut.resolve(aar.name);
            aar.res = out.resolve("res");
            aar.rTxt = out.resolve("R.txt");
            aar.manifest = out.resolve("AndroidManifest.xml");
            if (!fresh) {
                // Rebuilt from scratch, so resources left from an earlier unpacking of this AAR
                // can't survive.
                deleteTree(out);
                Files.createDirectories(out);
                Map<String, String> macros = new HashMap<>();
                // Resources are buffered until the whole AAR has been read, so that a layout can
                // use a @macro/ defined in a values file that comes later in the zip. The TreeMap
                // then writes them in path order.
                Map<String, byte[]> resFiles = new TreeMap<>();
                try (ZipFile zip = new ZipFile(f.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(data, classes, aar);
                            Files.write(out.resolve(n.replace('/', '_')), new byte[0]);
                        } else if (n.equals("R.txt")) {
                            Files.write(aar.rTxt, data);
                        } else if (n.equals("AndroidManifest.xml")) {
                            Files.write(aar.manifest, data);
                        } else if (n.startsWith("res/")) {
                            // Stored without the res/ prefix: res/layout/x.xml is kept as
                            // layout/x.xml, which writeFixedRes splits into folder and file.
                            resFiles.put(n.substring(4), data);
                            if (n.startsWith("res/values")) collectMacros(new String(data, StandardCharsets.UTF_8), macros);
                        }
                    }
                }
                for (Map.Entry<String, byte[]> e : resFiles.entrySet()) writeFixedRes(aar.res, e.getKey(), e.getValue(), macros);
                // Saved because a fresh run scans no jars, yet writeLibraryRs still needs these
                // packages.
                Files.write(out.resolve("refs.txt"), aar.classRefs);
            } else if (Files.exists(out.resolve("refs.txt"))) {
                // On a fresh run an AAR without refs.txt keeps no references, and so gets no
                // library R.
                aar.classRefs.addAll(Files.readAllLines(out.resolve("refs.txt")));
            }
            if (Files.exists(aar.manifest)) {
                // Found with a regex rather than parsed; the first package="…" in the text wins.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(aar.manifest));
                if (m.find()) aar.pkg = m.group(1);
            }
            aars.add(aar);
        }
        // Reached only when every AAR was unpacked without an exception.
        if (!fresh) Files.write(stamp, new byte[0]);
        return aars;
    }

    /**
     * Captures the slash-separated package before /R$ in text such as com/foo/R$string. The scan
     * is textual, so any class whose bytes name such an R inner class counts.
     */
    static final Pattern R_REF = Pattern.compile("([a-zA-Z0-9_/]+)/R\\$");

    static void unjar(byte[] jar, Path classes, Aar aar) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                String n = e.getName();
                // Skipped: module descriptors, the multi-release copies under META-INF/versions,
                // and the jar's signature and manifest files.
                if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")
                        || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|MF)")) continue;
                byte[] data = in.readAllBytes();
                if (n.endsWith(".class")) {
                    // ISO-8859-1 maps each byte to one char, so the regex sees the class bytes
                    // unchanged.
                    Matcher m = R_REF.matcher(new String(data, StandardCharsets.ISO_8859_1));
                    while (m.find()) aar.classRefs.add(m.group(1).replace('/', '.'));
                }
                // Written over whatever is there, so when two jars hold the same entry, the one
                // unpacked last wins.
                Path p = classes.resolve(n);
                Files.createDirectories(p.getParent());
                Files.write(p, data);
            }
        }
    }

    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    /**
     * A later macro of the same name overwrites an earlier one. Each AAR gets its own map, so one
     * AAR's macros never reach another.
     */
    static void collectMacros(String xml, Map<String, String> macros) {
        Matcher m = MACRO.matcher(xml);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }

    /** Writes one AAR resource, changed only where aapt v1 can't read what newer tools wrote. */
    static void writeFixedRes(Path resDir, String rel, byte[] data, Map<String, String> macros) throws IOException {
        String folder = rel.substring(0, rel.indexOf('/'));
        Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
        // A folder for an API level above 29, such as values-v31 or layout-v30, is left out
        // entirely; values-v21 is kept.
        if (v.find() && Integer.parseInt(v.group(1)) > 29) return;
        Path out = resDir.resolve(rel);
        Files.createDirectories(out.getParent());
        // Only XML is rewritten; images and other files are copied byte for byte.
        if (!rel.endsWith(".xml")) {
            Files.write(out, data);
            return;
        }
        String s = new String(data, StandardCharsets.UTF_8);
        // Macro definitions are removed first; then each @macro/name reference is replaced by that
        // macro's text.
        s = MACRO.matcher(s).replaceAll("");
        for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey(), e.getValue());
        // A short <id name="x"/> becomes <item type="id" name="x"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        if (folder.startsWith("values")) {
            // An <attr> that names an android: attribute loses its format attribute and keeps only
            // the name.
            s = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(s)
                    .replaceAll(t -> Matcher.quoteReplacement(t.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
            // A dimen whose text ends in %, such as 50%, becomes a fraction item of the same name.
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // (?s) lets .*? span lines, and the lazy match stops at the first closing tag, so each
            // overlayable block is removed whole.
            s = s.replaceAll("(?s)<overlayable.*?</overlayable>", "");
            // Attributes Android added after API 29: local attrs in styleables, dropped from styles.
            s = replaceUnknown(s, Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>"),
                    n -> "<attr name=\"android_" + n + "\" format=\"float|dimension|color|reference|integer|boolean|string\"/>");
            // Example: if android:foo is missing from frameworkAttrs, <attr name="android:foo"/>
            // becomes a local android_foo attr with every listed format, and a style's <item
            // name="android:foo">…</item> is removed.
            s = replaceUnknown(s, Pattern.compile("(?s)<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>"), n -> "");
        } else {
            // In layouts and other XML outside values, each @id/ reference becomes @+id/, so an id
            // that is only referenced is also created.
            s = s.replace("\"@id/", "\"@+id/");
            // Any android:name="…" attribute whose name the framework lacks is cut out of its tag.
            s = replaceUnknown(s, Pattern.compile("\\sandroid:(\\w+)=\"[^\"]*\""), n -> "");
        }
        Files.writeString(out, s);
    }

    interface Replacement { String of(String name); }

    /**
     * Each match whose group 1 is in frameworkAttrs stays as it is; every other match is replaced
     * by r's text for that name. quoteReplacement keeps $ and backslashes in that text literal.
     */
    static String replaceUnknown(String s, Pattern p, Replacement r) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String rep = frameworkAttrs.contains(m.group(1)) ? m.group() : r.of(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- manifest

    static Path mergeManifest(List<Aar> aars) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Needed so that getAttributeNS and getNamespaceURI in key and clean see the android and
        // tools namespaces.
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(base.resolve("src/main/AndroidManifest.xml").toFile());
        Element root = app.getDocumentElement();
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> names = new HashSet<>();
        // Keys of all elements already in the app manifest, at the top level and inside
        // application, are recorded first, so the app's own declarations always win over a
        // library's.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) collectNames(n, names);
        for (Node n = application.getFirstChild(); n != null; n = n.getNextSibling()) collectNames(n, names);
        for (Aar aar : aars) {
            if (!Files.exists(aar.manifest)) continue;
            Document lib = f.newDocumentBuilder().parse(aar.manifest.toFile());
            for (Node n = lib.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element e)) continue;
                // names.add both tests and records the key, so the first AAR in sorted order that
                // declares a permission wins. The permission is inserted before <application>.
                if (e.getTagName().equals("uses-permission") && names.add(key(e))) {
                    root.insertBefore(clean(app.importNode(e, true)), application);
                } else if (e.getTagName().equals("application")) {
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                        // A library's components and meta-data are appended the same way, by the
                        // first tag:name key to appear.
                        if (c instanceof Element ce && ce.getTagName().matches("activity|activity-alias|service|receiver|provider|meta-data")
                                && names.add(key(ce))) {
                            application.appendChild(clean(app.importNode(ce, true)));
                        } else if (c instanceof Element ce && ce.getTagName().matches("activity|service|receiver|provider")) {
                            // A component that several libraries declare (Firebase's
                            // ComponentDiscoveryService) gets the meta-data of each.
                            Element have = find(application, key(ce));
                            // have is the component already merged under this key. Each of the
                            // library's meta-data that have lacks by key is added to it. If no
                            // child of application carries the key, have is null and nothing is
                            // added.
                            for (Node m = ce.getFirstChild(); m != null; m = m.getNextSibling()) {
                                if (have != null && m instanceof Element me && me.getTagName().equals("meta-data")
                                        && find(have, key(me)) == null) {
                                    have.appendChild(clean(app.importNode(me, true)));
                                }
                            }
                        }
                    }
                }
            }
        }
        Path out = target.resolve("merged/AndroidManifest.xml");
        Files.createDirectories(out.getParent());
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(app), new StreamResult(w));
        // Placeholders are resolved only in the final text, so ${applicationId}.provider becomes
        // com.evveria.provider. Other placeholders are left as they are.
        Files.writeString(out, w.toString().replace("${applicationId}", PKG));
        return out;
    }

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    static void collectNames(Node n, Set<String> names) {
        if (n instanceof Element e) names.add(key(e));
    }

    /**
     * Searches direct children only, comparing keys made the same way as in mergeManifest.
     */
    static Element find(Element parent, String key) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && key(e).equals(key)) return e;
        }
        return null;
    }

    static String key(Element e) {
        // An element's identity is its tag plus android:name with the placeholder resolved, such
        // as service:com.evveria.Sync.
        return e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", PKG);
    }

    /** Drops tools: attributes and android: attributes that API 29's framework doesn't know. */
    static Node clean(Node n) {
        if (n instanceof Element e) {
            NamedNodeMap attrs = e.getAttributes();
            // Walks backwards, because removing an attribute shifts the indexes of those after it.
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) attrs.item(i);
                String ns = a.getNamespaceURI();
                // Any namespace whose URI contains "tools" counts as the tools namespace.
                if (ns != null && ns.contains("tools")) e.removeAttributeNode(a);
                else if (ANDROID_NS.equals(ns) && !frameworkAttrs.contains(a.getLocalName())) e.removeAttributeNode(a);
            }
            // Recurses, so the imported element's whole subtree is cleaned.
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) clean(c);
        }
        return n;
    }

    // ---------------------------------------------------------------- ids

    /** Every name of unnamed/ViewIds.java is an id with exactly the number that it gives. */
    static Path pinIds() throws IOException {
        Path dir = target.resolve("pinned-res");
        Path values = dir.resolve("values");
        Files.createDirectories(values);
        String src = Files.readString(base.resolve("src/main/java/unnamed/ViewIds.java"));
        // Only constants written exactly as "public static final int NAME = digits;" are pinned; a
        // hex literal or other spacing is not matched.
        Matcher m = Pattern.compile("public static final int (\\w+) = (\\d+);").matcher(src);
        StringBuilder ids = new StringBuilder("<resources>\n");
        StringBuilder pub = new StringBuilder("<resources>\n");
        while (m.find()) {
            ids.append("  <item type=\"id\" name=\"").append(m.group(1)).append("\"/>\n");
            // Each id gets both a declaration and a public entry, with the decimal written as hex:
            // 2131230720 gives 0x7f080000.
            pub.append("  <public type=\"id\" name=\"").append(m.group(1)).append("\" id=\"0x")
                    .append(Integer.toHexString(Integer.parseInt(m.group(2)))).append("\"/>\n");
        }
        Files.writeString(values.resolve("ids.xml"), ids + "</resources>\n");
        Files.writeString(values.resolve("public.xml"), pub + "</resources>\n");
        return dir;
    }

    // ---------------------------------------------------------------- aapt and R

    static void runAapt(String frameworkRes, Path manifest, Path pinned, List<Aar> aars, Path gen) throws Exception {
        Path rDir = target.resolve("aapt");
        // Cleared so that R.txt and R.java in it can only come from this run.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -m puts R.java in package folders under -J, --auto-add-overlay lets each later -S folder
        // add new resources, and --output-text-symbols writes the R.txt that writeLibraryRs reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-F", target.resolve("resources.ap_").toString(),
                "-J", rDir.toString(), "--output-text-symbols", rDir.toString(), "--no-version-vectors"));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // The -S order is the pinned ids, then the app's res, then each AAR in sorted order.
        cmd.addAll(List.of("-S", pinned.toString()));
        Path res = base.resolve("src/main/res");
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Aar aar : aars) if (Files.isDirectory(aar.res)) cmd.addAll(List.of("-S", aar.res.toString()));
        run(cmd);
        Path r = gen.resolve(PKG.replace('.', '/')).resolve("R.java");
        Files.createDirectories(r.getParent());
        // Only the app's R.java goes into the generated sources.
        Files.copy(rDir.resolve(PKG.replace('.', '/')).resolve("R.java"), r, StandardCopyOption.REPLACE_EXISTING);
    }

    /** An R class, with the linked values, for each library package whose classes read it. */
    static void writeLibraryRs(List<Aar> aars, Path gen) throws IOException {
        // Maps "type name" to "javaType value" from aapt's R.txt, whose lines read like "int id
        // title 0x…" or "int[] styleable Foo { … }".
        Map<String, String> linked = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("aapt/R.txt"))) {
            // The limit of 4 keeps a styleable's whole brace list in the fourth part.
            String[] p = line.split(" ", 4);
            if (p.length == 4) linked.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Map<String, TreeMap<String, TreeSet<String>>> byPkg = new TreeMap<>();
        for (Aar aar : aars) {
            // Skipped: an AAR without a package, one with the app's package, one whose classes
            // never name their own package's R, and one without R.txt.
            if (aar.pkg == null || aar.pkg.equals(PKG) || !aar.classRefs.contains(aar.pkg) || !Files.exists(aar.rTxt)) continue;
            // AARs that share a package share one map, so their names are merged into one R class.
            var types = byPkg.computeIfAbsent(aar.pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(aar.rTxt)) {
                String[] p = line.split(" ", 4);
                // Only type and name are taken from the library's R.txt; the numbers come from
                // linked.
                if (p.length == 4) types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2]);
            }
        }
        for (var e : byPkg.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String name : t.getValue()) {
                    String v = linked.get(t.getKey() + " " + name);
                    // A name that aapt did not link gets a placeholder. A styleable itself (no
                    // underscore) gets an empty array; anything else, such as styleable Foo_bar,
                    // gets 0.
                    if (v == null) v = t.getKey().equals("styleable") && !name.contains("_") ? "int[] { }" : "int 0";
                    String[] tv = v.split(" ", 2);
                    sb.append("    public static ").append(tv[0]).append(' ').append(name).append(" = ")
                            .append(tv[0].equals("int[]") ? "new int[]" + tv[1] : tv[1]).append(";\n");
                }
                sb.append("  }\n");
            }
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"));
        }
    }

    // ---------------------------------------------------------------- sources and Robolectric

    static void writeTestConfig(Path manifest) throws IOException {
        // Placed under target/classes, which puts it on the test classpath where Robolectric looks
        // for it.
        Path out = target.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(out.getParent());
        Files.writeString(out, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + PKG + "\n");
    }

    // ---------------------------------------------------------------- helpers

    static String run(List<String> cmd) throws Exception {
        // stderr is merged into stdout, so a failure message carries aapt's errors. Reading all
        // output before waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The first two words, such as "aapt package", name the failed command.
        if (p.waitFor() != 0) throw new RuntimeException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + out);
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reverse order each child comes before its parent, so every folder is empty by the
            // time it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
