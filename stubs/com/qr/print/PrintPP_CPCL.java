/*
 * Stand-in for the QR label-printer SDK class com.qr.print.PrintPP_CPCL (not served on Maven Central).
 * connect() opens an RFCOMM (serial port profile) socket to the paired printer through the platform's
 * BluetoothAdapter; pageSetup() starts a CPCL label, the draw calls add its commands, and print() sends the
 * label, encoded GBK, to the printer. zpSDK.zpSDK.zpBluetoothPrinter builds on it.
 */
package com.qr.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class PrintPP_CPCL
{
	private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** Text heights in dots for the SDK's font sizes 1 to 7. */
	private static final int[] HEIGHTS = { 16, 24, 32, 48, 64, 72, 96 };
	private static final String[] TEXT = { "TEXT", "TEXT90", "TEXT180", "TEXT270" };

	private BluetoothSocket socket;
	private OutputStream out;
	private final StringBuilder page = new StringBuilder();

	public boolean connect(String address)
	{
		disconnect();
		try
		{
			socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP);
			socket.connect();
			out = socket.getOutputStream();
			return true;
		}
		catch (IOException | RuntimeException e)
		{
			disconnect();
			return false;
		}
	}

	public void disconnect()
	{
		try
		{
			if (socket != null)
			{
				socket.close();
			}
		}
		catch (IOException e)
		{
			// already closed
		}
		socket = null;
		out = null;
	}

	public String printerStatus()
	{
		return out != null ? "OK" : "Disconnected";
	}

	/** Starts a new label of width by height dots (200 dpi). */
	public void pageSetup(int width, int height)
	{
		page.setLength(0);
		line("! 0 200 200 " + height + " 1");
		line("PAGE-WIDTH " + width);
	}

	public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline)
	{
		int height = HEIGHTS[Math.max(1, Math.min(fontSize, HEIGHTS.length)) - 1];
		int base = height % 24 == 0 ? 24 : 16;
		line("SETMAG " + height / base + " " + height / base);
		line("SETBOLD " + (bold != 0 ? 1 : 0));
		line("UNDERLINE " + (underline ? "ON" : "OFF"));
		line(TEXT[rotate & 3] + " " + (base == 24 ? 24 : 55) + " 0 " + x + " " + y + " " + text);
		if (reverse)
		{
			line("INVERSE-LINE " + x + " " + y + " " + (x + width(text, height)) + " " + y + " " + height);
		}
		line("SETMAG 0 0");
		line("SETBOLD 0");
		line("UNDERLINE OFF");
	}

	/** Text wrapped to a box of width by height dots; lines that would start below the box are dropped. */
	public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold,
			boolean reverse, boolean underline)
	{
		int size = HEIGHTS[Math.max(1, Math.min(fontSize, HEIGHTS.length)) - 1];
		int top = y;
		int start = 0;
		while (start < text.length() && top - y < height)
		{
			int end = start + 1;
			while (end < text.length() && width(text.substring(start, end + 1), size) <= width)
			{
				end++;
			}
			drawText(x, top, text.substring(start, end), fontSize, rotate, bold, reverse, underline);
			start = end;
			top += size;
		}
	}

	public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height)
	{
		line((rotate != 0 ? "VBARCODE " : "BARCODE ") + (type == 39 ? "39" : "128") + " " + lineWidth + " 1 " + height
				+ " " + x + " " + y + " " + text);
	}

	public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullline)
	{
		line("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + lineWidth);
	}

	public void drawBox(int lineWidth, int x0, int y0, int x1, int y1)
	{
		line("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + lineWidth);
	}

	/** ver enlarges the module size (4 + ver dots); lel 0-3 picks error correction L, M, Q or H. */
	public void drawQrCode(int x, int y, String text, int rotate, int ver, int lel)
	{
		line((rotate != 0 ? "VBARCODE" : "BARCODE") + " QR " + x + " " + y + " M 2 U " + (4 + Math.max(ver, 0)));
		line("LMQH".charAt(lel & 3) + "A," + text);
		line("ENDQR");
	}

	/** The bitmap in black and white, scaled to width by height dots unless they are 0. */
	public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap)
	{
		if (width > 0 && height > 0)
		{
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		}
		int bytes = (bitmap.getWidth() + 7) / 8;
		StringBuilder hex = new StringBuilder();
		for (int row = 0; row < bitmap.getHeight(); row++)
		{
			for (int b = 0; b < bytes; b++)
			{
				int value = 0;
				for (int bit = 0; bit < 8; bit++)
				{
					int col = b * 8 + bit;
					int pixel = col < bitmap.getWidth() ? bitmap.getPixel(col, row) : Color.WHITE;
					int grey = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
					if (Color.alpha(pixel) >= 128 && grey < 128)
					{
						value |= 0x80 >> bit;
					}
				}
				hex.append(String.format("%02X", value));
			}
		}
		line("EG " + bytes + " " + bitmap.getHeight() + " " + x + " " + y + " " + hex);
	}

	/** Sends the label; skip 1 feeds to the next label's start first. The label is kept for a reprint. */
	public void print(int horizontal, int skip)
	{
		if (out == null)
		{
			return;
		}
		try
		{
			out.write((page + (skip != 0 ? "FORM\r\n" : "") + "PRINT\r\n").getBytes("GBK"));
			out.flush();
		}
		catch (IOException e)
		{
			disconnect();
		}
	}

	private void line(String command)
	{
		page.append(command).append("\r\n");
	}

	/** Printed width in dots: a full-width character is as wide as the text is high, others half that. */
	private static int width(String text, int height)
	{
		int dots = 0;
		for (int i = 0; i < text.length(); i++)
		{
			dots += text.charAt(i) < 0x80 ? height / 2 : height;
		}
		return dots;
	}
}
