/*
 * PubData stores a record as two parallel strings: heads holds names and values holds data, both
 * split by "#|". The same record is also kept as lookup maps: valueMap goes from key to value and
 * firstRow goes from top-level position to name. A collection has a head "#*NAME=cols" and a value
 * "#*rows", and its column heads are listed once. Each row's values follow, with the last head and
 * the last value carrying a trailing "#*". The needParse flag marks the maps as stale and makes
 * ParseValue rebuild them from the strings. The needToStr flag marks the strings as stale and
 * makes ValueToString rebuild them from the maps.
 */
package com.welvotec.yzhd.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PubData implements Cloneable {
	private static final String DEBUG_TAG = "PubData";

	private String heads;
	private String values;
	public static final String SPLITSTR = "#|";
	public static final String COLLSTR = "#*";
	public static final String RACSTR = "#-";
	private String cSplitStr = SPLITSTR;
	private String cCollStr = COLLSTR;
	private HashMap<Integer, String> firstRow;
	private HashMap<String, String> valueMap;
	private Boolean needParse;
	private Boolean needToStr;
	private Boolean isColl;
	public final static String HEAD_TAG = "HEAD=";
	public final static String BODY_TAG = "BODYDATA=";

	public final static String SEND_TAG = "1";
	public final static String RECV_TAG = "2";

	/**
	 * Strings and flags are shared with the copy, but both maps are copied, so edits to the
	 * clone's maps do not reach this object.
	 */
	@Override
	public PubData clone() throws CloneNotSupportedException {
		PubData newd = (PubData) super.clone();
		newd.firstRow = new HashMap<Integer, String>(firstRow);
		newd.valueMap = new HashMap<String, String>(valueMap);
		newd.ParseValue();
		return newd;
	}

	public PubData() {
		heads = new String();
		values = new String();
		firstRow = new HashMap<Integer, String>();
		valueMap = new HashMap<String, String>();
		needParse = false;
		needToStr = false;
		isColl = false;
	}

	/**
	 * Parsing is deferred: needParse makes the first lookup split h and v into the maps.
	 */
	public PubData(String h, String v) {
		heads = new String(h);
		values = new String(v);
		firstRow = new HashMap<Integer, String>();
		valueMap = new HashMap<String, String>();
		needParse = true;
		needToStr = false;
		isColl = false;
	}

	/**
	 * Pending map edits are first written back into heads and values.
	 */
	public String GetHead() {
		ValueToString();
		return heads;
	}

	public String GetValue() {
		ValueToString();
		return values;
	}

	public String GetValue(String key) {
		ParseValue();
		return valueMap.get(key);
	}

	// Value of a collection cell, or "" when it does not exist
	public String GetValue(String collName, int row, int coll) {
		ParseValue();
		String item = GetCollectItem(collName, row, coll);
		return (valueMap.get(item) == null) ? "" : valueMap.get(item);
	}

	/**
	 * Unlike GetValue, this does not call ParseValue, so it reads valueMap in its current state.
	 */
	public String GetBigValue(String collName, int row, int coll) {
		String item = GetCollectItem(collName, row, coll);
		return (valueMap.get(item) == null) ? "" : valueMap.get(item);
	}

	// Cell of the first collection, only when the data starts with a collection
	public String GetValue(int row, int coll) {
		ParseValue();
		if (isColl) {
			return GetValue(firstRow.get(0), row, coll);
		}
		return "";
	}

	/**
	 * For a collection position this returns its descriptor, such as "#*2#-2", not a cell.
	 */
	public String GetValue(int col) {
		ParseValue();
		String key = firstRow.get(col);
		if (key == null)
			return "";
		return valueMap.get(key);
	}

	/**
	 * Call GetHead() or GetValue() first to flush pending map edits, because the reparse flagged
	 * here rebuilds valueMap from the strings.
	 */
	public void AddHead(String head) {
		if (heads.length() > 0) {
			heads += cSplitStr;
		}
		heads += head;
		needParse = true;

	}

	public void AddValue(String value) {
		if (values.length() > 0) {
			values += cSplitStr;
		}
		values += value;
		needParse = true;
	}

	/**
	 * The map is parsed first so that the edit lands on current data; the strings are rebuilt
	 * lazily.
	 */
	public void SetValue(String key, String value) {
		ParseValue();
		valueMap.put(key, value);
		needToStr = true;
	}

	public void SetValue(String collName, int row, int coll, String value) {
		ParseValue();
		String item = GetCollectItem(collName, row, coll);
		valueMap.put(item, value);
		needToStr = true;
	}

	public void SetValue(String v) {
		values = v;
		needParse = true;
	}

	public void AddRow() {

	}

	// Inserts a top-level column right after collName
	public Boolean AddCol(String collName, String colName, String colValue) {
		// Example: with firstRow {0:A, 1:L, 2:B}, AddCol("L","C","v") shifts B to 3 and puts C at
		// 2, giving A, L, C, B.
		ParseValue();

		// "-" separates the parts of cell keys such as "L-X-0-1", so names containing it are
		// refused.
		if (collName.indexOf("-") >= 0)
			return false;

		if (colName.indexOf("-") >= 0)
			return false;

		if (colName.indexOf(cSplitStr) >= 0)
			return false;

		// collName must be a key in valueMap, either a plain field or a collection descriptor.
		String item = GetValue(collName);
		if (item == null)
			return false;

		int iPos = -1;
		for (int i : firstRow.keySet()) {
			iPos = i;
			if (collName.equals(firstRow.get(i))) {
				break;
			}
		}

		if (iPos == -1)
			return false;

		// Positions are shifted from the end down to iPos+2, so no entry is overwritten before it
		// is moved.
		int len = firstRow.size();
		for (int i = len; i > (iPos + 1); i--) {
			firstRow.put(i, firstRow.get(i - 1));
		}
		firstRow.put(iPos + 1, colName);
		valueMap.put(colName, colValue);

		// needParse is cleared so that the column, which exists only in the maps, is not wiped by
		// reparsing the older strings.
		needParse = false;
		needToStr = true;

		return true;
	}

	// Appends another PubData with the same heads; returns false when the heads differ
	public boolean AddPubData(PubData pd) {
		String _heads;
		String _values;
		int len;
		String firstCollName;
		int iRow2;
		int iRow3;
		int iPos;
		int iPos2;
		String head = pd.GetHead();
		if (!heads.equals(head))
			return false;

		ParseValue();
		pd.ParseValue();

		// Both records start with a collection, so the rows of pd are spliced into this collection
		// and the row count is summed.
		if (pd.isColl && isColl) {
			firstCollName = firstRow.get(0);

			String value2 = pd.GetValue();

			iRow2 = GetCollectRow(firstCollName);
			iRow3 = pd.GetCollectRow(firstCollName);

			// Example: "#*2#|a#|b#|c#|d#*" plus "#*1#|e#|f#*" gives "#*2#|a#|b#|c#|d" +
			// "#|e#|f#*". The count is then rewritten to give "#*3#|a#|b#|c#|d#|e#|f#*".
			iPos = values.lastIndexOf(cCollStr);
			if (iPos <= 0)
				return false;

			iPos2 = value2.indexOf(cSplitStr);
			if (iPos2 <= 0)
				return false;

			_values = values.substring(0, iPos)
					+ value2.substring(iPos2);

			iPos = _values.indexOf(cSplitStr);
			// The leading "#*N" count must sit before the first separator, so that separator must
			// be at index 3 or later.
			if (iPos <= 2 || iPos >= 15)
				return false;

			_values = cCollStr + (iRow2 + iRow3)
					+ _values.substring(iPos);

			values = _values;
			needParse = true;
			ParseValue();
			return true;
		} else {
			len  = firstRow.size();
			// Otherwise both records become the two rows of a new collection named FIRSTCOLL, with
			// one column per top-level field. RECV_TAG supplies the row count "2".
			_heads = cCollStr + "FIRSTCOLL=" + len + cSplitStr + heads
					+ cCollStr;
			_values = cCollStr + RECV_TAG + cSplitStr + values
					+ cSplitStr + pd.values + cCollStr;

			heads = _heads;
			values = _values;
			needParse = true;
			ParseValue();

			return true;
		}
	}

	// Appends the rows of collection coll from another PubData with the same heads
	public boolean AddPubData(PubData pd, String coll) {
		String _heads;
		String _values;
		int iRow2;
		int iRow3;
		String value2;
		int len;
		String _value1;
		String _value2;

		String head = pd.GetHead();
		if (!heads.equals(head))
			return false;

		ParseValue();
		pd.ParseValue();

		len = firstRow.size();

		// Drops the leading "#*rows#|" and the trailing "#*" terminator, keeping only this
		// record's cells.
		_value1 = values;
		_value1 = _value1.substring(_value1.indexOf(cSplitStr) + 2, _value1.length()-2);

		value2 = pd.values;
		_value2 = value2;
		// pd keeps its terminator, which becomes the end of the merged collection.
		_value2 = _value2.substring(_value2.indexOf(cSplitStr) + 2, _value2.length());

		iRow2 = GetCollectRow(coll);
		iRow3 = pd.GetCollectRow(coll);
		_values = cCollStr + (iRow2 + iRow3) + cSplitStr + _value1
				+ cSplitStr + _value2;

		_heads = head;

		heads = _heads;
		values = _values;
		needParse = true;
		ParseValue();

		return true;
	}

	// Raw text of one row of the collection, cells separated by cSplitStr
	public String GetRow(String collName, int iRow) {
		// Positions are counted from the first "#*" in values.
		int i = 0;
		int col;
		int startPos;
		int endPos;

		ParseValue();
		if (iRow >= GetCollectRow(collName))
			return "";

		col = GetCollectCol(collName);
		startPos = values.indexOf(cCollStr);
		i = 0;
		// This skips col*iRow + 1 separators: the first passes the "#*rows" count, and the rest
		// pass earlier rows. Example: for "#*2#|a#|b#|c#|d#*" with col=2 and iRow=1, startPos ends
		// at 9, just before c.
		while (i <= col * iRow) {
			startPos = values.indexOf(cSplitStr, startPos
					+ cSplitStr.length());
			i++;
		}
		endPos = startPos;
		i = 0;
		while (i < col) {
			endPos = values.indexOf(cSplitStr, endPos + cSplitStr.length());
			// The last row has no separator after its final cell, so it ends where the "#*"
			// terminator starts. In the example endPos becomes 15, and the method returns "c#|d".
			if (endPos < 0 && i == (col - 1)) {
				endPos = values.length() - cCollStr.length();
			}
			i++;
		}
		return values.substring(startPos + cSplitStr.length(), endPos);
	}

	// Removes one row of the collection; the last remaining row is kept
	public void DeleteRow(String collName, int iRow) {

		int i;
		int col;
		int colStart;
		int startPos;
		int startPos2 = 0;
		int endPos;
		String _values;
		String _values2;
		String _values3;
		ParseValue();
		int iRows = GetCollectRow(collName);

		// A collection must keep at least one row.
		if (iRows == 1) {
			return;
		}

		if (iRow >= iRows) {
			return;
		}

		col = GetCollectCol(collName);
		colStart = values.indexOf(cCollStr);
		startPos = colStart;
		i = 0;
		while (i <= col * iRow) {
			startPos = values.indexOf(cSplitStr, startPos + cSplitStr.length());
			// startPos2 marks the separator after the "#*rows" count, where the cells begin.
			if (i == 0) {
				startPos2 = startPos;
			}
			i++;
		}
		endPos = startPos;
		i = 0;
		while (i < col) {
			endPos = values.indexOf(cSplitStr, endPos + cSplitStr.length());
			if (endPos < 0 && i == (col - 1)) {
				endPos = values.length() - cCollStr.length();
			}
			i++;
		}
		// This keeps the rows before iRow (with their leading separators) and everything from the
		// separator or terminator after it. Example: deleting row 0 of "#*2#|a#|b#|c#|d#*" gives
		// "#*1#|c#|d#*".
		_values2 = values.substring(startPos2, startPos);
		_values3 = values.substring(endPos);

		_values = values.substring(0, colStart) + cCollStr + (iRows - 1)
				+ _values2 + _values3;
		values = _values;

		needParse = true;
		ParseValue();

	}

	/**
	 * Removes every "HEAD=" and "BODYDATA=" from values; replaceAll takes regular expressions, and
	 * these contain no special characters.
	 */
	public void DeleteHeads() {
		// Only values changes; needParse is set so parsed lookups are rebuilt from the new
		// contents.
		values = values.replaceAll("HEAD=", "");
		values = values.replaceAll("BODYDATA=", "");
		needParse = true;
	}

	/**
	 * Both strings must contain "#*", otherwise substring(-1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public void DeleteTopContent(){
		heads = heads.substring(heads.indexOf(cCollStr));
		values = values.substring(values.indexOf(cCollStr));
		isColl = true;
		needParse = true;
		ParseValue();
	}

	public void clear() {
		heads = "";
		values = "";
		firstRow.clear();
		valueMap.clear();
		needParse = false;
		needToStr = false;
		isColl = false;
	}

	// Parses one collection starting at current "i"/"j"; on success stores the
	// positions after the collection back into current
	private boolean ParseCollectValue(String[] retHeads, String[] retValues,
			String collName, String pos, Map<String, Integer> current) {
		// current carries the "i" and "j" positions in and out, because Java has no output
		// parameters.
		int i = 0;
		int j = 0;
		int iColl = 0;
		int iRow = 0;
		int iCol = 0;

		int iRows = 0;
		int iCols = 0;

		String head;
		String value;
		String fullName;

		i = current.get("i");
		j = current.get("j");
		if (i >= retHeads.length || j >= retValues.length)
			return false;
		head = retHeads[i];
		value = retValues[j];

		// On each failure path an error is logged and false is returned, which ends the whole
		// parse.
		iCol = retHeads[i].indexOf('=');
		if (iCol <= 0) {
			MyLog.e(DEBUG_TAG,
					"\u96c6\u5408\u540d\u79f0\u6ca1\u6709\u4ee5\"#*\u540d\u79f0=\u5217\u6570\"\u683c\u5f0f\u4e66\u5199.");
			return false;
		}
		// Integer.parseInt throws NumberFormatException when the text after '=' is not a number.
		iCols = Integer.parseInt(head.substring(iCol + 1));
		head = head.substring(cCollStr.length(), iCol);
		iCol = value.indexOf(cCollStr);
		if (iCol < 0) {
			MyLog.e(DEBUG_TAG, "\u96c6\u5408\u503c\u6ca1\u6709\u4ee5\"#*\u884c\u6570\"\u683c\u5f0f\u4e66\u5199.");
			return false;
		}

		iRows = Integer.parseInt(value.substring(iCol + cCollStr.length()));
		fullName = collName + head;
		// Each collection's row and column counts are stored as "#*rows#-cols". A top-level
		// collection uses its own name as the key; a nested one uses the parent name, its name and
		// "-row-col".
		valueMap.put(fullName + pos, cCollStr + iRows + RACSTR + iCols);
		i = i + 1;
		j = j + 1;
		iCol = 0;
		while (i < retHeads.length && j < retValues.length) {
			// The collection has more cells than its row count allows.
			if (iRow >= iRows) {
				return false;
			}

			head = retHeads[i];
			value = retValues[j];

			iColl = head.indexOf(cCollStr);
			if (iColl < 0) {
				valueMap.put(fullName + "-" + head + "-" + iRow + "-" + iCol,
						value);
				iCol++;
				if (iCol >= iCols) {
					iCol = 0;
					iRow++;
				}
				i++;
				j++;
				continue;
			}

			// A nested collection fills one column of the current row. Its keys are prefixed with
			// the full parent name and a "-".
			if (iColl == 0) {
				// nested collection
				Map<String, Integer> current2 = new HashMap<String, Integer>();
				current2.put("i", i);
				current2.put("j", j);
				if (!ParseCollectValue(retHeads, retValues, fullName + "-",
						"-" + iRow + "-" + iCol, current2)) {
					return false;
				} else {
					i = current2.get("i");
					j = current2.get("j");
					iCol++;
					if (iCol >= iCols) {
						iCol = 0;
						iRow++;
						continue;
					} else {
						continue;
					}
				}

			}
			// the head ends with cCollStr: last column of a row
			if (iCol != iCols - 1) {
				Log.e(DEBUG_TAG, "\u96c6\u5408\u503c\u884c\u6ca1\u6709\u6b63\u786e\u7ed3\u675f.");
				return false;
			}

			head = head.substring(0, iColl);
			iColl = value.indexOf(cCollStr);
			// A value ending in "#*" closes the collection and is accepted only at the last column
			// of the last row.
			if (iColl >= 0) {
				if (iCol != iCols - 1 || iRow != iRows - 1) {
					Log.e(DEBUG_TAG,
							"\u96c6\u5408\u503c\u672a\u5230\u884c\u5c3e\uff0c\u5374\u4ee5\"#*\"\u683c\u5f0f\u7ed3\u675f.");
					return false;
				}
				value = value.substring(0, iColl);
				valueMap.put(fullName + "-" + head + "-" + iRow + "-" + iCol,
						value);
				i++;
				j++;
				break;
			}
			// The last row ended without the "#*" terminator.
			if (iCol == iCols - 1 && iRow == iRows - 1) {
				Log.e(DEBUG_TAG,
						"\u96c6\u5408\u503c\u6ca1\u6709\u4ee5\"#*\"\u683c\u5f0f\u7ed3\u675f.");
				return false;
			}
			valueMap.put(fullName + "-" + head + "-" + iRow + "-" + iCol, value);
			iRow++;
			// Column heads are listed once, so i rewinds to the first column head while j moves
			// on. Example: with iCols=2, i goes from 3 back to 2.
			i = i - iCols + 1;
			iCol = 0;
			j++;

		}
		current.put("i", i);
		current.put("j", j);
		return true;

	}

	// Splits heads and values into valueMap and firstRow
	public boolean ParseValue() {
		int i = 0;
		int j = 0;
		int iColl = 0;
		int iCol = 0;

		String head;
		String value;

		// split takes a regex, and "\\#\\|" matches the literal "#|". Trailing empty parts are
		// dropped.
		String[] retHeads = heads.split("\\#\\|");
		String[] retValues = values.split("\\#\\|");

		if (!needParse)
			return true;

		// An array is empty only when the string consists of separators alone.
		if (retHeads.length == 0 || retValues.length == 0) {
			return false;
		}

		valueMap.clear();
		firstRow.clear();

		while (i < retHeads.length) {
			head = retHeads[i];
			// When there are fewer values than heads, the missing values become "".
			if (j < retValues.length)
				value = retValues[j];
			else
				value = "";

			iColl = head.indexOf(cCollStr);
			if (iColl < 0) {
				valueMap.put(head, value);
				firstRow.put(iCol, head);
				i++;
				j++;
				iCol++;
				continue;
			}

			// "#*" is valid only at the start of a head.
			if (iColl != 0) {
				Log.e(DEBUG_TAG, "\u683c\u5f0f\u4e66\u5199\u9519\u8bef.");
				return false;
			} else if (i == 0) {
				isColl = true;
			}

			// The collection name is stored in firstRow, for example "L" from "#*L=2".
			firstRow.put(iCol++, head.substring(cCollStr.length(), head
					.indexOf('=')));

			Map<String, Integer> current = new HashMap<String, Integer>();
			current.put("i", i);
			current.put("j", j);
			if (!ParseCollectValue(retHeads, retValues, "", "", current)) {
				return false;
			}
			i = current.get("i");
			j = current.get("j");

		}
		needParse = false;
		return true;
	}

	// Number of rows of a collection, -1 when not found
	public int GetCollectRow(String collName) {
		// A collection's own key holds "#*rows#-cols". Example: "#*2#-2" gives 2.
		String itemValue = valueMap.get(collName);
		int pRaceChar;
		if (itemValue != null && itemValue.indexOf(cCollStr) == 0) {
			pRaceChar = itemValue.indexOf(RACSTR);
			if (pRaceChar > 0)
				return Integer.parseInt(itemValue.substring(cCollStr.length(),
						pRaceChar));
		}

		// A nested collection has no key of its own. Its descriptors are stored as
		// collName-row-col, so the first key whose suffix is digits, "-", digits is used. HashMap
		// order decides which one is found first.
		for (String item : valueMap.keySet()) {
			if (item.indexOf(collName + "-") != 0)
				continue;

			String itemName = item.substring(collName.length() + 1);

			int iPos = itemName.indexOf('-');
			if (iPos <= 0)
				continue;

			int i = 0;
			for (i = 0; i < iPos; i++) {
				if (itemName.charAt(i) < '0' || itemName.charAt(i) > '9')
					break;
			}

			if (i != iPos) {
				continue;
			}

			iPos++;
			for (i = iPos; i < itemName.length(); i++) {
				if (itemName.charAt(i) < '0' || itemName.charAt(i) > '9')
					break;
			}

			if (i < itemName.length())
				continue;

			itemValue = valueMap.get(item);
			if (itemValue == null)
				return -1;
			pRaceChar = itemValue.indexOf(RACSTR);
			if (pRaceChar > 0)
				return Integer.parseInt(itemValue.substring(cCollStr.length(),
						pRaceChar));
		}

		return -1;
	}

	// Number of columns of a collection, -1 when not found
	public int GetCollectCol(String collName) {
		String itemValue = valueMap.get(collName);
		int pRaceChar;

		if (itemValue != null && itemValue.indexOf(cCollStr) == 0) {
			pRaceChar = itemValue.indexOf(RACSTR);
			if (pRaceChar > 0)
				return Integer.parseInt(itemValue.substring(pRaceChar + RACSTR.length()));
		}

		for (String item : valueMap.keySet()) {
			if (item.indexOf(collName + "-") != 0)
				continue;
			String itemName = item.substring(collName.length() + 1);

			int iPos = itemName.indexOf('-');
			if (iPos <= 0)
				continue;

			int i = 0;
			for (i = 0; i < iPos; i++) {
				if (itemName.charAt(i) < '0' || itemName.charAt(i) > '9')
					break;
			}
			if (i != iPos) {
				continue;
			}

			iPos++;
			for (i = iPos; i < itemName.length(); i++) {
				if (itemName.charAt(i) < '0' || itemName.charAt(i) > '9')
					break;
			}
			if (i < itemName.length())
				continue;

			itemValue = valueMap.get(item);
			if (itemValue == null)
				return -1;
			pRaceChar = itemValue.indexOf(RACSTR);
			if (pRaceChar > 0)
				return Integer.parseInt(itemValue.substring(pRaceChar
						+ RACSTR.length()));
		}

		return -1;
	}

	// Finds the key "collName-<name>-row-coll" in valueMap
	private String GetCollectItem(String collName, int row, int coll) {
		// A key matches when it is collName, "-", one name without "-", and then "-row-coll" at
		// the end.
		for (String item : valueMap.keySet()) {
			if (item.indexOf(collName + "-") != 0)
				continue;

			String itemName;

			String robj = "-" + row + "-" + coll;
			int iPos = item.indexOf(robj);
			if (iPos <= 0)
				continue;

			// The "-row-coll" part must come after collName.
			if (!(collName.length() < iPos))
				continue;

			// The "-row-coll" part must end the key.
			if (!(iPos + robj.length() >= ((item.length()))))
				continue;

			itemName = item.substring(collName.length() + 1, iPos);

			// Keys with further dashes in the middle belong to nested collections and are skipped.
			iPos = itemName.indexOf('-');
			if (iPos < 0)
				return item;

		}
		return null;
	}

	/**
	 * Appends one collection's cells to heads and values, recursing for nested collections. It
	 * returns false when a cell key or a nested count is missing.
	 */
	private Boolean CollectToString(String collName, int iRows, int iCols) {
		int i;
		int j;
		String key;
		String value;
		String headName;
		int pRaceChar;
		int sRows;
		int sCols;

		for (i = 0; i < iRows; i++) {
			for (j = 0; j < iCols; j++) {
				key = GetCollectItem(collName, i, j);
				if (key == null) {
					Log.e(DEBUG_TAG, "\u6ca1\u6709\u627e\u5230\u96c6\u5408\u5bf9\u5e94\u7684\u503c\u3002");
					return false;
				}

				headName = key.substring(collName.length() + 1,
						key.indexOf("-" + i + "-" + j));
				value = valueMap.get(key);
				pRaceChar = value.indexOf(RACSTR);
				if (pRaceChar < 0) {
					// Column heads are written only for row 0, matching the format where heads are
					// listed once.
					if (i == 0) {
						if (heads.length() > 0) {
							heads += cSplitStr;
						}
						heads += headName;
					}
					if (values.length() > 0) {
						values += cSplitStr;
					}
					values += value;
				} else {
					// A value containing "#-" is a nested descriptor, so its header is written,
					// and then its cells are written recursively.
					sRows = Integer.parseInt(value.substring(cCollStr.length(), pRaceChar));
					sCols = Integer.parseInt(value.substring(pRaceChar + RACSTR.length()));
					if (sRows <= 0 || sCols <= 0) {
						Log.e(DEBUG_TAG,
								"\u6ca1\u6709\u627e\u5230\u96c6\u5408\u6807\u8bc6\u7684\u503c\u3002");
						return false;
					}
					if (heads.length() > 0) {
						heads += cSplitStr;
					}
					heads += cCollStr + headName + "=" + sCols;

					if (values.length() > 0) {
						values += cSplitStr;
					}
					values += cCollStr + sRows;

					if (!CollectToString(collName + "-" + headName, sRows, sCols)) {
						return false;
					}
				}
			}
		}

		// This closes the collection. The "#*" is attached to the last head and value, as in "Y#*"
		// and "d#*".
		heads += cCollStr;
		values += cCollStr;

		return true;
	}

	// Rebuilds heads and values from valueMap after changes
	public String ValueToString() {
		// Example: maps from "A#|#*L=2#|X#|Y#*" and "1#|#*2#|a#|b#|c#|d#*" are rebuilt into the
		// same two strings.
		int idx = 0;
		String key;

		if (!needToStr)
			return values;

		values = "";
		heads = "";

		// Fields are written in firstRow order. A name with no row count is written as a plain
		// field.
		while (idx < firstRow.size()) {

			key = firstRow.get(idx);
			int iRows = GetCollectRow(key);
			if (iRows <= 0) {
				if (heads.length() > 0) {
					heads += cSplitStr;
				}
				heads += key;

				if (values.length() > 0) {
					values += cSplitStr;
				}
				values += GetValue(key);
			} else {

				int iCols = GetCollectCol(key);

				if (heads.length() > 0) {
					heads += cSplitStr;
				}
				heads += cCollStr + key + "=" + iCols;
				if (values.length() > 0) {
					values += cSplitStr;
				}
				values += cCollStr + iRows;
				if (!CollectToString(key, iRows, iCols)) {
					break;
				}
			}

			idx++;
		}
		needToStr = false;
		return values;
	}

	/**
	 * Logs every valueMap entry at debug level, in HashMap order.
	 */
	public void ShowData() {
		ParseValue();
		String value;
		for (String key : valueMap.keySet()) {
			value = valueMap.get(key);
			Log.d(DEBUG_TAG, key + "=" + value);
		}
	}

	public void ShowFirstRow() {
		String key;
		ParseValue();
		for (int i : firstRow.keySet()) {
			key = firstRow.get(i);
			Log.d(DEBUG_TAG, i + "=" + key);
		}
	}

	private String mCode;

	/**
	 * heads is replaced directly and the parse flags are not changed.
	 */
	public void SetCode(String code, String name) {
		mCode = code;
		heads = name;
	}

	public String GetCode() {
		return mCode;
	}
}
