/*
 * Reads R.java into a map from each nested class name to its field names and hex ids. It then
 * walks the res tree, collects the resource names each file declares, grouped by type, and writes
 * one public entry per name with the id looked up from that map. Both maps are sorted, so the
 * output lists types in order and, within each, names in order.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes values/public.xml that pins every resource that res/ holds to the id that
 * R.java gives its name, so that aapt never picks an id of its own.
 * Usage: java PublicXml.java R.java resDir outDir
 */
public class PublicXml {
	private static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
	private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
	private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");
	private static final Pattern VALUE = Pattern.compile("<(string-array|integer-array|string|color|dimen|integer|bool|style|plurals|attr|drawable|array|item)\\b([^>]*?)\\bname=\"([\\w.]+)\"([^>]*)>");
	private static final Pattern TYPE = Pattern.compile("\\btype=\"(\\w+)\"");

	public static void main(String[] args) throws IOException {
		Map<String, Map<String, String>> ids = new TreeMap<>();
		// Holds the latest nested class seen, and each field line is filed under it. For example,
		// class string followed by app_name = 0x7f0b0001 gives string/app_name. Fields before any
		// class, or not written in hex, are not collected.
		String type = null;
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) type = c.group(1);
			Matcher f = FIELD.matcher(line);
			if (f.find() && type != null) ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), f.group(2));
		}
		Map<String, TreeSet<String>> used = new TreeMap<>();
		Path res = Paths.get(args[1]);
		try (Stream<Path> files = Files.walk(res)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// The qualifier is cut off, so drawable-hdpi and values-ja count as drawable and
				// values.
				String dir = file.getParent().getFileName().toString().split("-")[0];
				String name = file.getFileName().toString();
				if (name.equals("public.xml")) continue;
				String text = name.endsWith(".xml") ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
				if (dir.equals("values")) {
					// Commented-out declarations are removed first so that they are not pinned.
					Matcher v = VALUE.matcher(text.replaceAll("(?s)<!--.*?-->", ""));
					while (v.find()) {
						String t = v.group(1);
						// An item counts only when a type attribute sits before or after its name;
						// for example, item type="id" name="x" gives id/x.
						if (t.equals("item")) {
							Matcher it = TYPE.matcher(v.group(2) + v.group(4));
							if (!it.find()) continue;
							t = it.group(1);
						}
						if (t.endsWith("-array")) t = "array";
						used.computeIfAbsent(t, k -> new TreeSet<>()).add(v.group(3));
					}
				} else {
					// For example, button.9.png and icon.png give button and icon.
					used.computeIfAbsent(dir, k -> new TreeSet<>()).add(name.replaceFirst("(\\.9)?\\.[^.]+$", ""));
				}
				Matcher n = NEW_ID.matcher(text.replaceAll("(?s)<!--.*?-->", ""));
				while (n.find()) used.computeIfAbsent("id", k -> new TreeSet<>()).add(n.group(1));
			}
		}
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, TreeSet<String>> e : used.entrySet()) {
			for (String name : e.getValue()) {
				// R.java turns dots into underscores, so style Theme.App is looked up as Theme_App
				// and written back with its dots.
				String id = ids.getOrDefault(e.getKey(), Map.of()).get(name.replace('.', '_'));
				// Any missing id stops the run before anything is written.
				if (id == null) throw new IllegalStateException("R.java has no id for " + e.getKey() + "/" + name);
				out.append("    <public type=\"").append(e.getKey()).append("\" name=\"").append(name)
						.append("\" id=\"").append(id).append("\"/>\n");
			}
		}
		Path values = Paths.get(args[2], "values");
		Files.createDirectories(values);
		Files.write(values.resolve("public.xml"), out.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
	}
}
