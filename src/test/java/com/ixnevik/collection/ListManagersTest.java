package com.ixnevik.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The capped list managers: in memory, and backed by a table (an ORMLite Dao; here one over a list). */
public class ListManagersTest
{
	@Test
	public void cacheListKeepsCapacityAndCountsOperations()
	{
		CacheListManagerImp<String> m = new CacheListManagerImp<>();
		List<Long> counts = new ArrayList<>();
		m.addCollectionListener(counts::add);
		m.setDataSetCapacity(2);
		m.insertToEnd("a");
		m.insertToEnd("b");
		m.insertToEnd("c");
		m.insertToFirst("z");
		assertEquals(List.of("z", "b"), m.getDataSet());
		assertEquals(4, m.getCount());
		assertTrue(m.remove("z"));
		assertFalse(m.remove("q"));
		assertEquals(List.of(1L, 2L, 3L, 4L, 3L), counts);
		assertEquals(3, m.clear());
		assertEquals(0, m.getCount());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void dbListWritesThroughAndLooksUpTheTable()
	{
		List<String> table = new ArrayList<>();
		Dao<String, String> dao = (Dao<String, String>) Proxy.newProxyInstance(Dao.class.getClassLoader(), new Class<?>[] { Dao.class },
				(p, method, a) -> {
					switch (method.getName())
					{
						case "createIfNotExists":
							if (!table.contains(a[0]))
								table.add((String) a[0]);
							return a[0];
						case "delete":
							return table.remove(a[0]) ? 1 : 0;
						case "queryForSameId":
							return table.contains(a[0]) ? a[0] : null;
						default:
							throw new UnsupportedOperationException(method.getName());
					}
				});
		DBListManagerImp<String> m = new DBListManagerImp<>();
		m.setDao(dao);
		m.setDataSetCapacity(1);
		m.insertToEnd("a");
		m.insertToEnd("b");
		assertEquals(List.of("b"), m.getDataSet());
		assertEquals(List.of("a", "b"), table);
		assertTrue(m.contained("a"));
		assertTrue(m.remove("a"));
		assertFalse(m.remove("a"));
		assertEquals(List.of("b"), table);
		assertEquals(1, m.getCount());
	}
}
