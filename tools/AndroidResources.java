/*
 * Build step run by Maven (exec-maven-plugin, `java tools/AndroidResources.java ...`, JDK 11+ single-file
 * source launch, so nothing has to be compiled first). It does what the Android Gradle Plugin would do for a
 * Robolectric unit test, with Debian's aapt (aapt 1) and the API-29 framework-res.apk:
 *
 *  1. unpacks every AAR that Maven resolved (list written by dependency:build-classpath), and copies the
 *     classes of classes.jar and libs/*.jar into the classes directory (target/classes), so that kotlinc,
 *     javac and surefire see them;
 *  2. makes the AARs' resources (written for aapt2 and a newer compileSdk) acceptable to aapt 1 against
 *     API 29 (see fixResources) and logs every change;
 *  3. runs aapt once: resource apk (.ap_) for Robolectric's binary resource mode + R.txt with the final ids;
 *  4. writes R.java for the app package (all symbols) and for each library package (the symbols of that
 *     library's own R.txt), with non-final ids taken from the same aapt run, so they match the .ap_.
 *
 * Skips all work when its inputs did not change since the last run (stamp file in the work directory).
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {

    static final Map<String, String> opt = new HashMap<>();

    static String opt(String k, String def) {
        String v = opt.get(k);
        if (v == null && def == null) throw new IllegalArgumentException("missing --" + k);
        return v == null ? def : v;
    }

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        Path aarList = Paths.get(opt("aar-list", null));
        Path work = Paths.get(opt("work", null));
        Path classes = Paths.get(opt("classes", null));
        Path manifest = Paths.get(opt("manifest", null));
        Path appRes = Paths.get(opt("res", "src/main/res"));
        Path appAssets = Paths.get(opt("assets", "src/main/assets"));
        Path framework = Paths.get(opt("framework", "/usr/share/android-framework-res/framework-res.apk"));
        Path rOut = Paths.get(opt("r-out", null));
        Path apk = Paths.get(opt("apk", null));
        String aapt = opt("aapt", "aapt");
        int maxApi = Integer.parseInt(opt("max-api", "29"));

        if (!Files.exists(framework))
            throw new IllegalStateException(framework + " missing: apt-get install -y aapt android-framework-res");
        try { new ProcessBuilder(aapt, "version").redirectErrorStream(true).start().waitFor(); }
        catch (IOException e) { throw new IllegalStateException("'" + aapt + "' not found: apt-get install -y aapt android-framework-res", e); }

        List<Path> aars = new ArrayList<>();
        for (String s : Files.readString(aarList).trim().split("[" + Pattern.quote(File.pathSeparator) + "\\r\\n]+"))
            if (s.endsWith(".aar")) aars.add(Paths.get(s));

        // ---- up-to-date check
        String stamp = stamp(aars, manifest, appRes, appAssets, framework, Paths.get(opt.getOrDefault("self", "x")), String.join(" ", args));
        Path stampFile = work.resolve("inputs.stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk) && Files.isDirectory(rOut)
                && Files.exists(classes.resolve("androidx"))) {
            System.out.println("[android] resources and AAR classes up to date");
            return;
        }
        long t0 = System.currentTimeMillis();

        // ---- 1. unpack AARs
        Path aarDir = work.resolve("aar");
        deleteTree(aarDir);
        Files.createDirectories(aarDir);
        Files.createDirectories(classes);
        List<Path> libRes = new ArrayList<>();
        List<Path> libAssets = new ArrayList<>();
        Map<String, List<Path>> libRtxt = new LinkedHashMap<>(); // package -> R.txt files
        Set<String> used = new HashSet<>();
        int classCount = 0;
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            while (!used.add(name)) name = name + "_";
            Path dir = aarDir.resolve(name);
            unzip(aar, dir, null);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            for (Path jar : jars) classCount += unzip(jar, classes, AndroidResources::isClassPathEntry);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) libRes.add(res);
            if (Files.isDirectory(dir.resolve("assets")) && hasFiles(dir.resolve("assets"))) libAssets.add(dir.resolve("assets"));
            Path rtxt = dir.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                libRtxt.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rtxt);
            }
        }
        System.out.println("[android] " + aars.size() + " AARs unpacked, " + classCount + " class-path entries copied to " + classes);

        // ---- 2. stage the app's res (navigation/ -> xml/), make all resources acceptable to aapt 1 / API 29
        Set<String> navGraphs = new TreeSet<>();
        Path stagedRes = work.resolve("app-res");
        deleteTree(stagedRes);
        if (Files.isDirectory(appRes)) stageAppRes(appRes, stagedRes, navGraphs);
        Set<String> fwAttrs = frameworkAttrs(aapt, framework);
        List<Path> allRes = new ArrayList<>();
        if (Files.isDirectory(stagedRes)) allRes.add(stagedRes);
        allRes.addAll(libRes);
        fixResources(allRes, fwAttrs, maxApi);

        // ---- 3. aapt
        Path rAapt = work.resolve("r-aapt");
        deleteTree(rAapt);
        Files.createDirectories(rAapt);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", manifest.toString(), "-I", framework.toString(), "-J", rAapt.toString(),
                "--output-text-symbols", work.toString(), "-F", apk.toString()));
        if (Files.isDirectory(stagedRes)) { cmd.add("-S"); cmd.add(stagedRes.toString()); }
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
        if (!libAssets.isEmpty()) System.out.println("[android] WARNING: AAR assets not packaged: " + libAssets);
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed (command in " + work.resolve("aapt-command.txt") + ")");

        // ---- 4. R.java files
        Symbols all = Symbols.read(work.resolve("R.txt"));
        for (String g : navGraphs) // R.navigation.x keeps working: same id as the staged R.xml.x
            all.ints.computeIfAbsent("navigation", k -> new TreeMap<>()).put(g, all.ints.get("xml").get(g));
        for (List<Path> files : libRtxt.values()) for (Path f : files) all.addFrameworkAttrsFrom(Symbols.read(f));
        deleteTree(rOut);
        String appPkg = manifestPackage(manifest);
        Files.deleteIfExists(work.resolve("missing-symbols.txt"));
        writeR(rOut, appPkg, all, null, work);
        int missing = 0;
        for (Map.Entry<String, List<Path>> e : libRtxt.entrySet()) {
            if (e.getKey().equals(appPkg)) continue;
            Symbols lib = new Symbols();
            for (Path f : e.getValue()) lib.merge(Symbols.read(f));
            missing += writeR(rOut, e.getKey(), all, lib, work);
        }
        if (missing > 0)
            System.out.println("[android] " + missing + " symbols of library R.txt files are not in the final table (dropped"
                    + " -vNN>" + maxApi + " resources, or gone from a newer version of a dependency): R fields set to 0, list in "
                    + work.resolve("missing-symbols.txt"));
        Files.writeString(stampFile, stamp);
        System.out.println("[android] " + apk + " and R classes for " + (libRtxt.size() + 1) + " packages in "
                + (System.currentTimeMillis() - t0) + " ms");
    }

    // ------------------------------------------------------------------ resource fixes

    /**
     * Copies the app's res to the staging dir. aapt 1 has no "navigation" resource type: navigation graphs go to
     * xml/ (NavInflater only needs an XML resource id) and "@navigation/" references become "@xml/".
     */
    static void stageAppRes(Path appRes, Path staged, Set<String> navGraphs) throws IOException {
        try (Stream<Path> s = Files.walk(appRes)) {
            for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                Path rel = appRes.relativize(f);
                String dir = rel.getParent() == null ? "" : rel.getParent().toString();
                if (dir.equals("navigation") || dir.startsWith("navigation-")) {
                    dir = "xml" + dir.substring("navigation".length());
                    navGraphs.add(f.getFileName().toString().replaceFirst("\\.xml$", ""));
                }
                Path out = staged.resolve(dir).resolve(f.getFileName().toString());
                if (Files.exists(out)) throw new IllegalStateException("navigation graph and xml resource clash: " + out);
                Files.createDirectories(out.getParent());
                Files.copy(f, out);
            }
        }
        if (navGraphs.isEmpty()) return;
        try (Stream<Path> s = Files.walk(staged)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f, StandardCharsets.UTF_8);
                if (t.contains("@navigation/")) Files.writeString(f, t.replace("@navigation/", "@xml/"), StandardCharsets.UTF_8);
            }
        }
        System.out.println("[android] navigation graphs staged as xml resources: " + navGraphs);
    }

    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");
    static final Pattern MACRO_DEF = Pattern.compile("[ \\t]*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>[ \\t]*\\r?\\n?", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
    static final Pattern ANDROID_ATTR_TAG = Pattern.compile("<attr\\b[^>]*\\bname=\"android:([A-Za-z0-9_]+)\"[^>]*?/>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    static final Pattern ANDROID_ITEM = Pattern.compile("[ \\t]*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>[ \\t]*\\r?\\n?", Pattern.DOTALL);
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    static final Pattern ID_REF = Pattern.compile("=\"@id/");
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

    /**
     * aapt2-era AAR resources vs aapt 1 + API-29 framework. Each rule is a pure rewrite that keeps the meaning,
     * except (a) and (e), which remove what API 29 cannot express:
     *  (a) drop resource directories qualified -vNN with NN > maxApi (e.g. values-v31, color-v31);
     *  (b) expand aapt2 <macro> definitions at their @macro/ references, then drop the definitions;
     *  (c) <id name="x"/> -> <item type="id" name="x"/>;
     *  (d) format="..." removed from <attr name="android:..."> references (aapt 1 reads it as a redefinition);
     *  (e) framework attributes unknown to API 29 (e.g. android:lStar) removed from declare-styleable, style
     *      items and XML attributes; the styleable entries come back in R.java with their real ids;
     *  (f) "@id/x" -> "@+id/x" in XML files (aapt 1 has no forward references);
     *  (g) <dimen name="x">30%</dimen> -> <item name="x" type="dimen">30%</item> (aapt 1 only allows
     *      fractions in the <item> form).
     */
    static void fixResources(List<Path> resDirs, Set<String> fwAttrs, int maxApi) throws IOException {
        Map<String, Integer> counts = new TreeMap<>();
        Set<String> removedFw = new TreeSet<>();
        List<Path> files = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : s.sorted().collect(Collectors.toList())) {
                    Matcher m = VERSION_QUALIFIER.matcher(d.getFileName().toString());
                    if (m.find() && Integer.parseInt(m.group(1)) > maxApi) {
                        deleteTree(d);
                        counts.merge("(a) dropped dirs -vNN>" + maxApi, 1, Integer::sum);
                        continue;
                    }
                    try (Stream<Path> f = Files.list(d)) { f.filter(x -> x.toString().endsWith(".xml")).sorted().forEach(files::add); }
                }
            }
        }
        Map<String, String> macros = new HashMap<>();
        for (Path f : files)
            if (isValues(f)) { Matcher m = MACRO_DEF.matcher(Files.readString(f)); while (m.find()) macros.put(m.group(1), m.group(2).trim()); }
        for (Path f : files) {
            String t = Files.readString(f, StandardCharsets.UTF_8), o = t;
            if (isValues(f)) t = count(counts, "(b) macro definitions dropped", MACRO_DEF, t, m -> "");
            if (t.contains("@macro/")) t = count(counts, "(b) macro references expanded", MACRO_REF, t, m -> expandMacro(m.group(1), macros, 0));
            if (isValues(f)) {
                t = count(counts, "(c) <id> tags rewritten", ID_TAG, t, m -> "<item type=\"id\" name=\"" + m.group(1) + "\"/>");
                t = count(counts, "(g) fraction dimens rewritten", FRACTION_DIMEN, t, m -> "<item name=\"" + m.group(1) + "\" type=\"dimen\">" + m.group(2) + "</item>");
                t = replace(ANDROID_ATTR_TAG, t, m -> {
                    if (!fwAttrs.contains(m.group(1))) { removedFw.add(m.group(1)); counts.merge("(e) styleable refs to unknown android attrs removed", 1, Integer::sum); return ""; }
                    Matcher fm = FORMAT.matcher(m.group());
                    if (fm.find()) { counts.merge("(d) format removed from android: attr refs", 1, Integer::sum); return fm.replaceAll(""); }
                    return m.group();
                });
                t = replace(ANDROID_ITEM, t, m -> {
                    if (fwAttrs.contains(m.group(1))) return m.group();
                    removedFw.add(m.group(1)); counts.merge("(e) style items of unknown android attrs removed", 1, Integer::sum); return "";
                });
            } else {
                t = replace(ANDROID_XML_ATTR, t, m -> {
                    if (fwAttrs.contains(m.group(1))) return m.group();
                    removedFw.add(m.group(1)); counts.merge("(e) XML attributes of unknown android attrs removed", 1, Integer::sum); return "";
                });
                t = count(counts, "(f) @id/ -> @+id/", ID_REF, t, m -> "=\"@+id/");
            }
            if (!t.equals(o)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
        System.out.println("[android] resource fixes for aapt 1 / API " + maxApi + ": " + counts
                + (removedFw.isEmpty() ? "" : ", unknown android attrs: " + removedFw));
    }

    static String expandMacro(String name, Map<String, String> macros, int depth) {
        String v = macros.get(name);
        if (v == null || depth > 20) throw new IllegalStateException("unknown or cyclic macro @macro/" + name);
        return MACRO_REF.matcher(v).replaceAll(m -> Matcher.quoteReplacement(expandMacro(m.group(1), macros, depth + 1)));
    }

    interface Repl { String apply(MatchResult m); }

    static String replace(Pattern p, String t, Repl r) {
        return p.matcher(t).replaceAll(m -> Matcher.quoteReplacement(r.apply(m)));
    }

    static String count(Map<String, Integer> counts, String key, Pattern p, String t, Repl r) {
        int[] n = {0};
        String out = replace(p, t, m -> { n[0]++; return r.apply(m); });
        if (n[0] > 0) counts.merge(key, n[0], Integer::sum);
        return out;
    }

    static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

    static Set<String> frameworkAttrs(String aapt, Path framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Set<String> out = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) { Matcher m = spec.matcher(l); if (m.find()) out.add(m.group(1)); }
        }
        if (p.waitFor() != 0 || out.isEmpty()) throw new IllegalStateException("cannot list attrs of " + framework);
        return out;
    }

    // ------------------------------------------------------------------ R.txt / R.java

    static final class Styleable {
        List<Integer> ids = new ArrayList<>();
        Map<String, Integer> children = new LinkedHashMap<>(); // child name -> index
    }

    static final class Symbols {
        final Map<String, Map<String, Integer>> ints = new LinkedHashMap<>(); // type -> name -> id
        final Map<String, Styleable> styleables = new TreeMap<>();

        static Symbols read(Path rtxt) throws IOException {
            Symbols s = new Symbols();
            List<String[]> children = new ArrayList<>();
            String current = null;
            for (String line : Files.readAllLines(rtxt)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("int[] styleable ")) {
                    String rest = line.substring("int[] styleable ".length());
                    current = rest.substring(0, rest.indexOf(' '));
                    Styleable st = s.styleables.computeIfAbsent(current, k -> new Styleable());
                    String body = rest.substring(rest.indexOf('{') + 1, rest.lastIndexOf('}')).trim();
                    if (!body.isEmpty()) for (String v : body.split(",")) st.ids.add(Integer.decode(v.trim()).intValue());
                } else {
                    String[] f = line.split("\\s+");
                    if (f[1].equals("styleable")) children.add(new String[]{f[2], f[3], current});
                    else s.ints.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], (int) (long) Long.decode(f[3]));
                }
            }
            for (String[] f : children) {
                String child = f[0], owner = f[2];
                if (owner == null || !child.startsWith(owner + "_")) { // not grouped under its array: longest prefix
                    owner = null;
                    for (String n : s.styleables.keySet())
                        if (child.startsWith(n + "_") && (owner == null || n.length() > owner.length())) owner = n;
                }
                if (owner == null) throw new IllegalStateException("styleable child without array: " + child + " in " + rtxt);
                s.styleables.get(owner).children.put(child, Integer.parseInt(f[1]));
            }
            return s;
        }

        void merge(Symbols o) {
            o.ints.forEach((t, m) -> ints.computeIfAbsent(t, k -> new TreeMap<>()).putAll(m));
            o.styleables.forEach((n, st) -> styleables.putIfAbsent(n, st));
        }

        /** Puts back framework attrs that a library styleable has and the final one lacks (removed for API 29). */
        void addFrameworkAttrsFrom(Symbols lib) {
            lib.styleables.forEach((name, ls) -> {
                Styleable fs = styleables.get(name);
                if (fs == null) return;
                List<Map.Entry<Integer, String>> pairs = new ArrayList<>();
                fs.children.forEach((c, i) -> pairs.add(Map.entry(fs.ids.get(i), c)));
                int before = pairs.size();
                ls.children.forEach((c, i) -> {
                    int id = ls.ids.get(i);
                    if ((id >>> 24) == 0x01 && !fs.children.containsKey(c)) pairs.add(Map.entry(id, c));
                });
                if (pairs.size() == before) return;
                // obtainStyledAttributes needs the ids in ascending order: re-sort and renumber the children
                pairs.sort(Comparator.comparingLong(e -> e.getKey() & 0xffffffffL));
                fs.ids.clear();
                fs.children.clear();
                for (Map.Entry<Integer, String> e : pairs) { fs.children.put(e.getValue(), fs.ids.size()); fs.ids.add(e.getKey()); }
            });
        }
    }

    /** Writes P/R.java with the values of {@code all}; for a library, only the symbols it declares. Returns missing count. */
    static int writeR(Path rOut, String pkg, Symbols all, Symbols only, Path work) throws IOException {
        StringBuilder b = new StringBuilder();
        List<String> missing = new ArrayList<>();
        b.append("/* Generated by tools/AndroidResources.java from aapt's R.txt. Do not edit. */\n");
        b.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        Symbols src = only == null ? all : only;
        Set<String> types = new TreeSet<>(src.ints.keySet());
        if (!src.styleables.isEmpty()) types.add("styleable");
        for (String type : types) {
            b.append("    public static final class ").append(type).append(" {\n        private ").append(type).append("() {}\n");
            if (type.equals("styleable")) {
                for (Map.Entry<String, Styleable> e : src.styleables.entrySet()) {
                    Styleable st = all.styleables.get(e.getKey());
                    if (st == null) { missing.add("styleable " + e.getKey()); st = e.getValue(); }
                    b.append("        public static final int[] ").append(e.getKey()).append(" = {");
                    for (int i = 0; i < st.ids.size(); i++) b.append(i == 0 ? " " : ", ").append(String.format("0x%08x", st.ids.get(i)));
                    b.append(" };\n");
                    for (String c : e.getValue().children.keySet()) {
                        Integer idx = st.children.get(c);
                        if (idx == null) { missing.add("styleable " + c); idx = 0; }
                        b.append("        public static int ").append(c).append(" = ").append(idx).append(";\n");
                    }
                }
            } else {
                Map<String, Integer> vals = all.ints.getOrDefault(type, Map.of());
                for (String name : src.ints.get(type).keySet()) {
                    Integer v = vals.get(name);
                    if (v == null) { missing.add(type + " " + name); v = 0; }
                    b.append("        public static int ").append(name).append(" = ").append(String.format("0x%08x", v)).append(";\n");
                }
            }
            b.append("    }\n");
        }
        b.append("}\n");
        Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.toString());
        if (!missing.isEmpty()) {
            Path log = work.resolve("missing-symbols.txt");
            Files.writeString(log, missing.stream().map(m -> pkg + ": " + m + "\n").collect(Collectors.joining()),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return missing.size();
    }

    // ------------------------------------------------------------------ files

    static boolean isClassPathEntry(String name) {
        if (name.endsWith("/")) return false;
        if (name.equals("module-info.class") || name.startsWith("META-INF/versions/")) return false;
        if (name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) return false;
        return true;
    }

    interface Filter { boolean accept(String name); }

    static int unzip(Path zip, Path dest, Filter filter) throws IOException {
        int n = 0;
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (filter != null && !filter.accept(e.getName()))) continue;
                Path out = root.resolve(e.getName()).normalize();
                if (!out.startsWith(root)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                n++;
            }
        }
        return n;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        Files.walkFileTree(p, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
            @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException { Files.delete(d); return FileVisitResult.CONTINUE; }
        });
    }

    static String stamp(List<Path> aars, Path manifest, Path res, Path assets, Path framework, Path self, String args) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> files = new ArrayList<>(aars);
        files.add(manifest); files.add(framework); files.add(self);
        for (Path d : List.of(res, assets))
            if (Files.isDirectory(d)) try (Stream<Path> s = Files.walk(d)) { s.filter(Files::isRegularFile).sorted().forEach(files::add); }
        md.update(args.getBytes(StandardCharsets.UTF_8));
        for (Path f : files) {
            String line = f + "|" + (Files.exists(f) ? Files.size(f) + "|" + Files.getLastModifiedTime(f).toMillis() : "-") + "\n";
            md.update(line.getBytes(StandardCharsets.UTF_8));
        }
        return HexFormat.of().formatHex(md.digest());
    }
}
