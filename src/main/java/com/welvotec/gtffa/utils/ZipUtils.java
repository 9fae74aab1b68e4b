package com.welvotec.gtffa.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩文件处理
 */
public class ZipUtils
{
	/**
	 * 把zip文件解压到目录folderPath（同名文件覆盖）
	 */
	public static void upZipFile(File zipFile, String folderPath) throws IOException
	{
		File folder = new File(folderPath);
		String base = folder.getCanonicalPath() + File.separator;
		ZipFile zf = new ZipFile(zipFile);
		try
		{
			Enumeration<? extends ZipEntry> entries = zf.entries();
			byte[] buffer = new byte[8192];
			while(entries.hasMoreElements())
			{
				ZipEntry entry = entries.nextElement();
				File file = new File(folder, entry.getName());
				if(!file.getCanonicalPath().startsWith(base))throw new IOException("invalid entry: " + entry.getName());
				if(entry.isDirectory())
				{
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				try
				{
					int read;
					while((read = in.read(buffer)) > 0)out.write(buffer, 0, read);
				}
				finally
				{
					out.close();
					in.close();
				}
			}
		}
		finally
		{
			zf.close();
		}
	}
}
