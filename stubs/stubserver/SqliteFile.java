// Stand-in helper: writes the SQLite database file (xdxx.db) the stand-in server hands out for
// 303501, from its tables, in plain Java (no SQLite library on the server side).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A database of text tables in the SQLite 3 file format: 4096-byte pages, one-level b-trees. */
final class SqliteFile
{
	private static final int PAGE = 4096;

	static byte[] build(Store store, String... tables)
	{
		List<byte[]> pages = new ArrayList<>();
		pages.add(null);
		List<byte[]> schema = new ArrayList<>();
		for (String name : tables)
		{
			List<Map<String, String>> rows = store.tables.getOrDefault(name, List.of());
			List<String> cols = rows.isEmpty() ? List.of("id") : new ArrayList<>(rows.get(0).keySet());
			StringBuilder sql = new StringBuilder("CREATE TABLE " + name + " (");
			for (int i = 0; i < cols.size(); i++)
				sql.append(i > 0 ? ", " : "").append(cols.get(i)).append(isKey(cols.get(i)) ? " INTEGER PRIMARY KEY" : " TEXT");
			List<byte[]> cells = new ArrayList<>();
			for (int r = 0; r < rows.size(); r++)
			{
				List<Object> values = new ArrayList<>();
				for (String c : cols)
					values.add(isKey(c) ? null : store.subst(rows.get(r).getOrDefault(c, "")));
				cells.add(cell(r + 1, record(values)));
			}
			int root = tree(pages, cells);
			schema.add(cell(schema.size() + 1, record(List.of("table", name, name, (long) root, sql + ")"))));
		}
		pages.set(0, leaf(schema, 100));
		ByteBuffer head = ByteBuffer.wrap(pages.get(0));
		head.put("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII));
		head.putShort((short) PAGE).put((byte) 1).put((byte) 1).put((byte) 0).put((byte) 64).put((byte) 32).put((byte) 32);
		head.putInt(1).putInt(pages.size()).putInt(0).putInt(0).putInt(1).putInt(4).putInt(0).putInt(0).putInt(1).putInt(1);
		head.position(92);
		head.putInt(1).putInt(3031001);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : pages)
			out.write(p, 0, PAGE);
		return out.toByteArray();
	}

	private static boolean isKey(String col)
	{
		return col.equals("id") || col.equals("N_ID");
	}

	/** Adds the table's leaf pages (under an interior root when more than one); returns the root. */
	private static int tree(List<byte[]> pages, List<byte[]> cells)
	{
		List<List<byte[]>> leaves = new ArrayList<>();
		List<Integer> lastKeys = new ArrayList<>();
		List<byte[]> cur = new ArrayList<>();
		int used = 8;
		for (int i = 0; i < cells.size(); i++)
		{
			if (used + cells.get(i).length + 2 > PAGE && !cur.isEmpty())
			{
				leaves.add(cur);
				lastKeys.add(i);
				cur = new ArrayList<>();
				used = 8;
			}
			cur.add(cells.get(i));
			used += cells.get(i).length + 2;
		}
		leaves.add(cur);
		int root = pages.size() + 1;
		if (leaves.size() == 1)
		{
			pages.add(leaf(cur, 0));
			return root;
		}
		pages.add(null);
		List<byte[]> pointers = new ArrayList<>();
		for (int i = 0; i < leaves.size(); i++)
		{
			pages.add(leaf(leaves.get(i), 0));
			if (i < leaves.size() - 1)
			{
				ByteArrayOutputStream c = new ByteArrayOutputStream();
				c.writeBytes(ByteBuffer.allocate(4).putInt(pages.size()).array());
				varint(c, lastKeys.get(i));
				pointers.add(c.toByteArray());
			}
		}
		byte[] p = page(pointers, 0, 0x05, 12);
		ByteBuffer.wrap(p).putInt(8, pages.size());
		pages.set(root - 1, p);
		return root;
	}

	private static byte[] leaf(List<byte[]> cells, int offset)
	{
		return page(cells, offset, 0x0D, 8);
	}

	/** A b-tree page: header at offset, cell pointers after it, cells packed at the page's end. */
	private static byte[] page(List<byte[]> cells, int offset, int type, int headSize)
	{
		byte[] p = new byte[PAGE];
		ByteBuffer b = ByteBuffer.wrap(p);
		int end = PAGE;
		for (int i = 0; i < cells.size(); i++)
		{
			end -= cells.get(i).length;
			System.arraycopy(cells.get(i), 0, p, end, cells.get(i).length);
			b.putShort(offset + headSize + 2 * i, (short) end);
		}
		p[offset] = (byte) type;
		b.putShort(offset + 3, (short) cells.size());
		b.putShort(offset + 5, (short) (end == PAGE ? 0 : end));
		return p;
	}

	private static byte[] cell(long rowid, byte[] payload)
	{
		ByteArrayOutputStream c = new ByteArrayOutputStream();
		varint(c, payload.length);
		varint(c, rowid);
		c.writeBytes(payload);
		return c.toByteArray();
	}

	/** A record of NULLs, 64-bit integers and UTF-8 texts. */
	private static byte[] record(List<Object> values)
	{
		ByteArrayOutputStream types = new ByteArrayOutputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Object v : values)
		{
			if (v == null)
				varint(types, 0);
			else if (v instanceof Long)
			{
				varint(types, 6);
				body.writeBytes(ByteBuffer.allocate(8).putLong((Long) v).array());
			}
			else
			{
				byte[] t = v.toString().getBytes(StandardCharsets.UTF_8);
				varint(types, 13 + 2L * t.length);
				body.writeBytes(t);
			}
		}
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		int size = types.size() + 1;
		if (size >= 0x80)
			size++;
		varint(r, size);
		r.writeBytes(types.toByteArray());
		r.writeBytes(body.toByteArray());
		return r.toByteArray();
	}

	private static void varint(ByteArrayOutputStream o, long v)
	{
		byte[] b = new byte[9];
		int n = 0;
		do
		{
			b[n++] = (byte) (v & 0x7F);
			v >>>= 7;
		} while (v != 0);
		for (int i = n - 1; i >= 0; i--)
			o.write(i > 0 ? b[i] | 0x80 : b[i]);
	}
}
