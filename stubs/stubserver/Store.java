// Stand-in (not the post's business system): the content of the stand-in UIPSYS server and the
// generic way it answers a transaction. See StubServer and data/uipsys.txt.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables of rows (data/uipsys.txt), one "code" line per transaction telling how it is answered,
 * and the reply heads: those the app's JkpzbDb inserts (read from its SQL text at start) plus the
 * "head" lines of the data file for the codes JkpzbDb lacks.
 */
final class Store
{
	/** Stamp of every head served by 610035/610036: later than all JkpzbDb stamps. */
	static final String HEAD_STAMP = "20200101 000000";
	static final String NOT_FOUND = "无数据";
	/** The result code of a refusal or of nothing found: UipsysClient keeps "0004" even when the reply does not fit the head. */
	static final String REFUSED = "0004";
	/** A "$NAME" in a NAME=VALUE token (see assign). */
	private static final Pattern FIELD_REF = Pattern.compile("\\$(\\w+)");

	final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	final Map<String, String[]> specs = new HashMap<>();
	final Map<String, String> heads = new TreeMap<>();
	final Map<String, String> vars = new HashMap<>();
	/** Milliseconds added to this server's clock ($NOW, $TODAY, $YESTERDAY, $YEAR). */
	volatile long clockShift;
	private long serial = 1000000;

	/** One answer: result code, error text and the data fields after BWCD ("" or "#|..."). */
	static final class Reply
	{
		final String ydm, err, data;

		Reply(String ydm, String err, String data)
		{
			this.ydm = ydm;
			this.err = err;
			this.data = data;
		}
	}

	Store(Path dataFile, Path jkpzbSource) throws Exception
	{
		readData(dataFile);
		if (jkpzbSource != null && Files.exists(jkpzbSource))
			readJkpzb(Files.readString(jkpzbSource, StandardCharsets.UTF_8));
	}

	private void readData(Path file) throws Exception
	{
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		List<Map<String, String>> rows = null;
		String[] cols = null;
		for (String line : lines)
		{
			if (rows != null)
			{
				if (line.trim().isEmpty())
				{
					rows = null;
					continue;
				}
				if (line.startsWith("#"))
					continue;
				String[] cells = line.split("\t", -1);
				if (cols == null)
				{
					cols = cells;
					continue;
				}
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < cols.length; i++)
					row.put(cols[i], i < cells.length ? cells[i] : "");
				rows.add(row);
				continue;
			}
			if (line.startsWith("#") || line.trim().isEmpty())
				continue;
			String[] t = line.trim().split("\\s+", 3);
			if (t[0].equals("head"))
				heads.put(t[1], t[2].trim());
			else if (t[0].equals("code"))
				specs.put(t[1], t[2].trim().split("\\s+"));
			else if (t[0].equals("rows"))
			{
				rows = tables.computeIfAbsent(t[1], k -> new ArrayList<>());
				cols = null;
			}
		}
	}

	/** Replays JkpzbDb's insert/update statements on the reply heads ("2" + code keys). */
	private void readJkpzb(String source)
	{
		Pattern literal = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
		Pattern insert = Pattern.compile("values\\('2(\\d{6})','(.*)','[^']*'\\)");
		Pattern update = Pattern.compile("set V_HEAD = '(.*)' where V_JKXH = '2(\\d{6})'");
		Matcher m = Pattern.compile("exeSql\\((.*?)\\);", Pattern.DOTALL).matcher(source);
		while (m.find())
		{
			StringBuilder sql = new StringBuilder();
			Matcher l = literal.matcher(m.group(1));
			while (l.find())
				sql.append(l.group(1));
			Matcher i = insert.matcher(sql);
			Matcher u = update.matcher(sql);
			if (i.find() && !i.group(1).equals("000002"))
				heads.putIfAbsent(i.group(1), i.group(2));
			else if (u.find() && heads.containsKey(u.group(2)))
				heads.put(u.group(2), u.group(1));
		}
	}

	synchronized String nextSerial()
	{
		return String.valueOf(++serial);
	}

	/** Answers request fields f of transaction code. */
	synchronized Reply answer(String code, List<String> f)
	{
		String[] spec = specs.get(code);
		if (spec == null)
			spec = tables.containsKey(code) ? new String[] {"query", code} : new String[] {"query", ""};
		String kind = spec[0];
		String err = NOT_FOUND, empty = null;
		for (String t : spec)
			if (t.startsWith("err:"))
				err = t.substring(4);
			else if (t.startsWith("empty:"))
				empty = t.substring(6);
		List<Map<String, String>> rows = new ArrayList<>();
		int total;
		if (kind.equals("heads"))
			return headsReply(spec[1].equals("count"), f);
		if (kind.equals("fixed"))
		{
			Map<String, String> row = new HashMap<>();
			assign(row, spec, 1);
			row.replaceAll((k, v) -> v.contains("$SERIAL") ? v.replace("$SERIAL", nextSerial()) : v);
			rows.add(row);
			total = 1;
		}
		else if (kind.equals("submit") || kind.equals("handover"))
		{
			for (List<String> item : items(spec, f))
			{
				Map<String, String> rec = submit(spec, item);
				if (rec != null)
					rows.add(rec);
			}
			total = rows.size();
			String[] also = specs.get(code + "+");
			if (also != null && !rows.isEmpty())
				for (List<String> item : items(also, f))
					submit(also, item);
			if (kind.equals("handover"))
				rows = List.of(handover(tables.get(spec[1]), rows));
		}
		else
		{
			rows = select(spec, f);
			if (rows.isEmpty())
				err = errkey(spec, f, err);
			one(spec, rows);
			total = rows.size();
			if (kind.equals("count"))
			{
				Map<String, String> row = new HashMap<>();
				row.put("N_COUNT", String.valueOf(total));
				rows = List.of(row);
			}
			else
				rows = named(spec, page(spec, f, rows));
			if (kind.equals("postage"))
				rows = postage(spec, f, rows);
			if (kind.equals("period"))
				rows = period(spec, f, rows);
		}
		String data = rows.isEmpty() ? null : body(heads.get(code), rows, total);
		if (data == null && empty != null)
			return new Reply("0000", "", "#|" + empty);
		return data == null ? new Reply(REFUSED, err, "") : new Reply("0000", "", data);
	}

	/** Rows of the spec's table that match every key and filter. */
	private List<Map<String, String>> select(String[] spec, List<String> f)
	{
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : tables.getOrDefault(spec[1], List.of()))
		{
			boolean ok = true;
			int pos = 0;
			for (int i = 2; i < spec.length && ok; i++)
			{
				String t = spec[i];
				if (isOption(t))
					continue;
				int eq = t.indexOf('=');
				if (eq > 0)
					ok = match(row, t.substring(0, eq), subst(t.substring(eq + 1)));
				else
					ok = t.equals("-") || t.startsWith("@") || match(row, t, pos < f.size() ? f.get(pos) : "");
				if (eq < 0)
					pos++;
			}
			if (ok)
				out.add(row);
		}
		return out;
	}

	/**
	 * Key token: NAME equal, NAME! equal even when the request value is empty, NAME^ starts with,
	 * NAME~ contains, NAME? is contained in the request value, NAME&gt; / NAME&lt; at or after /
	 * before (dates compared on their digits), NAME% the request holds the cell as a login password
	 * is sent (Base64 of its MD5), or the cell itself when it was stored so (610132).
	 */
	private boolean match(Map<String, String> row, String key, String v)
	{
		char op = key.charAt(key.length() - 1);
		if ("!^~?<>%".indexOf(op) < 0)
			op = ' ';
		else
			key = key.substring(0, key.length() - 1);
		String cell = subst(row.getOrDefault(key, ""));
		if (v.isEmpty() && op != '!' && op != '%')
			return true;
		switch (op)
		{
		case '^':
			return norm(cell).startsWith(norm(v));
		case '~':
			return cell.contains(v);
		case '?':
			return !cell.isEmpty() && v.contains(cell);
		case '>':
		case '<':
			String c = norm(cell), n = norm(v);
			int cmp = c.substring(0, Math.min(c.length(), n.length())).compareTo(n);
			return op == '>' ? cmp >= 0 : cmp <= 0;
		case '%':
			return v.equals(encodePassword(cell)) || v.equals(cell);
		default:
			return cell.equals(v);
		}
	}

	/**
	 * errkey:NAME option of a query that found nothing: its err: text only when some row fails on
	 * the key NAME alone, else NOT_FOUND.
	 */
	private String errkey(String[] spec, List<String> f, String err)
	{
		for (String t : spec)
			if (t.startsWith("errkey:"))
			{
				String[] other = spec.clone();
				for (int i = 2; i < other.length; i++)
					if (other[i].equals(t.substring(7)))
						other[i] = "-";
				return select(other, f).isEmpty() ? NOT_FOUND : err;
			}
		return err;
	}

	/** one:NAME option of a query: only the first of the rows with the same NAME. */
	private static void one(String[] spec, List<Map<String, String>> rows)
	{
		for (String t : spec)
			if (t.startsWith("one:"))
			{
				Set<String> seen = new HashSet<>();
				rows.removeIf(r -> !seen.add(r.getOrDefault(t.substring(4), "")));
			}
	}

	/** Paging tokens: @START/@END (0-based, end exclusive) or @PAGE (from 1) and @LINES. */
	private static List<Map<String, String>> page(String[] spec, List<String> f, List<Map<String, String>> rows)
	{
		int start = toInt(field(spec, f, "@START")), end = toInt(field(spec, f, "@END"));
		int page = toInt(field(spec, f, "@PAGE")), lines = toInt(field(spec, f, "@LINES"));
		if (page > 0 && lines > 0)
		{
			start = (page - 1) * lines;
			end = start + lines;
		}
		if (start < 0 && end < 0)
			return rows;
		start = Math.max(start, 0);
		end = end < 0 ? rows.size() : Math.min(end, rows.size());
		return start >= end ? List.of() : rows.subList(start, end);
	}

	/** The rows with the field NAME of each "as:NAME=COLUMN" option: the row's COLUMN (copies; the table keeps its rows). */
	private static List<Map<String, String>> named(String[] spec, List<Map<String, String>> rows)
	{
		if (Arrays.stream(spec).noneMatch(t -> t.startsWith("as:")))
			return rows;
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : rows)
		{
			Map<String, String> r = new HashMap<>(row);
			for (String t : spec)
				if (t.startsWith("as:"))
				{
					String[] kv = t.substring(3).split("=", 2);
					r.put(kv[0], row.getOrDefault(kv[1], ""));
				}
			out.add(r);
		}
		return out;
	}

	/**
	 * The fee items of a postage (kind "postage"): each row found is an item, its F_JE the fee F_SZ
	 * for the first N_SZ grams, plus F_XZ for each further N_XZ grams or part of the weight sent
	 * (token @WEIGHT), plus the rate F_FL of the insured amount sent (token @INSURED). Items that
	 * come to nothing are left out; F_ZZF and F_YSZZF are the sum of the items.
	 */
	private static List<Map<String, String>> postage(String[] spec, List<String> f, List<Map<String, String>> rows)
	{
		BigDecimal weight = amount(field(spec, f, "@WEIGHT")), insured = amount(field(spec, f, "@INSURED"));
		BigDecimal sum = BigDecimal.ZERO;
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : rows)
		{
			BigDecimal fee = amount(row.get("F_SZ")).add(amount(row.get("F_FL")).multiply(insured));
			BigDecimal over = weight.subtract(amount(row.get("N_SZ"))), unit = amount(row.get("N_XZ"));
			if (over.signum() > 0 && unit.signum() > 0)
				fee = fee.add(amount(row.get("F_XZ")).multiply(over.divide(unit, 0, RoundingMode.CEILING)));
			fee = fee.setScale(2, RoundingMode.HALF_UP);
			if (fee.signum() <= 0)
				continue;
			Map<String, String> item = new HashMap<>(row);
			item.put("F_JE", fee.toPlainString());
			out.add(item);
			sum = sum.add(fee);
		}
		for (Map<String, String> item : out)
		{
			item.put("F_ZZF", sum.toPlainString());
			item.put("F_YSZZF", sum.toPlainString());
		}
		return out;
	}

	/**
	 * A paper's price for the period sent (kind "period"): each row found is the paper's year, and
	 * the period runs from the MMDD at token @FROM to the one at @TO in the row's year C_CZNF.
	 * C_QYR/C_ZYR are the days sent; F_SDJZDK is F_YJ for each whole month of the period, F_SDJPDK
	 * F_YJ pro rata for the days of each month it covers in part; C_QDQ/C_QBQ and C_ZDQ/C_QBZ/C_ZBQ are
	 * the issues of its first and last day, as issue() counts them. Rows are answered as they are when no
	 * period of two days in order is sent.
	 */
	private List<Map<String, String>> period(String[] spec, List<String> f, List<Map<String, String>> rows)
	{
		String from = field(spec, f, "@FROM"), to = field(spec, f, "@TO");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : rows)
		{
			int year = toInt(subst(row.getOrDefault("C_CZNF", "")));
			LocalDate start = day(year, from), end = day(year, to);
			if (start == null || end == null || end.isBefore(start))
			{
				out.add(row);
				continue;
			}
			BigDecimal price = amount(row.getOrDefault("F_YJ", "")), whole = BigDecimal.ZERO, part = BigDecimal.ZERO;
			for (int m = start.getMonthValue(); m <= end.getMonthValue(); m++)
			{
				int length = YearMonth.of(year, m).lengthOfMonth();
				int days = (m == end.getMonthValue() ? end.getDayOfMonth() : length) - (m == start.getMonthValue() ? start.getDayOfMonth() : 1) + 1;
				if (days == length)
					whole = whole.add(price);
				else
					part = part.add(price.multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(length), 10, RoundingMode.HALF_UP));
			}
			Map<String, String> r = new HashMap<>(row);
			r.put("C_QYR", from);
			r.put("C_ZYR", to);
			r.put("F_SDJZDK", whole.setScale(2, RoundingMode.HALF_UP).toPlainString());
			r.put("F_SDJPDK", part.setScale(2, RoundingMode.HALF_UP).toPlainString());
			r.put("C_QDQ", issue(row, year, start));
			r.put("C_QBQ", r.get("C_QDQ"));
			r.put("C_ZDQ", issue(row, year, end));
			r.put("C_QBZ", r.get("C_ZDQ"));
			r.put("C_ZBQ", r.get("C_ZDQ"));
			out.add(r);
		}
		return out;
	}

	/**
	 * The issue on day d of a paper's row: its issues C_QDQ..C_ZDQ spread evenly over its own days
	 * C_QYR..C_ZYR (a daily of 1..365 over 0101-1231: the day of the year), at most its last.
	 */
	private static String issue(Map<String, String> row, int year, LocalDate d)
	{
		LocalDate from = day(year, row.getOrDefault("C_QYR", "")), to = day(year, row.getOrDefault("C_ZYR", ""));
		int first = toInt(row.getOrDefault("C_QDQ", "")), count = toInt(row.getOrDefault("C_ZDQ", "")) - first + 1;
		if (from == null || to == null || count < 1)
			return row.getOrDefault("C_QDQ", "");
		long span = to.getDayOfYear() - from.getDayOfYear() + 1, n = Math.max(d.getDayOfYear() - from.getDayOfYear() + 1, 1);
		return String.valueOf(first - 1 + Math.min((n * count + span - 1) / span, count));
	}

	/** The day MMDD of the year (a day past the month's end, as 99, is its last day); null when not such a day. */
	private static LocalDate day(int year, String mmdd)
	{
		int m = mmdd.length() == 4 ? toInt(mmdd.substring(0, 2)) : -1, d = mmdd.length() == 4 ? toInt(mmdd.substring(2)) : -1;
		if (year < 1 || m < 1 || m > 12 || d < 1)
			return null;
		YearMonth month = YearMonth.of(year, m);
		return month.atDay(Math.min(d, month.lengthOfMonth()));
	}

	/** The request field at the place of the spec's positional token name ("" when none). */
	private static String field(String[] spec, List<String> f, String name)
	{
		int pos = 0;
		for (int i = 2; i < spec.length; i++)
		{
			String t = spec[i];
			if (isOption(t) || t.indexOf('=') > 0)
				continue;
			if (t.equals(name))
				return pos < f.size() ? f.get(pos) : "";
			pos++;
		}
		return "";
	}

	/**
	 * Stores a record of the request's fields, named by the spec's positional tokens. "*NAME"
	 * tokens identify an existing record, compared as query keys ("*NAME%" and the like, and fixed
	 * NAME^=VALUE tokens, only identify): when one matches it is changed (or dropped, when a
	 * "delete:NAME=VALUE" or "delete:" option holds) rather than a new one added, and a new record
	 * gets the serial in its first "*" field; with an "err:" option none is added (null). NAME=VALUE
	 * tokens set fixed fields ($SERIAL: the new serial; $NAME: the record's field NAME as sent);
	 * "join:TABLE.KEY" adds the fields of the TABLE row with the same KEY. A "#*" token names the
	 * block count field: the tokens after it name the fields of one item of the block (see items).
	 */
	private Map<String, String> submit(String[] spec, List<String> f)
	{
		String serialNo = nextSerial();
		List<Map<String, String>> table = tables.computeIfAbsent(spec[1], k -> new ArrayList<>());
		Map<String, String> rec = new LinkedHashMap<>();
		List<String> ids = new ArrayList<>();
		int pos = 0;
		for (int i = 2; i < spec.length; i++)
		{
			String t = spec[i];
			if (isOption(t) || t.indexOf('=') > 0)
				continue;
			String v = pos < f.size() ? f.get(pos).replace("#*", "") : "";
			pos++;
			if (t.equals("-") || t.equals("#*"))
				continue;
			if (t.startsWith("*"))
			{
				t = t.substring(1);
				ids.add(t);
			}
			rec.put(t, v);
		}
		if (spec.length == 2)
			for (int i = 0; i < f.size(); i++)
				rec.put("F" + i, f.get(i));
		assign(rec, spec, 2);
		rec.replaceAll((k, v) -> v.equals("$SERIAL") ? serialNo : v);
		for (String k : rec.keySet())
			if (!k.matches("\\w+") && !ids.contains(k))
				ids.add(k);
		for (String t : spec)
			if (t.startsWith("join:"))
				for (Map<String, String> row : rowsWith(t.substring(5), rec))
					row.forEach(rec::putIfAbsent);
		Map<String, String> old = null;
		if (!ids.isEmpty() && !rec.get(ids.get(0)).isEmpty())
			for (Map<String, String> row : table)
				if (ids.stream().allMatch(k -> match(row, k, rec.get(k))))
					old = row;
		rec.keySet().removeIf(k -> !k.matches("\\w+"));
		if (old == null && Arrays.stream(spec).anyMatch(t -> t.startsWith("err:")))
			return null;
		for (String t : spec)
			if (t.startsWith("delete:") && old != null)
			{
				String[] kv = t.substring(7).split("=", 2);
				if (kv.length < 2 || kv[1].equals(rec.get(kv[0])))
					table.remove(old);
			}
		if (old != null)
			old.putAll(rec);
		else
		{
			if (!ids.isEmpty() && rec.get(ids.get(0)).isEmpty())
				rec.put(ids.get(0), serialNo);
			table.add(rec);
		}
		for (String t : spec)
			if (t.startsWith("apply:"))
				apply(rec, t.substring(6));
		Map<String, String> reply = new HashMap<>(old != null ? old : rec);
		reply.put("", serialNo);
		return reply;
	}

	/**
	 * The "apply:TABLE.KEY" option of a submit (305501): the 退订 or 改址 of an order line that the record holds
	 * (joined) changes the TABLE row with the same KEY. An 改址 (a record with V_GRXM) puts its V_GRXM, V_DHHM,
	 * V_DWMC and V_DZXQ on the row. A 退订 of all the row's copies N_FS ends its period C_DQ/V_DQ ("start-end") the
	 * day before the 退订 start C_QYR, an MMDD of the year C_CZNF (0100 before 0101); one of fewer leaves the row
	 * that many copies fewer.
	 */
	private void apply(Map<String, String> rec, String tableKey)
	{
		LocalDate start = day(toInt(rec.getOrDefault("C_CZNF", "")), rec.getOrDefault("C_QYR", ""));
		for (Map<String, String> row : rowsWith(tableKey, rec))
		{
			if (rec.containsKey("V_GRXM"))
				for (String k : List.of("V_GRXM", "V_DHHM", "V_DWMC", "V_DZXQ"))
					row.put(k, rec.getOrDefault(k, ""));
			else if (!rec.getOrDefault("N_FS", "").equals(row.get("N_FS")))
				row.put("N_FS", String.valueOf(toInt(row.get("N_FS")) - toInt(rec.getOrDefault("N_FS", ""))));
			else if (start != null)
			{
				LocalDate end = start.minusDays(1);
				String dq = row.get("C_DQ").replaceAll("-.*", "") + "-" + (end.getYear() < start.getYear() ? "0100"
						: String.format("%02d%02d", end.getMonthValue(), end.getDayOfMonth()));
				row.put("C_DQ", dq);
				row.put("V_DQ", dq);
			}
		}
	}

	/** The rows of TABLE whose KEY is the record's ("TABLE.KEY" of a join: or apply: option). */
	private List<Map<String, String>> rowsWith(String tableKey, Map<String, String> rec)
	{
		String[] tk = tableKey.split("\\.", 2);
		String v = rec.get(tk[1]);
		return tables.getOrDefault(tk[0], List.<Map<String, String>>of()).stream().filter(r -> v != null && v.equals(r.get(tk[1]))).toList();
	}

	/**
	 * The counts of a 趟车交接 (kind "handover"): recs are the items just stored, the last records of
	 * table, each with the fields of the row its V_ROWID names (join:). N_ZS counts every item, N_SJS
	 * the mails (not a bag: its code, V_YJHM or without a row the V_ROWID sent, is not 30 long), of
	 * which N_YJS have an earlier record (handed over before), N_WJLS have no row (N_BLS: recorded all
	 * the same) and N_JS are received now.
	 */
	private static Map<String, String> handover(List<Map<String, String>> table, List<Map<String, String>> recs)
	{
		List<Map<String, String>> before = table.subList(0, table.size() - recs.size());
		int sjs = 0, yjs = 0, wjls = 0;
		for (Map<String, String> rec : recs)
		{
			String id = rec.get("V_ROWID");
			if (rec.getOrDefault("V_YJHM", id).length() == 30)
				continue;
			sjs++;
			if (before.stream().anyMatch(r -> id.equals(r.get("V_ROWID"))))
				yjs++;
			else if (!rec.containsKey("V_YJHM"))
				wjls++;
		}
		Map<String, String> row = new HashMap<>();
		row.put("N_ZS", String.valueOf(recs.size()));
		row.put("N_SJS", String.valueOf(sjs));
		row.put("N_YJS", String.valueOf(yjs));
		row.put("N_WJLS", String.valueOf(wjls));
		row.put("N_JS", String.valueOf(sjs - yjs - wjls));
		row.put("N_BLS", String.valueOf(wjls));
		return row;
	}

	/**
	 * The request fields once for each item of the block "#*N#|...#*" whose count field the spec's
	 * "#*" token names (the first field from the token's place on that starts with "#*", as a
	 * request may carry more fields before it): the fields before the token's place, the count,
	 * then the item's own fields (its width: the block's fields over N; an item with fewer fields
	 * than the names after "#*" lacks the first "-" ones). Without such a token or block, the
	 * request fields as one item.
	 */
	private static List<List<String>> items(String[] spec, List<String> f)
	{
		int at = -1, pos = 0;
		List<String> names = new ArrayList<>();
		for (int i = 2; i < spec.length; i++)
		{
			String t = spec[i];
			if (isOption(t) || t.indexOf('=') > 0)
				continue;
			if (t.equals("#*"))
				at = pos;
			else if (at >= 0)
				names.add(t);
			pos++;
		}
		int b = at;
		while (b >= 0 && b < f.size() && !f.get(b).startsWith("#*"))
			b++;
		int n = b >= 0 && b < f.size() ? toInt(f.get(b).replace("#*", "")) : -1;
		if (n <= 0)
			return List.of(f);
		int end = b + 1;
		while (end < f.size() && !f.get(end).endsWith("#*"))
			end++;
		int k = (Math.min(end + 1, f.size()) - b - 1) / n;
		List<List<String>> out = new ArrayList<>();
		for (int i = 0; i < n; i++)
		{
			List<String> item = new ArrayList<>(f.subList(0, at));
			item.add(f.get(b));
			item.addAll(f.subList(b + 1 + i * k, b + 1 + i * k + k));
			for (int j = 0; j < names.size() && item.size() - at - 1 < names.size(); j++)
				if (names.get(j).equals("-"))
					item.add(at + 1 + j, "");
			out.add(item);
		}
		return out;
	}

	/**
	 * Sets the fields of the NAME=VALUE tokens from spec[from] on; "$NAME" in a VALUE stands for the
	 * row's field NAME, and a VALUE that then is numbers joined by "+" is their sum (a number may be
	 * negative: "$A+-$B" is A less B).
	 */
	private void assign(Map<String, String> row, String[] spec, int from)
	{
		for (int i = from; i < spec.length; i++)
		{
			int eq = spec[i].indexOf('=');
			if (eq > 0 && !isOption(spec[i]))
			{
				String v = FIELD_REF.matcher(subst(spec[i].substring(eq + 1)))
						.replaceAll(m -> Matcher.quoteReplacement(row.getOrDefault(m.group(1), m.group())));
				if (v.matches("-?\\d+(\\.\\d+)?(\\+-?\\d+(\\.\\d+)?)+"))
					v = Arrays.stream(v.split("\\+")).map(Store::amount).reduce(BigDecimal.ZERO, BigDecimal::add).toPlainString();
				row.put(spec[i].substring(0, eq), v);
			}
		}
	}

	/** 610035 (count of heads newer than the time sent) and 610036 (the page start..end of them). */
	private Reply headsReply(boolean count, List<String> f)
	{
		String time = f.isEmpty() ? "" : f.get(0);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map.Entry<String, String> h : heads.entrySet())
			if (HEAD_STAMP.compareTo(time) > 0)
			{
				Map<String, String> row = new HashMap<>();
				row.put("V_JKXH", "2" + h.getKey());
				row.put("V_HEAD", h.getValue().replace("#|", "@@").replace("#*", "$$"));
				row.put("D_GXSJ", HEAD_STAMP);
				row.put("C_XGZT", "1");
				rows.add(row);
			}
		if (count)
			return new Reply("0000", "", "#|" + rows.size());
		String[] spec = {"query", "", "-", "@START", "@END"};
		rows = page(spec, f, rows);
		String data = rows.isEmpty() ? null : body("#*COOL=4#|V_JKXH#|V_HEAD#|D_GXSJ#|C_XGZT#*", rows, rows.size());
		return data == null ? new Reply(REFUSED, NOT_FOUND, "") : new Reply("0000", "", data);
	}

	/**
	 * The data fields for a head, one per head token as the app's PubData splits it: plain fields
	 * from the first row, a collection "#*n" over all rows, each cell from the column
	 * "COLLECTION.NAME" when the row has one, else "NAME" (a one-column collection over a single
	 * row lists the comma-separated items of its cell). N_COUNT, when a row lacks it, is the number
	 * of rows found. Null when a collection would have no rows.
	 */
	String body(String head, List<Map<String, String>> rows, int total)
	{
		if (head == null || head.isEmpty())
			return "";
		String[] t = head.split("#\\|");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < t.length; i++)
		{
			if (!t[i].startsWith("#*"))
			{
				sb.append("#|").append(cell(rows.get(0), t[i], total));
				continue;
			}
			int n = Integer.parseInt(t[i].substring(t[i].indexOf('=') + 1).trim());
			String coll = t[i].substring(2, t[i].indexOf('=')) + ".";
			List<String> cols = new ArrayList<>();
			for (int k = 1; k <= n && i + k < t.length; k++)
				cols.add(t[i + k].replace("#*", ""));
			i += n;
			List<List<String>> cells = new ArrayList<>();
			for (Map<String, String> row : rows)
			{
				List<String> r = new ArrayList<>();
				for (String c : cols)
					r.add(cell(row, row.containsKey(coll + c) ? coll + c : c, total));
				cells.add(r);
			}
			if (cols.size() == 1 && cells.size() == 1)
			{
				String[] items = cells.get(0).get(0).split(",");
				cells.clear();
				for (String item : items)
					cells.add(List.of(item));
			}
			if (cells.isEmpty() || cols.isEmpty())
				return null;
			sb.append("#|#*").append(cells.size());
			for (List<String> r : cells)
				for (String c : r)
					sb.append("#|").append(c);
			sb.append("#*");
		}
		return sb.toString();
	}

	private String cell(Map<String, String> row, String name, int total)
	{
		String v = row.get(name);
		if (v == null)
			v = name.equals("N_COUNT") ? String.valueOf(total) : row.getOrDefault("", "");
		return subst(v).replace("#|", "# |").replace("#*", "# *");
	}

	/** ${HOST} ${UIPSYS_PORT} ${HTTP_PORT} ${HTTP}, $NOW (yyyyMMddHHmmss), $TODAY, $YESTERDAY (yyyyMMdd), $YEAR. */
	String subst(String v)
	{
		if (v.indexOf('$') < 0)
			return v;
		for (Map.Entry<String, String> e : vars.entrySet())
			v = v.replace("${" + e.getKey() + "}", e.getValue());
		Date now = new Date(System.currentTimeMillis() + clockShift);
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTime(now);
		yesterday.add(Calendar.DATE, -1);
		return v.replace("$NOW", new SimpleDateFormat("yyyyMMddHHmmss").format(now))
				.replace("$TODAY", new SimpleDateFormat("yyyyMMdd").format(now))
				.replace("$YESTERDAY", new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()))
				.replace("$YEAR", new SimpleDateFormat("yyyy").format(now));
	}

	/** err:, errkey:, empty:, delete:, join:, apply:, as: and one: tokens, which take no request field. */
	private static boolean isOption(String t)
	{
		return t.matches("(err|errkey|empty|delete|join|apply|as|one):.*");
	}

	private static String norm(String s)
	{
		return s.replaceAll("[-: /.]", "");
	}

	/** A number sent or kept as text; 0 when empty or not a number. */
	private static BigDecimal amount(String s)
	{
		try
		{
			return new BigDecimal(s.trim());
		}
		catch (RuntimeException e)
		{
			return BigDecimal.ZERO;
		}
	}

	private static int toInt(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** As the app's StaticFuncs.encodePassword: Base64 of the MD5 of the UTF-8 text. */
	static String encodePassword(String s)
	{
		try
		{
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e)
		{
			return s;
		}
	}
}
