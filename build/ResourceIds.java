/*
 * The resource folders are first flattened into one text blob of file markers and values XML. Then
 * every int constant in R.java, outside styleable, is looked up in that blob with per-type
 * patterns, and each entry that is found is pinned under the resource's own spelling.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes ids.xml (every R.id) and public.xml (a pin for every R entry whose resource exists) from
 * the committed R.java, so that aapt gives each resource R.java's id.
 * Arguments: R.java, output values folder, resource folders.
 */
public class ResourceIds {
	public static void main(String[] args) throws IOException {
		String r = Files.readString(Path.of(args[0]));
		StringBuilder res = new StringBuilder();
		// Resource folders start at args[2]; paths that are not directories are skipped.
		for (int i = 2; i < args.length; i++) {
			if (!Files.isDirectory(Path.of(args[i])))
				continue;
			try (Stream<Path> files = Files.walk(Path.of(args[i]))) {
				for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					String folder = f.getParent().getFileName().toString();
					// Cutting at the first dot turns icon.9.png into icon.
					String name = f.getFileName().toString().replaceAll("\\..*", "");
					// Qualifiers are cut at the first dash, so drawable-hdpi/icon.png becomes the
					// line "file drawable icon".
					res.append("file ").append(folder.replaceAll("-.*", "")).append(' ').append(name).append('\n');
					if (folder.startsWith("values"))
						res.append(Files.readString(f));
				}
			}
		}
		String all = res.toString();
		StringBuilder ids = new StringBuilder("<resources>\n");
		StringBuilder pins = new StringBuilder("<resources>\n");
		// A class body ends at the first newline followed by a tab and a closing brace, so this
		// depends on R.java's nested classes closing that way.
		Matcher type = Pattern.compile("static final class (\\w+) \\{(.*?)\\n\\t\\}", Pattern.DOTALL).matcher(r);
		while (type.find()) {
			String t = type.group(1);
			if (t.equals("styleable"))
				continue;
			Matcher m = Pattern.compile("int (\\w+) = (0x[0-9a-fA-F]+);").matcher(type.group(2));
			while (m.find()) {
				String name = exists(all, t, m.group(1));
				if (t.equals("id"))
					ids.append("\t<item type=\"id\" name=\"").append(m.group(1)).append("\"/>\n");
				// Ids are pinned even without a matching resource, since ids.xml declares every
				// one of them.
				if (t.equals("id") || name != null)
					pins.append("\t<public type=\"").append(t).append("\" name=\"").append(name == null ? m.group(1) : name)
							.append("\" id=\"").append(m.group(2)).append("\"/>\n");
			}
		}
		Path out = Path.of(args[1]);
		Files.createDirectories(out);
		Files.writeString(out.resolve("ids.xml"), ids.append("</resources>\n"));
		Files.writeString(out.resolve("public.xml"), pins.append("</resources>\n"));
	}

	/** The resource's own name (styles may hold dots where R has underscores), or null when absent. */
	static String exists(String res, String type, String name) {
		// An underscore matches either a dot or an underscore, so Theme_App also finds a style
		// named Theme.App.
		String n = name.replace("_", "[._]");
		List<String> forms = new ArrayList<>(List.of("file " + type + " (" + n + ")\\n",
				"<" + type + "\\s+name=\"(" + n + ")\"", "<item[^>]*type=\"" + type + "\"[^>]*name=\"(" + n + ")\"",
				"<item[^>]*name=\"(" + n + ")\"[^>]*type=\"" + type + "\""));
		if (type.equals("array"))
			forms.add("<(?:string-|integer-)array\\s+name=\"(" + n + ")\"");
		for (String form : forms) {
			Matcher m = Pattern.compile(form).matcher(res);
			if (m.find())
				return m.group(1);
		}
		return null;
	}
}
