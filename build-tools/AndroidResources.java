// Build helper, run by exec-maven-plugin as a JDK single-file program (no compile step):
//   java build-tools/AndroidResources.java key=value ...
// 1. unpacks every .aar in aarDir into unpackDir/main/<name>/ and extracts its classes.jar and
//    libs/*.jar into classesDir (test-only AARs from testAarDir into testClassesDir), so javac,
//    kotlinc and surefire see them; fixes two constructs in AAR res/values that aapt v1 rejects;
// 2. writes ids.xml (every id of the committed R.java, so "@id/x" forward references work) and
//    public.xml (every id of the committed R.java, so aapt v1 gives the same ids);
// 3. runs aapt v1: resource package (.ap_) + R.java of every library package;
// 4. aapt v1 aborts ("First type is not attr!") unless attr is type 0x01. If R.java has attr at
//    another type id, aapt is given attr<->X swapped type ids and the .ap_ (resources.arsc and all
//    binary XML) and the generated R.java files are rewritten afterwards;
// 5. copies the library R.java files (not the app's own R) to genDir and checks that every id of
//    the committed R.java is the id of the same resource in the .ap_.
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Holds the key=value arguments; main fills it once, and later duplicates of a key replace
     * earlier ones. opt() reads required keys, while optional keys are read from it directly with
     * a default.
     */
    static Map<String, String> opts = new HashMap<>();

    /**
     * Returns a required option. A key that was not given stops the build, and the message names
     * the key.
     */
    static String opt(String key) {
        String v = opts.get(key);
        if (v == null) throw new IllegalArgumentException("missing option " + key + "=...");
        return v;
    }

    public static void main(String[] args) throws Exception {
        // Every argument must contain '='. The key is the text before the first '=', so a value
        // may hold more of them: "a=b=c" gives key a and value b=c.
        for (String a : args) {
            int eq = a.indexOf('=');
            opts.put(a.substring(0, eq), a.substring(eq + 1));
        }
        String aapt = opts.getOrDefault("aapt", "aapt");
        Path unpackDir = Paths.get(opt("unpackDir"));
        Path workDir = Paths.get(opt("workDir"));
        // Both directories are emptied first, so AARs or outputs from an earlier run do not mix
        // into this one.
        deleteTree(unpackDir);
        deleteTree(workDir);
        Files.createDirectories(workDir);

        // ---- 1. AARs ----
        List<Path> aarResDirs = new ArrayList<>();
        // Insertion order follows the sorted AAR file names and becomes the --extra-packages
        // order. AARs that declare the same package give a single entry.
        LinkedHashSet<String> aarPackages = new LinkedHashSet<>();
        Path aarDir = Paths.get(opt("aarDir"));
        // Main AARs add their res dirs and manifest packages to the two collections. A null skip
        // set means none are skipped.
        unpackAars(aarDir, unpackDir.resolve("main"), Paths.get(opt("classesDir")), aarResDirs, aarPackages, null);
        // mainNames holds every file name in aarDir, so only test AARs that the main copy lacks
        // are unpacked. Their res dirs and packages go into throwaway collections and never reach
        // aapt.
        if (opts.containsKey("testAarDir")) {
            Set<String> mainNames = new HashSet<>();
            if (Files.isDirectory(aarDir)) {
                try (Stream<Path> s = Files.list(aarDir)) {
                    mainNames = s.map(p -> p.getFileName().toString()).collect(Collectors.toSet());
                }
            }
            unpackAars(Paths.get(opt("testAarDir")), unpackDir.resolve("test"), Paths.get(opt("testClassesDir")),
                    new ArrayList<>(), new LinkedHashSet<>(), mainNames);
        }

        Path manifest = Paths.get(opt("manifest"));
        String appPackage = readPackage(manifest);
        // The app's R is already generated through -M. Dropping the app package keeps it out of
        // --extra-packages when an AAR declares the same package.
        aarPackages.remove(appPackage);

        // ---- 2. ids.xml + public.xml from the committed R.java ----
        Map<String, Map<String, Integer>> pinned = parseRJava(Paths.get(opt("rJava")));
        Path idsRes = workDir.resolve("ids-res");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Only R.java's id class is used. If it has no id class, the file is an empty resources
        // element.
        for (String id : pinned.getOrDefault("id", Map.of()).keySet()) {
            ids.append("    <item type=\"id\" name=\"").append(id).append("\" />\n");
        }
        ids.append("</resources>\n");
        Files.createDirectories(idsRes.resolve("values"));
        Files.writeString(idsRes.resolve("values/ids.xml"), ids.toString());

        // -S order: first = base, later = overlays (--auto-add-overlay lets them add resources)
        List<String> common = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", opt("framework")));
        // Overlay order after the generated ids: the app's res, then the AAR res dirs in file name
        // order.
        List<String> resArgs = new ArrayList<>(List.of("-S", idsRes.toString(), "-S", opt("res")));
        for (Path r : aarResDirs) {
            resArgs.add("-S");
            resArgs.add(r.toString());
        }

        // pass 1: only to learn the real names (R.java writes "Theme_AppCompat" for "Theme.AppCompat")
        List<String> pass1 = new ArrayList<>(common);
        pass1.addAll(List.of("-F", workDir.resolve("names.ap_").toString()));
        pass1.addAll(resArgs);
        run(pass1);
        Map<String, Map<String, String>> realNames = new HashMap<>();
        String dump = runCapture(List.of(aapt, "dump", "resources", workDir.resolve("names.ap_").toString()));
        // From a dump line such as "spec resource 0x7f0b0012 pkg:style/Theme.AppCompat: …" this
        // records style → Theme_AppCompat → Theme.AppCompat. Both '.' and '-' become '_', and if
        // two names collapse to the same key, the later one wins.
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]{8} [^:]+:([^/]+)/(\\S+):").matcher(dump);
        while (m.find()) {
            realNames.computeIfAbsent(m.group(1), k -> new HashMap<>())
                    .put(m.group(2).replace('.', '_').replace('-', '_'), m.group(2));
        }

        // type ids: aapt v1 insists on attr == 0x01, so swap attr with whatever R.java has at 0x01
        Map<String, Integer> typeIds = new TreeMap<>();
        // Bits 16–23 are the type id: 0x7f040012 has type 0x04. All fields of one R.java class
        // must share it. The TreeMap keeps types in name order, so findFirst below is
        // deterministic.
        for (var t : pinned.entrySet()) {
            for (int id : t.getValue().values()) {
                Integer old = typeIds.put(t.getKey(), (id >>> 16) & 0xff);
                if (old != null && old != ((id >>> 16) & 0xff)) {
                    throw new IllegalStateException("R.java has two type ids for " + t.getKey());
                }
            }
        }
        // swap[t] is the type id aapt is given for R.java's type t. Only two entries are
        // exchanged, so the table is its own inverse: it maps ids into aapt's numbering for
        // public.xml and back again for the output.
        int[] swap = identity();
        String atOne = typeIds.entrySet().stream().filter(e -> e.getValue() == 1).map(Map.Entry::getKey)
                .findFirst().orElse(null);
        Integer attrType = typeIds.get("attr");
        // Example: R.java has anim at 0x01 and attr at 0x02, so other = 2, swap[1] = 2 and swap[2]
        // = 1. If attr is not pinned but some other type holds 0x01, that type is moved to the
        // first unused id instead. In all remaining cases other is 1 and nothing is swapped.
        int other = attrType != null && attrType != 1 ? attrType
                : atOne != null && !atOne.equals("attr") ? firstFreeTypeId(typeIds) : 1;
        if (other != 1) {
            swap[1] = other;
            swap[other] = 1;
            System.out.printf("[android] aapt v1 needs attr at type 0x01, R.java has %s there and attr at %s:"
                    + " aapt gets type ids 0x01 and 0x%02x swapped, the output is swapped back%n",
                    atOne, attrType == null ? "-" : String.format("0x%02x", attrType), other);
        }

        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        List<String> missing = new ArrayList<>();
        for (var type : pinned.entrySet()) {
            for (var e : type.getValue().entrySet()) {
                // The lookup uses R.java's field name. A field with no resource from pass 1 is
                // listed instead of written.
                String real = realNames.getOrDefault(type.getKey(), Map.of()).get(e.getKey());
                if (real == null) {
                    missing.add(type.getKey() + "/" + e.getKey());
                    continue;
                }
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n",
                        type.getKey(), real, remapId(e.getValue(), swap)));
                count++;
            }
        }
        pub.append("</resources>\n");
        Path publicRes = workDir.resolve("public-res");
        Files.createDirectories(publicRes.resolve("values"));
        Files.writeString(publicRes.resolve("values/public.xml"), pub.toString());
        System.out.println("[android] pinned " + count + " resource ids from " + opt("rJava"));
        if (!missing.isEmpty()) {
            String msg = "[android] R.java names resources that do not exist: " + missing;
            // strict defaults to true. Only "true" (any case) keeps it strict; any other value
            // turns the error into a warning.
            if (Boolean.parseBoolean(opts.getOrDefault("strict", "true"))) throw new IllegalStateException(msg);
            System.out.println("WARNING " + msg);
        }

        // ---- 3. aapt ----
        Path rOut = workDir.resolve("r");
        Files.createDirectories(rOut);
        Path apk = Paths.get(opt("apk"));
        Files.createDirectories(apk.toAbsolutePath().getParent());
        // When types are swapped, aapt writes a temporary .ap_ and rewriteApk produces the final
        // apk from it; otherwise aapt writes the apk directly.
        Path rawApk = swapped(swap) ? workDir.resolve("aapt-output.ap_") : apk;
        List<String> pass2 = new ArrayList<>(common);
        pass2.addAll(List.of("-m", "-J", rOut.toString(), "-F", rawApk.toString()));
        if (!aarPackages.isEmpty()) pass2.addAll(List.of("--extra-packages", String.join(":", aarPackages)));
        // public-res comes before resArgs, so here it is the base layer and the generated ids, the
        // app's res and the AARs overlay it.
        pass2.addAll(List.of("-S", publicRes.toString()));
        pass2.addAll(resArgs);
        // The full pass-2 command is saved in workDir. Arguments are joined with plain spaces and
        // are not quoted.
        Files.writeString(workDir.resolve("aapt-command.txt"), String.join(" ", pass2) + "\n");
        run(pass2);

        // ---- 4. undo the attr swap in the .ap_ and in the generated R.java files ----
        if (swapped(swap)) {
            rewriteApk(rawApk, apk, swap);
            // Only ids of package 0x7f match: group 1 is the type byte and group 2 the entry. With
            // swap[1] = 2, 0x7f01002a becomes 0x7f02002a.
            Pattern hex = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})");
            try (Stream<Path> s = Files.walk(rOut)) {
                for (Path p : s.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                    String text = Files.readString(p);
                    Matcher h = hex.matcher(text);
                    StringBuilder sb = new StringBuilder();
                    while (h.find()) {
                        int t = swap[Integer.parseInt(h.group(1), 16)];
                        // The replacement holds only hex digits and "0x", so appendReplacement
                        // finds no '$' or '\' to interpret.
                        h.appendReplacement(sb, String.format("0x7f%02x%s", t, h.group(2)));
                    }
                    h.appendTail(sb);
                    Files.writeString(p, sb.toString());
                }
            }
        }

        // ---- 5. library R classes -> genDir; check the app's ids ----
        Path genDir = Paths.get(opt("genDir"));
        // genDir is emptied, so R classes of AARs that are gone since the last run do not remain.
        deleteTree(genDir);
        // The app's R.java path is built from the manifest package. It is skipped in the copy and
        // parsed below for the id check.
        Path appR = rOut.resolve(appPackage.replace('.', '/')).resolve("R.java");
        try (Stream<Path> s = Files.walk(rOut)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (p.equals(appR)) continue;
                Path dst = genDir.resolve(rOut.relativize(p));
                Files.createDirectories(dst.getParent());
                Files.copy(p, dst);
            }
        }
        Map<String, Map<String, Integer>> generated = parseRJava(appR);
        Map<String, Integer> inApk = new HashMap<>();
        Matcher d = Pattern.compile("spec resource 0x([0-9a-f]{8}) [^:]+:([^/]+)/(\\S+):")
                .matcher(runCapture(List.of(aapt, "dump", "resources", apk.toString())));
        while (d.find()) {
            // The key is type/name with '.' turned into '_', matching R.java field names; the
            // value is the 32-bit id from the final apk's table.
            inApk.put(d.group(2) + "/" + d.group(3).replace('.', '_'), Integer.parseUnsignedInt(d.group(1), 16));
        }
        List<String> wrong = new ArrayList<>();
        for (var type : pinned.entrySet()) {
            for (var e : type.getValue().entrySet()) {
                Integer got = generated.getOrDefault(type.getKey(), Map.of()).get(e.getKey());
                Integer table = inApk.get(type.getKey() + "/" + e.getKey());
                // A resource is wrong when the regenerated R or the final table gives a different
                // id. A resource absent from both passes this check, since missing names were
                // reported earlier.
                if ((got != null && !got.equals(e.getValue())) || (table != null && !table.equals(e.getValue()))) {
                    wrong.add(String.format("%s/%s R.java=0x%08x R=%s table=%s", type.getKey(), e.getKey(),
                            e.getValue(), got == null ? "-" : Integer.toHexString(got),
                            table == null ? "-" : Integer.toHexString(table)));
                }
            }
        }
        // Each mismatch is listed with the R.java value, the generated R value and the table value
        // in hex, or "-" where absent.
        if (!wrong.isEmpty()) throw new IllegalStateException("[android] ids differ from R.java: " + wrong);
        System.out.println("[android] resources " + apk + ", R classes of " + aarPackages.size()
                + " libraries in " + genDir);
    }

    /**
     * 256 entries cover every possible type byte, so any byte read from a chunk can index the
     * table.
     */
    static int[] identity() {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        return s;
    }

    /**
     * Only index 1 and one other index ever change, so checking index 1 is enough.
     */
    static boolean swapped(int[] swap) {
        return swap[1] != 1;
    }

    /**
     * Returns the lowest type id from 0x02 upward that R.java does not use: with 1, 2, 3 and 5
     * taken it returns 4.
     */
    static int firstFreeTypeId(Map<String, Integer> typeIds) {
        for (int t = 2; t < 256; t++) if (!typeIds.containsValue(t)) return t;
        throw new IllegalStateException("no free type id");
    }

    /**
     * Ids outside package 0x7f keep their value, including framework ids such as 0x0101000a and a
     * zero reference. Otherwise the package and entry bytes are kept and only the type byte is
     * replaced by swap of itself.
     */
    static int remapId(int id, int[] swap) {
        if ((id >>> 24) != 0x7f) return id;
        return (id & 0xff00ffff) | (swap[(id >>> 16) & 0xff] << 16);
    }

    // ---------------------------------------------------------------- .ap_ rewriting (type ids)

    static void rewriteApk(Path in, Path out, int[] swap) throws IOException {
        // Entries are copied in their original order. Only the bytes are patched and their length
        // never changes. Deflated entries are compressed again, while stored entries get their
        // size and CRC up front because ZipOutputStream requires them before the data.
        try (ZipFile zin = new ZipFile(in.toFile());
             ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(out)))) {
            for (ZipEntry e : Collections.list(zin.entries())) {
                byte[] data;
                try (InputStream is = zin.getInputStream(e)) {
                    data = is.readAllBytes();
                }
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) {
                    remapTable(b, swap);
                } else if (e.getName().endsWith(".xml") && data.length >= 8 && b.getShort(0) == 0x0003) {
                    remapXml(b, 0, swap);
                }
                ZipEntry o = new ZipEntry(e.getName());
                o.setMethod(e.getMethod());
                o.setTime(e.getTime());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                zout.putNextEntry(o);
                zout.write(data);
                zout.closeEntry();
            }
        }
    }

    /**
     * Reads the little-endian 32-bit id at pos and writes the remapped id back in place.
     */
    static void remapRef(ByteBuffer b, int pos, int[] swap) {
        b.putInt(pos, remapId(b.getInt(pos), swap));
    }

    /** Res_value at pos: size(2) res0(1) dataType(1) data(4). */
    static void remapValue(ByteBuffer b, int pos, int[] swap) {
        // Byte 3 of Res_value is dataType and bytes 4–7 are data. Strings, integers, colors and
        // other types hold no resource id and are left alone.
        int type = b.get(pos + 3) & 0xff;
        // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) remapRef(b, pos + 4, swap);
    }

    /**
     * The table header size is at +2 and the total size at +4. Top-level chunks are walked by the
     * size each stores at +4, and only package chunks (0x0200) are handled.
     */
    static void remapTable(ByteBuffer b, int[] swap) {
        int headerSize = b.getShort(2) & 0xffff;
        int end = b.getInt(4);
        for (int pos = headerSize; pos < end; pos += b.getInt(pos + 4)) {
            if (b.getShort(pos) == 0x0200) remapPackage(b, pos, swap);
        }
    }

    /**
     * The typeStrings offset field follows the chunk header (8 bytes), the package id (4) and the
     * 128-char UTF-16 name (256 bytes).
     */
    static void remapPackage(ByteBuffer b, int pkg, int[] swap) {
        int headerSize = b.getShort(pkg + 2) & 0xffff;
        int size = b.getInt(pkg + 4);
        // type name i+1 is string i of the type string pool: swap the two string offsets
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // The string count is at +8 of the pool header, and the offsets array starts right after
        // that header.
        int count = b.getInt(typeStrings + 8);
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int[] old = new int[count];
        for (int i = 0; i < count; i++) old[i] = b.getInt(offsets + 4 * i);
        // Trace with swap[1] = 2 and swap[2] = 1: i = 0 writes old[0] ("attr") to slot 1, and i =
        // 1 writes old[1] to slot 0. Type 0x02 is named attr again, and only the offsets move,
        // never the string data.
        for (int i = 0; i < count; i++) {
            int target = swap[i + 1] - 1;
            if (target >= count) throw new IllegalStateException("type id 0x" + Integer.toHexString(target + 1)
                    + " is past the " + count + " types aapt wrote");
            b.putInt(offsets + 4 * target, old[i]);
        }
        // The package's child chunks (string pools, typeSpec and type chunks) are walked by their
        // own sizes.
        for (int pos = pkg + headerSize; pos < pkg + size; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            if (type == 0x0202) { // ResTable_typeSpec
                // The type id byte of a typeSpec chunk is at +8. It is rewritten through swap so
                // it matches R.java's numbering.
                b.put(pos + 8, (byte) swap[b.get(pos + 8) & 0xff]);
            } else if (type == 0x0201) { // ResTable_type
                b.put(pos + 8, (byte) swap[b.get(pos + 8) & 0xff]);
                // Flags at +9 mark sparse or 16-bit offset tables. The loop below reads only plain
                // 32-bit offsets, so such chunks stop the build.
                if ((b.get(pos + 9) & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunk");
                // Entry count is at +12 and the entries start is at +16, relative to the chunk.
                // The offsets array begins right after the chunk header.
                int entryCount = b.getInt(pos + 12);
                int entriesStart = pos + b.getInt(pos + 16);
                int offs = pos + (b.getShort(pos + 2) & 0xffff);
                for (int i = 0; i < entryCount; i++) {
                    int off = b.getInt(offs + 4 * i);
                    // An offset of 0xFFFFFFFF means the resource has no value in this
                    // configuration.
                    if (off == -1) continue;
                    int entry = entriesStart + off;
                    int entrySize = b.getShort(entry) & 0xffff;
                    int flags = b.getShort(entry + 2) & 0xffff;
                    // A map entry is size(2), flags(2), key(4), parent(4) and count(4). Its maps
                    // follow at entry+size, each 12 bytes long: a name id (4) and a Res_value (8).
                    if ((flags & 0x0001) != 0) { // FLAG_COMPLEX: ResTable_map_entry
                        remapRef(b, entry + 8, swap); // parent
                        int n = b.getInt(entry + 12);
                        int map = entry + entrySize;
                        for (int j = 0; j < n; j++, map += 12) {
                            remapRef(b, map, swap); // name (attr id, or id of an enum/flag value)
                            remapValue(b, map + 4, swap);
                        }
                    } else {
                        // A simple entry has its Res_value right after the entry header.
                        remapValue(b, entry + entrySize, swap);
                    }
                }
            }
        }
    }

    /**
     * Walks the children of the XML chunk that starts at start, using the same size-driven
     * stepping as the table.
     */
    static void remapXml(ByteBuffer b, int start, int[] swap) {
        int headerSize = b.getShort(start + 2) & 0xffff;
        int end = start + b.getInt(start + 4);
        for (int pos = start + headerSize; pos < end; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            int chunkHeader = b.getShort(pos + 2) & 0xffff;
            if (type == 0x0180) { // resource map: attr id of string i
                // The resource map is an array of 32-bit attr ids that runs from the end of the
                // chunk header to the end of the chunk.
                for (int p = pos + chunkHeader; p < pos + b.getInt(pos + 4); p += 4) remapRef(b, p, swap);
            } else if (type == 0x0102) { // start element
                // The element extension holds attributeStart at +8, attributeSize at +10 and
                // attributeCount at +12. Each attribute is ns(4), name(4) and rawValue(4),
                // followed by its Res_value at +12.
                int ext = pos + chunkHeader;
                int attrStart = b.getShort(ext + 8) & 0xffff;
                int attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attrCount; i++) {
                    remapValue(b, ext + attrStart + i * attrSize + 12, swap);
                }
            } else if (type == 0x0104) { // CDATA
                // A CDATA extension is a data string index (4) followed by a Res_value.
                remapValue(b, pos + chunkHeader + 4, swap);
            }
        }
    }

    // ---------------------------------------------------------------- R.java, AARs, helpers

    /** Fields "int name = 0x7f...;" per inner class of an R.java (styleable indexes and arrays skipped). */
    static Map<String, Map<String, Integer>> parseRJava(Path rJava) throws IOException {
        // Types are sorted by name, and fields keep their file order. This order is the order of
        // ids.xml and public.xml.
        Map<String, Map<String, Integer>> out = new TreeMap<>();
        Pattern cls = Pattern.compile("\\bclass\\s+(\\w+)");
        // resource names may hold non-ASCII letters (R.string.motion\u0640device)
        Pattern field = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;", Pattern.UNICODE_CHARACTER_CLASS);
        String type = null;
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            // Any line declaring a class other than R sets the current type. Fields before the
            // first inner class are ignored.
            if (c.find() && !c.group(1).equals("R")) type = c.group(1);
            Matcher f = field.matcher(line);
            // Styleable fields are plain ints that hold indexes, not ids, so the whole class is
            // skipped. "int[]" arrays never match the pattern.
            if (type != null && !type.equals("styleable") && f.find()) {
                String v = f.group(2);
                // Hex values are parsed unsigned, so ids with the top bit set still fit into an
                // int.
                int id = v.startsWith("0x") ? Integer.parseUnsignedInt(v.substring(2), 16) : Integer.parseInt(v);
                out.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), id);
            }
        }
        return out;
    }

    static void unpackAars(Path aarDir, Path unpackDir, Path classesDir, List<Path> resDirs,
                           Set<String> packages, Set<String> skipNames) throws IOException {
        // A missing AAR directory adds nothing.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // the test copy holds every scope: keep only the AARs that the main copy does not have
        if (skipNames != null) aars.removeIf(p -> skipNames.contains(p.getFileName().toString()));
        Files.createDirectories(classesDir);
        for (Path aar : aars) {
            // The unpack directory is named after the AAR file without its ".aar" suffix.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = unpackDir.resolve(name);
            unzip(aar, dir, n -> true);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                // Every jar is extracted into the same classesDir, where a later file replaces an
                // earlier one. Each jar's manifest and module-info are skipped so they do not
                // replace one another.
                unzip(jar, classesDir, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class"));
            }
            Path res = dir.resolve("res");
            // The fix-ups run before the res dir is recorded. Only a non-empty res dir is passed
            // to aapt.
            if (Files.isDirectory(res)) fixForAaptV1(res);
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.list(res)) {
                    if (s.findAny().isPresent()) resDirs.add(res);
                }
            }
            Path mf = dir.resolve("AndroidManifest.xml");
            // Each AAR manifest adds its package, and repeated packages collapse in the set.
            if (Files.exists(mf)) packages.add(readPackage(mf));
        }
    }

    /**
     * aapt v1 rejects two constructs that newer AAR builds write into res/values*:
     * "<id name=x/>" (needs "<item type=id name=x/>") and a format on a framework attr inside a
     * declare-styleable ("<attr format=dimension name=android:translationX/>": "already been defined").
     */
    static void fixForAaptV1(Path res) throws IOException {
        // Only self-closing tags match: <id name="x"/> becomes <item type="id" name="x"/>. The
        // form with a separate closing tag stays as it is.
        Pattern idTag = Pattern.compile("<id(\\s[^>]*?)/>");
        Pattern attrTag = Pattern.compile("<attr\\s[^>]*>");
        Pattern format = Pattern.compile("\\sformat\\s*=\\s*\"[^\"]*\"");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Files are included when their parent directory starts with "values", such as values
            // or values-v21.
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String fixed = idTag.matcher(text).replaceAll("<item type=\"id\"$1/>");
            Matcher m = attrTag.matcher(fixed);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String tag = m.group();
                // Only tags that name an android: attribute lose their format: <attr
                // name="android:translationX" format="dimension"/> becomes <attr
                // name="android:translationX"/>. The app's own attrs keep theirs.
                if (tag.contains("name=\"android:")) tag = format.matcher(tag).replaceAll("");
                m.appendReplacement(sb, Matcher.quoteReplacement(tag));
            }
            m.appendTail(sb);
            fixed = sb.toString();
            // Files are written and logged only when a fix-up changed them.
            if (!fixed.equals(text)) {
                Files.writeString(f, fixed, StandardCharsets.UTF_8);
                System.out.println("[android] aapt v1 fix-up: " + f);
            }
        }
    }

    static String readPackage(Path manifest) throws IOException {
        // Takes the first package="…" attribute in the text. Whitespace must come before it, so
        // names that merely end in "package" do not match.
        Matcher m = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    interface NameFilter {
        boolean accept(String name);
    }

    static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!filter.accept(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // Any entry that would resolve outside dest, such as "../x", aborts the whole
                // unzip with an IOException.
                if (!out.startsWith(dest.normalize())) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // The stream yields only the current entry's bytes. Existing files are
                    // replaced, so a later archive overwrites an earlier one.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        // The child shares this process's stdout and stderr, so aapt messages appear in the build
        // log. A non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("exit " + rc + ": " + String.join(" ", cmd));
    }

    static String runCapture(List<String> cmd) throws IOException, InterruptedException {
        // stderr is merged into stdout and read fully before waitFor, so a large dump cannot stall
        // on a full pipe. On failure the output goes into the exception.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("exit " + rc + ": " + String.join(" ", cmd) + "\n" + out);
        return out;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
