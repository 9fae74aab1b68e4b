package com.ixnevik.collection.express;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The container-operation base keeps its listeners as a set: each is told once, a removed one no more. */
public class ContainerOperationManagerTest
{
	@Test
	public void listenersAreHeldOnce()
	{
		List<String> told = new ArrayList<>();
		ContainerOperationManager.ContainerOperateListener l = new ContainerOperationManager.ContainerOperateListener()
		{
			@Override
			public void onOpCountInContainerChanged(int currentOpCount, int totalOpCount)
			{
			}

			@Override
			public void onContainerSwitched(String newContanierNo)
			{
				told.add(newContanierNo);
			}
		};
		ContainerOperationManager<String> m = mock();
		m.removeContainerOperateListener(l);
		m.clearContainerOperateListener();
		m.addContainerOperateListener(l);
		m.addContainerOperateListener(l);
		m.switchContainer("B1");
		m.removeContainerOperateListener(l);
		m.switchContainer("B2");
		assertEquals(List.of("B1"), told);
	}

	/** A manager whose switch tells the listeners, as an implementation does. */
	private static ContainerOperationManager<String> mock()
	{
		return new ContainerOperationManager<String>()
		{
			public List<String> getOpList() { return null; }
			public void insertOpToEnd(String opData) { }
			public void insertOpToFirst(String opData) { }
			public void insertOp(int index, String opData) { }
			public void removeOp(String opData) { }
			public String removeOpAt(int index) { return null; }
			public void clearOpList() { }
			public int getTotalOpCount() { return 0; }
			public void setTotalOpCount(int totalOpCount) { }
			public int getCurrentOpCount() { return 0; }
			public boolean contained(String waybillNo) { return false; }
			public String removeByWaybllNo(String waybillNo) { return null; }

			public void switchContainer(String newContainerNo)
			{
				if (mContainerOperateListener != null)
					for (ContainerOperateListener l : mContainerOperateListener)
						l.onContainerSwitched(newContainerNo);
			}
		};
	}
}
