package com.welvotec.yzhd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welvotec.yzsgwd.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The file picker: folders first, a folder opens, a file is handed back as FILE. */
public class MyFileExplorerTest extends AppTestBase
{
	@Test
	public void picksAFileInASubfolder() throws Exception
	{
		File root = Files.createTempDirectory("pick").toFile();
		File sub = new File(root, "sub");
		sub.mkdir();
		Files.writeString(new File(root, "a.txt").toPath(), "a");
		Files.writeString(new File(sub, "b.dat").toPath(), "b");
		MyFileExplorer a = open(MyFileExplorer.class, new Intent().putExtra("PATH", root.getPath()));
		ListView list = a.findViewById(R.id.filelist);
		assertEquals(sub.getPath(), list.getAdapter().getItem(0));
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(new File(sub, "b.dat").getPath(), list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertEquals(10, shadowOf(a).getResultCode());
		assertEquals(new File(sub, "b.dat").getPath(), shadowOf(a).getResultIntent().getStringExtra("FILE"));
	}
}
