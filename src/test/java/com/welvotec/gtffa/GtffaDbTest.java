package com.welvotec.gtffa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.welvotec.gtffa.exception.DbException;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ORM every table bean of the jobs goes through (Constant.mGtffaDb, as GtApplication opens it). */
@RunWith(RobolectricTestRunner.class)
public class GtffaDbTest
{
	private GtffaDb db;

	@Before
	public void noTable()
	{
		db = Constant.mGtffaDb;
		db.exeSql("DROP TABLE IF EXISTS PDA_T_DBSYB");
	}

	private void save(String title)
	{
		DbsyDb d = new DbsyDb();
		d.setTitle(title);
		d.setUserId("u1");
		db.save(d);
	}

	@Test
	public void saveCreatesTableFromAnnotationsWithKeyAndDefaults()
	{
		assertFalse(db.tableIsExist(DbsyDb.class));
		save("a");
		save("b");
		assertTrue(db.tableIsExist(DbsyDb.class));
		List<DbsyDb> rows = db.findAllByWhere(DbsyDb.class, "V_USERID='u1'", "N_SYID DESC");
		assertEquals(2, rows.size());
		assertEquals(2, rows.get(0).getId());
		assertEquals("b", rows.get(0).getTitle());
		assertEquals(Integer.valueOf(1), rows.get(0).getStatus());
		assertEquals(Integer.valueOf(0), rows.get(0).getDone());
		assertNull(rows.get(0).getContent());
		assertEquals("integer", db.findDbModelBySQL("SELECT typeof(N_DONE) T FROM PDA_T_DBSYB").getString("t"));
	}

	@Test
	public void updatesSetOnlyGivenFieldsAndNoDefaults()
	{
		save("a");
		DbsyDb byKey = new DbsyDb();
		byKey.setId(1);
		byKey.setDone(1);
		db.update(byKey);
		DbsyDb byWhere = new DbsyDb();
		byWhere.setContent("c");
		db.update(byWhere, "V_TITLE='a'");
		DbsyDb row = db.findByPkey(1, DbsyDb.class);
		assertEquals("a", row.getTitle());
		assertEquals("c", row.getContent());
		assertEquals(Integer.valueOf(1), row.getDone());
	}

	@Test
	public void emptyResultsAndDroppedTable()
	{
		save("a");
		assertNull(db.findDbModelBySQL("SELECT * FROM PDA_T_DBSYB WHERE V_TITLE='x'"));
		assertTrue(db.findDbModelListBySQL("SELECT * FROM PDA_T_DBSYB WHERE V_TITLE='x'").isEmpty());
		assertNull(db.findByPkey(9, DbsyDb.class));
		db.exeSql("DROP TABLE PDA_T_DBSYB");
		assertFalse(db.tableIsExist(DbsyDb.class));
		save("b");
		assertEquals(1, db.findAll(DbsyDb.class).size());
	}

	@Test
	public void exeSqlThrowsOnSqlError()
	{
		assertThrows(DbException.class, () -> db.exeSql("INSERT INTO PDA_T_DBSYB(V_TITLE) VALUES('a')"));
	}

	@Test
	public void transactionEndedWithoutCommitRollsBack()
	{
		save("a");
		db.beginTransaction();
		save("b");
		db.deleteByWhere(DbsyDb.class, "V_TITLE='a'");
		db.endTransaction();
		db.beginTransaction();
		save("c");
		db.commitTransaction();
		db.endTransaction();
		List<DbsyDb> rows = db.findAllByWhere(DbsyDb.class, null, "N_SYID");
		assertEquals(2, rows.size());
		assertEquals("a", rows.get(0).getTitle());
		assertEquals("c", rows.get(1).getTitle());
	}
}
