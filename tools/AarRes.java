import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Makes the unpacked AARs' res/ folders (args[0]/NAME/res) readable by Debian's aapt (v1):
 * - {@code <id name="x"/>} becomes {@code <item name="x" type="id"/>};
 * - {@code <attr name="android:lStar"/>} (API 31, unknown to Debian's framework-res) becomes a local float attr;
 * - {@code <attr format=".." name="android:x"/>} loses its format (aapt1 reads it as a redefinition);
 * - {@code <macro>} values are inlined where {@code @macro/name} is used, and the macros dropped;
 * - a percentage {@code <dimen>} becomes a fraction-format dimen item;
 * - layouts' forward references {@code "@id/x"} become {@code "@+id/x"} (aapt1 wants ids declared first);
 * - folders for API 31 and later are removed: Debian's framework-res lacks their platform attrs.
 * Run as a single-file source program: java AarRes.java AAR_DIR
 */
public class AarRes {
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");

    public static void main(String[] args) throws IOException {
        List<Path> resDirs;
        try (Stream<Path> s = Files.list(Paths.get(args[0]))) {
            resDirs = s.map(p -> p.resolve("res")).filter(Files::isDirectory).collect(Collectors.toList());
        }
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : s.filter(d -> d.getFileName().toString().matches(".*-v3[1-9]")).collect(Collectors.toList()))
                    try (Stream<Path> w = Files.walk(d)) {
                        for (Path f : w.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
                    }
            }
            List<Path> xmls;
            try (Stream<Path> s = Files.walk(res)) {
                xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            Map<String, String> macros = new HashMap<>();
            for (Path x : xmls) {
                Matcher m = MACRO.matcher(Files.readString(x));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            for (Path x : xmls) {
                String text = Files.readString(x), out = text;
                if (x.getParent().getFileName().toString().startsWith("values")) {
                    out = out.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>")
                        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                        .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item format=\"fraction\" name=\"$1\" type=\"dimen\">$2</item>")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
                    out = MACRO.matcher(out).replaceAll("");
                }
                if (x.getParent().getFileName().toString().startsWith("layout")) out = out.replace("\"@id/", "\"@+id/");
                if (!macros.isEmpty() && out.contains("@macro/")) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(out);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(resolve(macros, m.group(1))));
                    m.appendTail(sb);
                    out = sb.toString();
                }
                if (!out.equals(text)) Files.writeString(x, out);
            }
        }
        System.out.println("[aar-res] " + resDirs.size() + " res folders patched");
    }

    static String resolve(Map<String, String> macros, String name) {
        String v = macros.getOrDefault(name, "@null");
        return v.startsWith("@macro/") ? resolve(macros, v.substring(7)) : v;
    }
}
