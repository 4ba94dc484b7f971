/*
 * Reader of multipart/form-data request bodies for the stand-in servers (stubserver.StubServer);
 * not any library's parser.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multipart {

	/** one part of the body; filename is null for a plain field */
	public static class Part {
		public String name;
		public String filename;
		public String contentType;
		public byte[] data;

		public String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	static List<Part> parse(String contentType, byte[] body) {
		// The boundary is everything after "boundary=" in the header, taken as is; the multipart
		// format also lets the value be quoted or followed by other parameters, and this parser
		// would keep those characters as part of the boundary.
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String s = new String(body, StandardCharsets.ISO_8859_1);
		List<Part> parts = new ArrayList<>();
		int i = s.indexOf(boundary);
		while (i >= 0 && !s.startsWith("--", i + boundary.length())) {
			int start = i + boundary.length() + 2;
			int headEnd = s.indexOf("\r\n\r\n", start);
			int next = s.indexOf("\r\n" + boundary, headEnd);
			Part p = new Part();
			for (String h : s.substring(start, headEnd).split("\r\n")) {
				String lower = h.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					p.name = param(h, "name");
					p.filename = param(h, "filename");
				} else if (lower.startsWith("content-type:")) {
					p.contentType = h.substring(13).trim();
				}
			}
			p.data = Arrays.copyOfRange(body, headEnd + 4, next);
			parts.add(p);
			i = next + 2;
		}
		return parts;
	}

	/** the plain fields by name */
	static Map<String, String> fields(List<Part> parts) {
		Map<String, String> f = new LinkedHashMap<>();
		for (Part p : parts) {
			if (p.filename == null) {
				f.put(p.name, p.text());
			}
		}
		return f;
	}

	private static String param(String header, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(header);
		return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
	}
}
