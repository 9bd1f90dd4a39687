package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's own small JSON writer and reader: Map, List, String, Number, Boolean and null.
 */
public final class Json {
	private final String src;
	private int pos;

	private Json(String src) {
		this.src = src;
	}

	public static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (!first) sb.append(',');
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<?>) value) {
				if (!first) sb.append(',');
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			sb.append(value);
		} else {
			quote(sb, value.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
		}
		sb.append('"');
	}

	/** Reads JSON text into LinkedHashMap / ArrayList / String / Long / Double / Boolean / null. */
	public static Object read(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.space();
		if (p.pos != p.src.length()) throw p.error();
		return v;
	}

	private Object value() {
		space();
		char c = src.charAt(pos);
		if (c == '{') {
			pos++;
			Map<String, Object> map = new LinkedHashMap<>();
			space();
			if (src.charAt(pos) == '}') { pos++; return map; }
			while (true) {
				space();
				String key = string();
				space();
				expect(':');
				map.put(key, value());
				space();
				if (src.charAt(pos) == ',') { pos++; continue; }
				expect('}');
				return map;
			}
		}
		if (c == '[') {
			pos++;
			List<Object> list = new ArrayList<>();
			space();
			if (src.charAt(pos) == ']') { pos++; return list; }
			while (true) {
				list.add(value());
				space();
				if (src.charAt(pos) == ',') { pos++; continue; }
				expect(']');
				return list;
			}
		}
		if (c == '"') return string();
		if (src.startsWith("true", pos)) { pos += 4; return Boolean.TRUE; }
		if (src.startsWith("false", pos)) { pos += 5; return Boolean.FALSE; }
		if (src.startsWith("null", pos)) { pos += 4; return null; }
		int start = pos;
		while (pos < src.length() && "+-0123456789.eE".indexOf(src.charAt(pos)) >= 0) pos++;
		String num = src.substring(start, pos);
		if (num.isEmpty()) throw error();
		return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			char c = src.charAt(pos++);
			if (c == '"') return sb.toString();
			if (c == '\\') {
				char e = src.charAt(pos++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(src.substring(pos, pos + 4), 16)); pos += 4; break;
				default: sb.append(e);
				}
			} else {
				sb.append(c);
			}
		}
	}

	private void expect(char c) {
		if (pos >= src.length() || src.charAt(pos) != c) throw error();
		pos++;
	}

	private void space() {
		while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) pos++;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + pos);
	}
}
