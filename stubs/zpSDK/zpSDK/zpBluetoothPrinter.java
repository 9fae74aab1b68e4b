/*
 * Stand-in for the label-printer SDK class zpSDK.zpSDK.zpBluetoothPrinter (not served on Maven Central): the
 * same CPCL command stream over a Bluetooth RFCOMM socket as the stand-in com.qr.print.PrintPP_CPCL, whose
 * calls it shares; this SDK takes a Context and gives the barcode's rotation as a boolean.
 */
package zpSDK.zpSDK;

import android.content.Context;

import com.qr.print.PrintPP_CPCL;

public class zpBluetoothPrinter extends PrintPP_CPCL
{
	public zpBluetoothPrinter(Context context)
	{
	}

	public void drawBarCode(int x, int y, String text, int type, boolean rotate, int lineWidth, int height)
	{
		drawBarCode(x, y, text, type, rotate ? 1 : 0, lineWidth, height);
	}
}
