package com.ixnevik.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Several scan fields on one screen: a barcode fills the focused (else the first empty) field, focus moves on. */
@RunWith(RobolectricTestRunner.class)
public class SameViewScanListTest
{
	static class Field extends EditText implements Scanable
	{
		Field(Context c)
		{
			super(c);
		}

		@Override
		public boolean scan(String barcode)
		{
			setText(barcode);
			return true;
		}
	}

	@Test
	public void barcodesFillFieldsInTurn()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(a);
		Field first = new Field(a), second = new Field(a);
		root.addView(first);
		root.addView(second);
		a.setContentView(root);
		SameViewScanList list = new SameViewScanList();
		list.add(first);
		list.add(second);
		assertTrue(list.scan("EA1"));
		assertEquals("EA1", first.getText().toString());
		assertTrue(second.hasFocus());
		assertTrue(list.scan("EA2"));
		assertEquals("EA2", second.getText().toString());
		assertTrue(first.hasFocus());
	}
}
