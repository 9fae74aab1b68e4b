package com.welvotec.yzhd.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放.
 */
public class FileSizeUtil
{
	/**
	 * Returns the bitmap scaled to newWidth x newHeight pixels.
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight)
	{
		Matrix matrix = new Matrix();
		matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
