/*
 * Picks a working directory and handles files for the app. getSystemPath tries mounted external
 * storage, then the /mnt/emmc path, then the app's internal files directory, and makes the hidden
 * folder under the first that applies. The instance methods open, create and delete files in the
 * Context's private storage, while the static helpers report external storage size in MiB and copy
 * a directory tree.
 */
package com.welvotec.yzhd.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 模块说明:文件操作工具类
 */
public class FileHelper {

   public static final String mSystemDir = ".YzHandDevYzsgwd";
   public static final String mInCardDir = "/mnt/emmc";

   private Context mContext;

   public FileHelper(Context context) {
      mContext = context;
   }

   public static boolean existSDCard() {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Only checks that the path exists, not that it is a writable directory.
    */
   public static boolean existInCard() {
      File file = new File(mInCardDir);
      if (file.exists()) {
         return true;
      }else {
         return false;
      }
   }

   public static String getSystemPath(Context context) {
      String path = null;

      if (existSDCard()) {
         // With external storage root R the result is R/.YzHandDevYzsgwd/, always ending in a
         // separator so callers can append a file name.
         path = Environment.getExternalStorageDirectory().getPath() + File.separator + mSystemDir + File.separator;
      }else if (existInCard()) {
         path = mInCardDir + File.separator + mSystemDir + File.separator;
      }else {
         path = context.getFilesDir().getPath() + File.separator + mSystemDir + File.separator;
      }

      File file = new File(path);
      if (!file.exists()) {
         // mkdir makes only the last level, and the path is returned whether or not it succeeds.
         file.mkdir();
      }

      return path;
   }

   public static long getSDFreeSize() {
      StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
      // Block size is widened to long before multiplying, so the byte count does not overflow int;
      // the two divisions truncate to whole MiB, e.g. 262144 blocks of 4096 bytes give 1073741824
      // bytes, or 1024.
      long blockSize = sf.getBlockSize();
      long freeBlocks = sf.getAvailableBlocks();
      return (freeBlocks * blockSize)/1024/1024;
   }

   public static long getSDAllSize() {
      StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long blockSize = sf.getBlockSize();
      long allBlocks = sf.getBlockCount();
      return (allBlocks * blockSize)/1024/1024;
   }

   public InputStream readFile(String fileName) throws IOException {
      return mContext.openFileInput(fileName);
   }

   public OutputStream wirteFile(String fileName) throws IOException {
      // MODE_PRIVATE replaces an existing file of that name; the caller must close the returned
      // stream.
      return mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
   }

   public boolean removeFile(String fileName) {
      return mContext.deleteFile(fileName);
   }

   public static boolean copyFileList(String src, String dest) {
      DataOutputStream dos = null;
      DataInputStream dis = null;
      try {
         File[] childFile = new File(src).listFiles();
         // listFiles gives null when src is not a readable directory, ending with false; an empty
         // directory returns true.
         if (childFile == null) {
            return false;
         }
      for (int i = 0; i < childFile.length; i++) {
         if (childFile[i].isDirectory()) {
            // Each subfolder is made in dest before recursing; dest itself must already exist, or
            // opening an output file throws and the method returns false.
            new File(dest + "//" + childFile[i].getName()).mkdir();
            if (!copyFileList(src + "//" + childFile[i].getName(), dest + "//"
                  + childFile[i].getName())) {
               return false;
            }
            continue;
         }
         File src1 = new File(childFile[i].toString());
         File dest1 = new File(dest + "//" + childFile[i].getName());
         FileInputStream fis = new FileInputStream(src1);
         dis = new DataInputStream(fis);
         FileOutputStream fos = new FileOutputStream(dest1);
         dos = new DataOutputStream(fos);
         int ss=-1;
         // Copies one byte per read call, with no buffering.
         while((ss=dis.read())!=-1){
            dos.write(ss);
         }
         dis.close();
         // Nulling each stream after closing keeps the finally block from closing it twice; after
         // a failure it closes whichever stream was still open.
         dis = null;
         dos.close();
         dos = null;
      }

      } catch (IOException e) {
         // Any I/O failure returns false and leaves files already copied in place.
         return false;
      }finally{
         try {
            if (dis != null) {
               dis.close();
            }
            if (dos != null) {
               dos.close();
            }
         } catch (IOException e) {
            System.out.println(e.toString());
         }
      }

      return true;
   }
}
