/*
 * Translates label-building calls into BPLC text commands and sends them over one shared
 * DeviceConnect. It also parses the printer's replies to status and settings queries. The outer
 * class holds the connection and the layout state: column count, column gap and single-label
 * width. Its non-static inner classes read and write that state, so they must be created from an
 * instance obtained through builder(). A typical job calls setColumn, then setLabelSize, places
 * text, barcodes, images and shapes, and finally calls print. Each query writes a request and then
 * reads the reply from the same connection, so the reply it parses is whatever that connection
 * returns next.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.barcode.enumeration.Area;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.HRIPosition;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.barcode.enumeration.PaperMode;
import com.ralvedex.sdk.barcode.enumeration.PrintMethod;
import com.ralvedex.sdk.barcode.enumeration.PrintMode;
import com.ralvedex.sdk.barcode.enumeration.PrinterDirection;
import com.ralvedex.sdk.barcode.enumeration.Rotation;
import com.ralvedex.sdk.barcode.enumeration.SensorMode;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;
import com.ralvedex.sdk.exception.BarFunctionNoSupportException;
import com.ralvedex.sdk.imageproc.GRFCompress;
import com.ralvedex.sdk.unit.PrnUnit;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class CommondMethedBPLC {

	/**
	 * Set once by the constructor; every command in every inner class is written through it.
	 */
	private DeviceConnect mConnect = null;
	private int mDPI = 203;
	private PrnUnit mUnit = PrnUnit.Dot;
	/**
	 * Number of labels printed side by side. Drawing methods repeat their command once per column,
	 * so 0 makes those loops write nothing.
	 */
	private int mColumn = 1;
	/**
	 * Space between adjacent columns. It is added together with mLabelWidth to x for each column
	 * after the first.
	 */
	private int mGap = 0;
	/**
	 * Filled by getPrinterStatus and read by the is... query methods, so those methods see the
	 * last successfully parsed reply.
	 */
	private BarPrintQuery printStatus = new BarPrintQuery();
	/**
	 * Width of one label as last passed to setLabelSize. Together with mGap it is the x step
	 * between columns; it stays 0 until setLabelSize runs.
	 */
	private int mLabelWidth;

	/**
	 * Printer-wide settings. Each method sends one command line prefixed with "! U1", except
	 * restoreDefaults, and the unsupported ones throw BarFunctionNoSupportException without
	 * writing anything.
	 */
	public class LabelConfigBPLC implements ILabelConfig {

		@Override
		public void restoreDefaults() throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			String cmd = new String("RECOVER-FACTORY\r\n");
			mConnect.write(cmd);
		}

		@Override
		public void deleteFile(String fileName)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			// A null name is rejected before anything is written. Any other string is passed
			// through unchanged, so deleteFile("A.FMT") sends "! U1 DEL A.FMT".
			if (fileName == null) {
				throw new IllegalArgumentException();
			}

			String cmd = String.format("! U1 DEL %s\r\n", fileName);

			mConnect.write(cmd);

		}

		@Override
		public void formatFlash() throws IOException, InterruptedException {
			// The *.* pattern makes a single DEL cover every file name instead of one name.
			String cmd = String.format("! U1 DEL *.*\r\n");
			mConnect.write(cmd);

		}

		@Override
		public void setClock(Calendar c) throws IOException,
				InterruptedException {
			// Calendar.MONTH counts from 0, hence the +1. The date goes out as month-day-year, and
			// no field is zero-padded, so 9:05:03 is sent as 9:5:3.
			String cmd = String.format("! U1\r\nSET-DATE %d-%d-%d\r\n"
					+ "! U1\r\nSET-TIME %d:%d:%d\r\n",
					c.get(Calendar.MONTH) + 1,
					c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR),
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					c.get(Calendar.SECOND));
			mConnect.write(cmd);

		}

		@Override
		public void setPrintSpeed(int speed) throws IOException,
				InterruptedException {
			// Values below 1 are raised to 1; there is no upper limit.
			if (speed < 1) {
				speed = 1;
			}

			String cmd = String.format("! U1 SPEED %d\r\n", speed);
			mConnect.write(cmd);
		}

		@Override
		public void setPrintDensity(int densityLevel) throws IOException,
				InterruptedException {
			int density;
			// Levels 1 to 29 map linearly through 10 * level - 100, so 1 gives -90, 10 gives 0 and
			// 15 gives 50. Level 30 or more is capped at 200, and 0 or less becomes -99.
			if (densityLevel >= 30) {
				density = 200;
			} else if (densityLevel <= 0) {
				density = -99;
			} else {
				density = 10 * densityLevel - 100;
			}

			String cmd = String.format("! U1 TONE %d\r\n", density);
			mConnect.write(cmd);

		}

		@Override
		public void setPaperMode(PaperMode mode) throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			String cmd;
			// WebSensing selects W and Continue selects N. Every other value, null included, falls
			// through to M.
			if (mode == PaperMode.WebSensing) {
				cmd = new String("! U1 MN W 0\r\n");
			} else if (mode == PaperMode.Continue) {
				cmd = new String("! U1 MN N 0\r\n");
			} else {
				cmd = new String("! U1 MN M 0\r\n");
			}

			mConnect.write(cmd);
		}

		@Override
		public void setLabelOffset(int offsetX, int offsetY)
				throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void setPrintMode(PrintMode mode, PrintMethod method)
				throws IOException, BarFunctionNoSupportException,
				InterruptedException {
			String cmd;
			// The mode letter is T for TearOff, P for PeelOff and R for Rewind. Any other value,
			// null included, becomes C.
			if (mode == PrintMode.TearOff) {
				cmd = new String("! U1 PRINT-MODE T N\r\n");
			} else if (mode == PrintMode.PeelOff) {
				cmd = new String("! U1 PRINT-MODE P N\r\n");
			} else if (mode == PrintMode.Rewind) {
				cmd = new String("! U1 PRINT-MODE R N\r\n");
			} else {
				cmd = new String("! U1 PRINT-MODE C N\r\n");
			}

			mConnect.write(cmd);

		}

		@Override
		public void setPrintDirection(PrinterDirection direction)
				throws IOException, BarFunctionNoSupportException,
				InterruptedException {

			String cmd;
			// Only Normal gives N; every other value, null included, sends I.
			if (direction == PrinterDirection.Normal) {
				cmd = new String("! U1 PRINT-ORIENT N\r\n");
			} else {
				cmd = new String("! U1 PRINT-ORIENT I\r\n");
			}

			mConnect.write(cmd);

		}

		@Override
		public void setReference(int x, int y) throws IOException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");

		}

		@Override
		public void setPrintMode(PrintMode mode, PrintMethod method,
				int DARKNESS) throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

	}

	/**
	 * Job-level actions. print closes the layout that LabelEditBPLC has been writing.
	 */
	public class LabelContolBPLC implements ILabelControl {

		@Override
		public void print(int quantity, int copies)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			String cmd;
			// Both branches send FORM before the print command. A copies value of 0 chooses
			// PRINT90 instead of PRINT.
			if (copies == 0) {
				cmd = new String("FORM\r\n");
				mConnect.write(cmd);
				cmd = new String("PRINT90\r\n");
				mConnect.write(cmd);
			} else {
				cmd = new String("FORM\r\n");
				mConnect.write(cmd);
				cmd = new String("PRINT\r\n");
				mConnect.write(cmd);
			}
		}

		@Override
		public void feedLabel() throws IOException, InterruptedException {
			// A single ASCII form-feed byte, written as raw bytes rather than as a command line.
			byte[] cmd = { 0x0c };
			mConnect.write(cmd);
		}

		@Override
		public void cut() throws IOException, InterruptedException {
			try {
				throw new BarFunctionNoSupportException("No Support");
			} catch (BarFunctionNoSupportException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void calibrate() throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			String cmd = new String("! U1 MEDIA-CALIBRATE\r\n");
			mConnect.write(cmd);
		}

		@Override
		public void reboot() throws IOException, BarFunctionNoSupportException,
				InterruptedException {
			String cmd = new String("! U1 do \"device.reset\" \"\"\r\n");
			mConnect.write(cmd);
		}

		@Override
		public void printSelfCheckingPaper() throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			// Sends the same command as PrintConfiguration.
			String cmd = new String("! U1 PRN-CONFIG-LIST\r\n");
			mConnect.write(cmd);
		}

		@Override
		public void selfCheck() throws IOException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void PrintConfiguration() throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			String cmd = new String("! U1 PRN-CONFIG-LIST\r\n");
			mConnect.write(cmd);
		}

	}

	/**
	 * Builds label content. Each drawing call writes its commands immediately instead of buffering
	 * them, so calls appear on the label in the order they are made. Most placement methods repeat
	 * for every column, moving x right by mGap + mLabelWidth each time.
	 */
	public class LabelEditBPLC implements ILabelEdit {

// 用与命令的第一部分
		public void bplclabelstart(int P1,int P2,int P3,int P4,int P5)	throws IOException, InterruptedException {
			// 命令准备
			String cmd;
			// 格式化命令
			cmd = String.format("! %d %d %d %d %d\r\n",P1,P2,P3,P4,P5);
			// 写入连接发送
			mConnect.write(cmd);
		}
		@Override
		public void setLabelSize(int labelWidth, int labelHeight)
				throws IOException, InterruptedException {
			// The total print width covers every column and the gaps between them, so setColumn
			// must be called before this. For example, 3 columns of 400 with a gap of 16 give 2 *
			// 16 + 3 * 400 = 1232.
			int width = (mColumn - 1) * mGap + mColumn * labelWidth;

			// Writes the job header "! 0 200 200 <height> 1" before the dot-unit, width and height
			// lines.
			bplclabelstart(0, 200, 200, labelHeight, 1);// 这里是命令部分

			mConnect.write(String.format("IN-DOTS\r\nPW %d\r\n", width));
			mConnect.write(String.format("PH %d\r\n", labelHeight));

			// The single-label width, not the total, is kept, because the column loops need the
			// step between labels.
			mLabelWidth = labelWidth;
		}

		@Override
		public void printText(int x, int y, String fontName, String str,
				Rotation rotate, int xMag, int yMag, int baseline)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			String cmd = null;
			if (fontName == null) {
				throw new IllegalArgumentException();
			}
			if (str == null) {
				throw new IllegalArgumentException();
			}

			// Names containing .TTF or .CSF use the scalable commands, which carry both xMag and
			// yMag. Other names use TEXT, which carries only yMag. The check is case-sensitive.
			if (fontName.contains((".TTF")) || fontName.contains(".CSF")) {
				if (rotate == Rotation.Rotation0) {
					cmd = String.format("SCALE-TEXT %s %d %d %d %d ", fontName,
							xMag, yMag, x, y);
				} else if (rotate == Rotation.Rotation90) {
					cmd = String.format("VSCALE-TEXT %s %d %d %d %d ", fontName,
							xMag, yMag, x, y);
				} else if (rotate == Rotation.Rotation180) {
					cmd = String.format("ROTATE 180\r\nSCALE-TEXT %s %d %d %d %d ", fontName,
							xMag, yMag, x, y);
				} else {
					cmd = String.format("ROTATE 270\r\nSCALE-TEXT %s %d %d %d %d ", fontName,
							xMag, yMag, x, y);
				}
			} else {
				if (rotate == Rotation.Rotation0) {
					cmd = String.format("TEXT %s %d %d %d ", fontName, yMag, x, y);
				} else if (rotate == Rotation.Rotation90) {
					cmd = String.format("TEXT90 %s %d %d %d ", fontName, yMag, x,
							y);
				} else if (rotate == Rotation.Rotation180) {
					cmd = String.format("TEXT180 %s %d %d %d ", fontName, yMag, x,
							y);
				} else {
					cmd = String.format("TEXT270 %s %d %d %d ", fontName, yMag, x,
							y);
				}
			}

			// The header ends with a space, so the text follows on the same command line. The text
			// is then closed by the CRLF written below. It goes through write(String), whereas the
			// multi-line methods encode their text to GB18030 themselves.
			mConnect.write(cmd);
			mConnect.write(str);
			cmd = new String("\r\n");
			mConnect.write(cmd);

		}

		@Override
		public void printText(int x, int y, String fontName, String str,
				Rotation rotate, int xMag, int yMag, int bBold,
				int bToBeCarvedOnFirstBackground)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			String cmd = null;
			if (fontName == null) {
				throw new IllegalArgumentException();
			}
			if (str == null) {
				throw new IllegalArgumentException();
			}

			// The reverse and bold switches are sent only when their flag equals exactly 1.
			if (bToBeCarvedOnFirstBackground == 1) {
				cmd = new String("SET-TEXT-REVERSE 1\r\n");
				mConnect.write(cmd);
			}

			if (bBold == 1) {
				cmd = new String("SETBOLD  1\r\n");
				mConnect.write(cmd);
			}

			if (fontName.contains((".TTF")) || fontName.contains(".CSF")) {

				if (rotate == Rotation.Rotation0) {
					cmd = String.format("SCALE-TEXT %s %d %d %d %d ", fontName,
							xMag, yMag, x, y);
				} else if (rotate == Rotation.Rotation90) {
					cmd = String.format("VSCALE-TEXT %s %d %d %d %d ", fontName,
							xMag, yMag, x, y);
				} else if (rotate == Rotation.Rotation180) {
					cmd = String.format("ROTATE 180\r\nSCALE-TEXT %s %d %d %d %d ", fontName,
							xMag, yMag, x, y);
				} else {
					cmd = String.format("ROTATE 270\r\nSCALE-TEXT %s %d %d %d %d ",fontName,xMag,yMag,x,y);
				}
			} else {
				if (rotate == Rotation.Rotation0) {
					cmd = String.format("TEXT %s %d %d %d ", fontName, yMag, x, y);
				} else if (rotate == Rotation.Rotation90) {
					cmd = String.format("TEXT90 %s %d %d %d ", fontName, yMag ,x, y);
				} else if (rotate == Rotation.Rotation180) {
					cmd = String.format("TEXT180 %s %d %d %d ", fontName, yMag, x,	y);
				} else {
					cmd = String.format("TEXT270 %s %d %d %d ", fontName, yMag, x,y);
				}
			}

			mConnect.write(cmd);
			mConnect.write(str);
			cmd = new String("\r\n");
			mConnect.write(cmd);
			// Both resets are always sent, even when the flags were not set, so no bold or reverse
			// state leaks into the next call.
			cmd = new String("SETBOLD  0\r\n");
			mConnect.write(cmd);

			cmd = new String("SET-TEXT-REVERSE  0\r\n");
			mConnect.write(cmd);
		}

		@Override
		public void textMulti(int x, int y, String str, int lineWidth,
				int fontType, boolean isBold, boolean inverseEnabled,
				int lineMargin) {
			StringBuffer cmd = new StringBuffer();
			int fontwidth = 0;
			int fontheight = 0;
			int fontcode = 0;
			int magnification = 0;

			if (inverseEnabled) {
				cmd.append(new String("SET-TEXT-REVERSE 1\r\n"));
			}

			if (isBold) {
				cmd.append(new String("SETBOLD  1\r\n"));
			}

			// Each fontType from 0 to 16 sets a full-width cell width, a line height, a font code
			// and a magnification. Any other value uses the fontType 0 settings.
			switch (fontType) {
			case 0:
				fontwidth = 16;
				fontheight = 16;
				fontcode = 0;
				magnification = 55;
				break;
			case 1:
				fontwidth = 20;
				fontheight = 20;
				fontcode = 0;
				magnification = 9;
				break;
			case 2:
				fontwidth = 24;
				fontheight = 24;
				fontcode = 0;
				magnification = 8;
				break;
			case 3:
				fontwidth = 32;
				fontheight = 32;
				fontcode = 3;
				magnification = 55;
				break;
			case 4:
				fontwidth = 48;
				fontheight = 48;
				fontcode = 3;
				magnification = 8;
				break;
			case 5:
				fontwidth = 64;
				fontheight = 64;
				fontcode = 6;
				magnification = 55;
				break;
			case 6:
				fontwidth = 72;
				fontheight = 72;
				fontcode = 6;
				magnification = 8;
				break;
			case 7:
				fontwidth = 96;
				fontheight = 96;
				fontcode = 8;
				magnification = 8;
				break;
			case 8:
				fontwidth = 32;
				fontheight = 16;
				fontcode = 1;
				magnification = 55;
				break;
			case 9:
				fontwidth = 48;
				fontheight = 24;
				fontcode = 2;
				magnification = 8;
				break;
			case 10:
				fontwidth = 64;
				fontheight = 32;
				fontcode = 4;
				magnification = 55;
				break;
			case 11:
				fontwidth = 72;
				fontheight = 48;
				fontcode = 5;
				magnification = 8;
				break;
			case 12:
				fontwidth = 16;
				fontheight = 32;
				fontcode = 2;
				magnification = 55;
				break;
			case 13:
				fontwidth = 24;
				fontheight = 48;
				fontcode = 1;
				magnification = 8;
				break;
			case 14:
				fontwidth = 32;
				fontheight = 64;
				fontcode = 5;
				magnification = 55;
				break;
			case 15:
				fontwidth = 48;
				fontheight = 72;
				fontcode = 4;
				magnification = 8;
				break;
			case 16:
				fontwidth = 72;
				fontheight = 96;
				fontcode = 7;
				magnification = 8;
				break;
			default:
				fontwidth = 16;
				fontheight = 16;
				fontcode = 0;
				magnification = 55;
				break;
			}

			char[] textBuffer = str.toCharArray();
			String substr = "";
			int width = 0;
			for (int i = 0; i < textBuffer.length; i++) {
				// Casting to byte and back preserves only characters 0 to 127, because byte is
				// signed. Those characters count as half a cell and every other character counts
				// as a full cell. A null str fails with a NullPointerException at toCharArray.
				if ((char) ((byte) textBuffer[i]) != textBuffer[i]) {
					width += fontwidth;
					// When the running width passes lineWidth, the text gathered so far becomes
					// one TEXT line. The character that overflowed then starts the next line,
					// lower by fontheight + lineMargin. With fontType 2 and lineWidth 100, ASCII
					// characters count 12 each: eight fit at 96, and the ninth makes 108 and
					// wraps.
					if (width > lineWidth) {
						cmd.append(String.format("TEXT %d %d %d %d %s\r\n",
								magnification, fontcode, x, y, substr));
						y += fontheight + lineMargin;
						substr = String.valueOf(textBuffer[i]);
						width = fontwidth;
					} else {
						substr += String.valueOf(textBuffer[i]);
					}
				} else {
					width += fontwidth / 2;
					if (width > lineWidth) {
						cmd.append(String.format("TEXT %d %d %d %d %s\r\n",
								magnification, fontcode, x, y, substr));
						y += fontheight + lineMargin;
						substr = String.valueOf(textBuffer[i]);
						width = fontwidth / 2;
					} else {
						substr += String.valueOf(textBuffer[i]);
					}
				}
			}

			// Whatever remains after the loop becomes the last line at the current y.
			if (!substr.equals("")) {
				cmd.append(String.format("TEXT %d %d %d %d %s\r\n",
						magnification, fontcode, x, y, substr));
			}

			cmd.append(new String("SETBOLD  0\r\n"));
			cmd.append(new String("SET-TEXT-REVERSE 0\r\n"));

			// The whole block is encoded as GB18030 and sent in one write, so non-ASCII text
			// reaches the printer in that encoding.
			String rtn = new String(cmd);
			byte[] palyload;
			try {
				palyload = rtn.getBytes("GB18030");
				mConnect.write(palyload);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}


		@Override
		public void printBarcode1D(int x, int y, BarCodeType codeType,
				Rotation rotate, byte[] content, int height,
				HRIPosition hriPosition, int xMag, int yMag)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {

			String cmd = null;
			String codeStyle = null;
			if (content == null) {
				throw new IllegalArgumentException();
			}

			// Any barcode type not listed here leaves codeStyle null.
			switch (codeType) {
			case Code39:
				codeStyle = new String("39");
				break;
			case Code93:
				codeStyle = new String("93");
				break;
			case Code128:
				codeStyle = new String("128");
				break;
			case UPCA:
				codeStyle = new String("UPCA");
				break;
			case UPCE:
				codeStyle = new String("UPCE");
				break;
			case CodeEAN13:
				codeStyle = new String("EAN13");
				break;
			case CodeEAN8:
				codeStyle = new String("EAN8");
				break;
			case CODABAR:
				codeStyle = new String("CODABAR");
				break;
			case ITF25:
				codeStyle = new String("I2OF5C");
				break;
			default:
				break;

			}

			int VBARCODE_WRATIO = 0;

			// The ratio is yMag * 10 / xMag in integer arithmetic, so xMag 0 throws
			// ArithmeticException. Exact values 15, 20, 25, 30 and 35 become 0 through 4 by value
			// / 5 - 3; for example, xMag 2 and yMag 5 give 25, which becomes 2. Other values from
			// 20 to 30 pass unchanged, and anything below 20 or above 30 becomes 0.
			VBARCODE_WRATIO = (yMag) * 10 / xMag;
			if (VBARCODE_WRATIO == 15 || VBARCODE_WRATIO == 20
					|| VBARCODE_WRATIO == 25 || VBARCODE_WRATIO == 30
					|| VBARCODE_WRATIO == 35) {
				VBARCODE_WRATIO = (VBARCODE_WRATIO / 5) - 3;
			} else if (VBARCODE_WRATIO < 20 || VBARCODE_WRATIO > 30) {
				VBARCODE_WRATIO = 0;
			}

			// With x = 10, a gap of 16 and a label width of 400, the columns start at 10, 426 and
			// 842.
			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x += mGap + mLabelWidth;
				}

				// None turns the human-readable line off, and AlignCenter sends a fixed BT
				// setting. Any other position throws on the first pass, before anything has been
				// written.
				if (hriPosition == HRIPosition.None) {
					cmd = new String("BT OFF\r\n");
					mConnect.write(cmd);
				} else if (hriPosition == HRIPosition.AlignCenter) {
					cmd = new String("BT 7 0 5\r\n");
					mConnect.write(cmd);
				} else {
					throw new BarFunctionNoSupportException("No Support");

				}

				if (rotate == Rotation.Rotation0) {
					cmd = String.format("BARCODE %s %d %d %d %d %d ",
							codeStyle, xMag, VBARCODE_WRATIO, height, x, y);
					mConnect.write(cmd);
				} else if (rotate == Rotation.Rotation90) {
					cmd = String.format("VBARCODE %s %d %d %d %d %d ",
							codeStyle, xMag, VBARCODE_WRATIO, height, x, y);
					mConnect.write(cmd);
				}

				// The content bytes follow the header on the same line and are ended by CRLF.
				mConnect.write(content);
				cmd = new String("\r\n");
				mConnect.write(cmd);

			}

		}

		@Override
		public void printBarcodeDataMatrix(int x, int y, Rotation rotate,
				String content, int heightMul, int row, int col)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void printBarcodeMaxiCode(int x, int y, String content, int mode)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");

		}

		@Override
		public void printBarcodePDF417(int x, int y, Rotation rotate,
				String content, int level, int xMag, int yMag, int row, int col)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			String cmd = null;
			if (content == null) {
				throw new IllegalArgumentException();
			}
			// Only Rotation0 and Rotation90 write a symbol; any other rotation sends nothing for
			// that column.
			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x += mGap + mLabelWidth;
				}

				if (rotate == Rotation.Rotation0) {
					// Sends x, y, the XD and YD module sizes, the C column count and the S
					// security level. The content lines follow and ENDPDF closes the block.
					cmd = String.format("B PDF-417 %d %d XD %d YD %d C %d S %d\r\n" , x,y,xMag,yMag,col,level);
					mConnect.write(cmd);
					mConnect.write(content);

					cmd = new String("\r\nENDPDF\r\n");
					mConnect.write(cmd);
				} else if (rotate == Rotation.Rotation90) {
					cmd = String.format("VB PDF-417 %d %d XD %d YD %d C %d S %d\r\n" , x,y,xMag,yMag,col,level);
					mConnect.write(cmd);
					mConnect.write(content);

					cmd = new String("\r\nENDPDF\r\n");
					mConnect.write(cmd);
				}
			}
		}

		@Override
		public void printBarcodeQR(int x, int y, Rotation rotate, String content,
				String errorLevel, int heightMul, int model)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			String cmd = null;
			if (content == null) {
				throw new IllegalArgumentException();
			}
			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x += mGap + mLabelWidth;
				}

				if (rotate == Rotation.Rotation0) {
					// The header line ends with the error level followed by "A,", and the content
					// follows directly. For example, level "M", model 2 and heightMul 6 at (10,
					// 20) give "B QR 10 20 M 2 U 6", a line break, then "MA," and the content.
					cmd = String.format("B QR %d %d M %d U %d\r\n%sA,", x, y,
							model, heightMul, errorLevel);

					mConnect.write(cmd);
					mConnect.write(content);
					cmd = new String("\r\nENDQR\r\n");
					mConnect.write(cmd);
				} else if (rotate == Rotation.Rotation90) {
					cmd = String.format("VB QR %d %d M %d U %d\r\n%sA,", x, y,
							model, heightMul, errorLevel);
					mConnect.write(cmd);
					mConnect.write(content);
					
					cmd = new String("\r\nENDQR\r\n");
					mConnect.write(cmd);
				} else {
					// Any other rotation throws on the first pass, before any QR command has been
					// written.
					throw new IllegalArgumentException();
				}

			}

		}

		@Override
		public void printStoredImage(int x, int y, String fileName)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			String cmd = null;
			if (fileName == null) {
				throw new IllegalArgumentException();
			}
			// ".PCX" must appear after the first character, case-sensitively, so "LOGO.PCX" passes
			// while ".PCX" or "logo.pcx" is rejected.
			if (fileName.indexOf(".PCX") <= 0) {
				throw new IllegalArgumentException();
			}

			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x += mGap + mLabelWidth;
				}
				cmd = String.format("PCX %d %d !<%s\r\n", x, y, fileName);
				mConnect.write(cmd);
			}

		}

		@Override
		public void printImage(int x, int y, String fileName)
				throws FileNotFoundException, IOException, InterruptedException {
			// The stream is closed in finally even if decoding throws. A file that BitmapFactory
			// cannot decode yields null, which is turned into IllegalArgumentException.
			FileInputStream instream = new FileInputStream(fileName);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(instream);
			} finally {
				instream.close();
			}
			if (bitmap == null) {
				throw new IllegalArgumentException();
			}
			printImage(x, y, bitmap);
		}

		@Override
		public void printImage(int x, int y, Bitmap bitmap)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			if (bitmap == null) {
				throw new IllegalArgumentException();
			}

			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			// Each row is padded to a whole number of 32-bit words and expressed in bytes. A width
			// of 100 gives (131 / 32) * 32 = 128 bits, which is 16 bytes per row.
			int bitmapByteLength = (((bitmapWidth + 31) / 32 * 32) / 8);
			int streamLength = bitmapByteLength * bitmapHeight;
			byte stream[] = new byte[streamLength];
			Arrays.fill(stream, (byte) 0x00);
			// Every packed byte becomes two output bytes, so this buffer is twice the packed size.
			byte[] streamTrans = new byte[streamLength * 2];
			byte const_data[] = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
					0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };

			GRFCompress trans = new GRFCompress();
			// GRFCompress packs the bitmap into one bit per pixel in stream. A negative result is
			// reported as IllegalArgumentException.
			if (trans.ImageFormatConvert(bitmap, stream) < 0) {
				throw new IllegalArgumentException();
			}

			// 反色
			for (int i = 0; i < stream.length; i++) {
				// XOR with all ones flips every bit of each byte, padding bits included, which is
				// why the padding is cleared afterwards.
				stream[i] = (byte) (stream[i] ^ 0xffffffff);
			}

			// clear the padding bits beyond the bitmap width in every row
			int[] mask1 = { 0x80, 0x40, 0x20, 0x10, 0x8, 0x4, 0x2, 0x1 };
			// Each entry clears one bit, most significant first, so mask_opt[i & 7] clears bit i
			// of its byte. For a width of 100, bit 100 lies in byte 12 at position 4, and 0xF7
			// clears it. Bits 100 to 127 of each 16-byte row end up 0.
			int[] mask_opt = { 0x7F, 0xBF, 0xDF, 0xEF, 0xF7, 0xFB, 0xFD, 0xFE };
			for (int l = 0; l < bitmapHeight; l++) {
				int i = bitmapWidth;
				while (i < (bitmapByteLength * 8)) {
					stream[(l * bitmapByteLength) + (i / 8)] &= mask_opt[i & 7];
					i += 1;
				}
			}

			// 上下颠倒
			byte[] image_lineBuffer;
			// Row l is swapped with row height - l - 1 through a one-row buffer. With an odd
			// height, the middle row stays in place.
			for (int l = 0; l < (bitmapHeight / 2); l++) {
				image_lineBuffer = new byte[bitmapByteLength];
				System.arraycopy(stream, (bitmapHeight - l - 1)
						* bitmapByteLength, image_lineBuffer, 0,
						bitmapByteLength);
				System.arraycopy(stream, l * bitmapByteLength, stream,
						(bitmapHeight - l - 1) * bitmapByteLength,
						bitmapByteLength);
				System.arraycopy(image_lineBuffer, 0, stream, l
						* bitmapByteLength, bitmapByteLength);
			}

			// 转换为ASCII
			int j = 0;
			for (int i = 0; i < stream.length; i++) {
				j = i * 2;
				// The high four bits index const_data first and the low four bits second. A byte
				// 0xA5 therefore becomes const_data[10] followed by const_data[5].
				streamTrans[j + 0] = const_data[(byte) ((stream[i] & 0xf0) >> 4)];
				streamTrans[j + 1] = const_data[(byte) (stream[i] & 0x0f)];
			}

			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x += mGap + mLabelWidth;
				}

				// EG takes the bytes per row, the row count and the position. The same converted
				// data is resent unchanged for each column.
				String cmd = String.format("EG %d %d %d %d ", bitmapByteLength,
						bitmapHeight, x, y);
				mConnect.write(cmd);
				mConnect.write(streamTrans);
				cmd = new String("\r\n");
				mConnect.write(cmd);
				Log.i("write", String.format("Data Length is %d",
						streamTrans.length));

			}

		}

		@Override
		public void printLine(int x1, int y1, int x2, int y2, int thinkness)
				throws IOException, InterruptedException {
			String cmd = null;
			// Both x endpoints move together, so the line keeps its length and slope in every
			// column.
			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x1 += mGap + mLabelWidth;
					x2 += mGap + mLabelWidth;
				}

				cmd = String.format("LINE %d %d %d %d %d\r\n", x1, y1, x2, y2,
						thinkness);
				mConnect.write(cmd);
			}

		}

		@Override
		// 这个是画矩形的函数
		public void printRectangle(int x, int y, int width, int height,
				int thinkness) throws IOException, InterruptedException {
			String cmd = null;
			int bottomRightX;
			int bottomRightY;

			// The bottom edge does not depend on the column, so it is computed once. The right
			// edge follows the shifted x, so x = 10, y = 20, width 100 and height 50 give BOX 10
			// 20 110 70.
			bottomRightY = y + height;

			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x += mGap + mLabelWidth;
				}

				bottomRightX = x + width;

				cmd = String.format("BOX %d %d %d %d %d\r\n", x, y,
						bottomRightX, bottomRightY, thinkness);
				mConnect.write(cmd);
			}

		}

		@Override
		public void printTriangle(int x1, int y1, int x2, int y2, int x3,
				int y3, int thinkness) throws IOException, InterruptedException {
			// Each edge goes through printLine, which repeats for every column, so a triangle
			// across 2 columns writes 6 LINE commands.
			printLine(x1, y1, x2, y2, thinkness);
			printLine(x1, y1, x3, y3, thinkness);
			printLine(x2, y2, x3, y3, thinkness);
		}

		@Override
		public void printEllipse(int x, int y, int r1, int r2, int thinkness)
				throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Surport");
		}

		@Override
		public void setColumn(int column, int space) throws IOException {
			// Only the fields are stored and nothing is sent. setLabelSize must run afterwards for
			// the print width to include the new columns.
			mColumn = column;
			mGap = space;

		}

		@Override
		public void setMeasuringUnit(PrnUnit Unit) throws IOException {
			mUnit = Unit;
		}

		@Override
		public void clearPrintBuffer() throws IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public int getColumn() {
			return mColumn;
		}

		@Override
		public int getGap() {
			return mGap;
		}

		@Override
		public int getLabelWidth() {
			return mLabelWidth;
		}

		@Override
		public void selectPrinterCodepage(int codepage) throws IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public int setEnglishFont(String fontName, int fontWidth)
				throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void printWaterMark(int x, int y, String fontname, int skew,
				String watermark, int angle, int magnify, int isUnderLabel)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			StringBuffer cmd = new StringBuffer();

			// Builds the whole watermark block and sends it in one write. Bold and magnification
			// are reset at the end. Unlike the other drawing methods, it is not repeated per
			// column.
			cmd.append(String.format("BACKGROUND %d\r\n", isUnderLabel));

			cmd.append(new String("SETBOLD  1\r\n"));

			cmd.append(String.format("SETMAG %d %d\r\n", angle, magnify));

			cmd.append(String.format("BKT %s %d %d %d %s\r\n", fontname, skew,
					x, y, watermark));

			cmd.append(new String("SETBOLD  0\r\n"));

			cmd.append(new String("SETMAG 0 0\r\n"));

			mConnect.write(cmd.toString());

		}

		@Override
		public void textMulti(int x, int y, String str, int lineWidth,
				int lineHeight, int fontType, boolean isBold,
				boolean inverseEnabled, int lineMargin)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			StringBuffer cmd = new StringBuffer();
			int fontwidth = 0;
			int fontheight = 0;
			int fontcode = 0;
			int magnification = 0;
			// Here yMag holds a y coordinate, not a magnification.
			int yMag;

			if (inverseEnabled) {
				cmd.append(new String("SET-TEXT-REVERSE 1\r\n"));
			}

			if (isBold) {
				cmd.append(new String("SETBOLD  1\r\n"));
			}

			switch (fontType) {
			case 0:
				fontwidth = 16;
				fontheight = 16;
				fontcode = 0;
				magnification = 55;
				break;
			case 1:
				fontwidth = 20;
				fontheight = 20;
				fontcode = 0;
				magnification = 9;
				break;
			case 2:
				fontwidth = 24;
				fontheight = 24;
				fontcode = 0;
				magnification = 8;
				break;
			case 3:
				fontwidth = 32;
				fontheight = 32;
				fontcode = 3;
				magnification = 55;
				break;
			case 4:
				fontwidth = 48;
				fontheight = 48;
				fontcode = 3;
				magnification = 8;
				break;
			case 5:
				fontwidth = 64;
				fontheight = 64;
				fontcode = 6;
				magnification = 55;
				break;
			case 6:
				fontwidth = 72;
				fontheight = 72;
				fontcode = 6;
				magnification = 8;
				break;
			case 7:
				fontwidth = 96;
				fontheight = 96;
				fontcode = 8;
				magnification = 8;
				break;
			case 8:
				fontwidth = 32;
				fontheight = 16;
				fontcode = 1;
				magnification = 55;
				break;
			case 9:
				fontwidth = 48;
				fontheight = 24;
				fontcode = 2;
				magnification = 8;
				break;
			case 10:
				fontwidth = 64;
				fontheight = 32;
				fontcode = 4;
				magnification = 55;
				break;
			case 11:
				fontwidth = 72;
				fontheight = 48;
				fontcode = 5;
				magnification = 8;
				break;
			case 12:
				fontwidth = 16;
				fontheight = 32;
				fontcode = 2;
				magnification = 55;
				break;
			case 13:
				fontwidth = 24;
				fontheight = 48;
				fontcode = 1;
				magnification = 8;
				break;
			case 14:
				fontwidth = 32;
				fontheight = 64;
				fontcode = 5;
				magnification = 55;
				break;
			case 15:
				fontwidth = 48;
				fontheight = 72;
				fontcode = 4;
				magnification = 8;
				break;
			case 16:
				fontwidth = 72;
				fontheight = 96;
				fontcode = 7;
				magnification = 8;
				break;
			default:
				fontwidth = 16;
				fontheight = 16;
				fontcode = 0;
				magnification = 55;
				break;
			}

			char[] textBuffer = str.toCharArray();
			String substr = "";
			int width = 0;

			yMag = y;// y of the current line
			for (int i = 0; i < textBuffer.length; i++) {
				if ((char) ((byte) textBuffer[i]) != textBuffer[i]) {
					width += fontwidth;
					if (width > lineWidth) {
						// A font taller than lineHeight stops at the first wrap, before any line
						// has been written.
						if (fontheight > lineHeight) {
							break;
						}

						cmd.append(String.format("TEXT %d %d %d %d %s\r\n",
								magnification, fontcode, x, yMag, substr));
						yMag += fontheight + lineMargin;
						// After a line is written, wrapping stops once the next line's offset from
						// the starting y exceeds lineHeight.
						if ((yMag - y) > lineHeight) {
							break;
						}

						substr = String.valueOf(textBuffer[i]);
						width = fontwidth;
					} else {
						substr += String.valueOf(textBuffer[i]);
					}
				} else {
					width += fontwidth / 2;
					if (width > lineWidth) {
						if (fontheight > lineHeight) {
							break;
						}

						cmd.append(String.format("TEXT %d %d %d %d %s\r\n",
								magnification, fontcode, x, yMag, substr));
						yMag += fontheight + lineMargin;
						if ((yMag - y) > lineHeight) {
							break;
						}

						substr = String.valueOf(textBuffer[i]);
						width = fontwidth / 2;
					} else {
						substr += String.valueOf(textBuffer[i]);
					}
				}
			}

			if (!substr.equals("")) {
				// The last line is written only if both its offset and the font height are
				// strictly below lineHeight. With fontType 0, lineMargin 4 and lineHeight 40,
				// lines go at y and y + 20. The pending third line sits at offset 40, which is not
				// below 40, so it is dropped.
				if (((yMag - y) < lineHeight) && (fontheight < lineHeight)) {
					cmd.append(String.format("TEXT %d %d %d %d %s\r\n",
							magnification, fontcode, x, yMag, substr));
				}
			}

			cmd.append(new String("SETBOLD  0\r\n"));

			cmd.append(new String("SET-TEXT-REVERSE 0\r\n"));

			String rtn = new String(cmd);
			byte[] palyload;
			try {
				// Socket timeouts, other I/O errors and interrupts are logged and then rethrown to
				// the caller.
				palyload = rtn.getBytes("GB18030");
				mConnect.write(palyload);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				throw e;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
		}

		@Override
		public void setTextArea(int x1, int y1, int x2, int y2, Area areaType,
				int fontType, String str, int boldEnbled,
				int inverseEnabled) throws IllegalArgumentException, IOException,
				InterruptedException {
			// Places one unwrapped line inside the box (x1, y1)-(x2, y2). The line's width is
			// measured with the same half-cell and full-cell rule as textMulti.
			int areaWidth = x2 - x1;
			int areaHeight = y2 - y1;
			int fontwidth = 0;
			int fontheight = 0;
			int fontcode = 0;
			int magnification = 0;
			StringBuffer cmd = new StringBuffer();

			if (inverseEnabled == 1) {
				cmd.append(new String("SET-TEXT-REVERSE 1\r\n"));
			}

			if (boldEnbled == 1) {
				cmd.append(new String("SETBOLD  1\r\n"));
			}

			switch (fontType) {
			case 0:
				fontwidth = 16;
				fontheight = 16;
				fontcode = 0;
				magnification = 55;
				break;
			case 1:
				fontwidth = 20;
				fontheight = 20;
				fontcode = 0;
				magnification = 9;
				break;
			case 2:
				fontwidth = 24;
				fontheight = 24;
				fontcode = 0;
				magnification = 8;
				break;
			case 3:
				fontwidth = 32;
				fontheight = 32;
				fontcode = 3;
				magnification = 55;
				break;
			case 4:
				fontwidth = 48;
				fontheight = 48;
				fontcode = 3;
				magnification = 8;
				break;
			case 5:
				fontwidth = 64;
				fontheight = 64;
				fontcode = 6;
				magnification = 55;
				break;
			case 6:
				fontwidth = 72;
				fontheight = 72;
				fontcode = 6;
				magnification = 8;
				break;
			case 7:
				fontwidth = 96;
				fontheight = 96;
				fontcode = 8;
				magnification = 8;
				break;
			case 8:
				fontwidth = 32;
				fontheight = 16;
				fontcode = 1;
				magnification = 55;
				break;
			case 9:
				fontwidth = 48;
				fontheight = 24;
				fontcode = 2;
				magnification = 8;
				break;
			case 10:
				fontwidth = 64;
				fontheight = 32;
				fontcode = 4;
				magnification = 55;
				break;
			case 11:
				fontwidth = 72;
				fontheight = 48;
				fontcode = 5;
				magnification = 8;
				break;
			case 12:
				fontwidth = 16;
				fontheight = 32;
				fontcode = 2;
				magnification = 55;
				break;
			case 13:
				fontwidth = 24;
				fontheight = 48;
				fontcode = 1;
				magnification = 8;
				break;
			case 14:
				fontwidth = 32;
				fontheight = 64;
				fontcode = 5;
				magnification = 55;
				break;
			case 15:
				fontwidth = 48;
				fontheight = 72;
				fontcode = 4;
				magnification = 8;
				break;
			case 16:
				fontwidth = 72;
				fontheight = 96;
				fontcode = 7;
				magnification = 8;
				break;
			default:
				fontwidth = 16;
				fontheight = 16;
				fontcode = 0;
				magnification = 55;
				break;
			}

			int width = 0;
			char[] textBuffer = str.toCharArray();
			for (int i = 0; i < textBuffer.length; i++) {
				if ((char) ((byte) textBuffer[i]) != textBuffer[i]) {
					width += fontwidth;
				} else {
					width += fontwidth / 2;
				}
			}

			int ox = 0;
			int oy = 0;
			// Left and Right use fixed insets of 2 horizontally and 3 from the top. Middle centres
			// on both axes: a 200 by 60 box with the 48-wide "ABCD" in fontType 2 gives ox = x1 +
			// 76 and oy = y1 + 18. Other values leave the origin at 0, 0, and a null areaType
			// throws NullPointerException at the switch.
			switch (areaType) {
			case Left:
				ox = x1 + 2;
				oy = y1 + 3;
				break;
			case Middle:
				ox = x1 + (areaWidth - width) / 2;
				oy = y1 + (areaHeight - fontheight) / 2;
				break;
			case Right:
				ox = x1 + (areaWidth - width - 2);
				oy = y1 + 3;
				break;
			default:
				break;

			}

			cmd.append(String.format("TEXT %d %d %d %d %s\r\n", magnification,
					fontcode, ox, oy, str));
			cmd.append(new String("SETBOLD  0\r\n"));

			cmd.append(new String("SET-TEXT-REVERSE 0\r\n"));

			// An empty line follows the reset commands.
			cmd.append(new String("\r\n"));

			String rtn = new String(cmd);
			byte[] palyload;
			try {
				palyload = rtn.getBytes("GB18030");
				mConnect.write(palyload);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				throw e;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}

		}

		@Override
		public void setMultiArea(int x1, int y1, int x2, int y2, Area areaType,
				String str, int lineWidth, int lineHeight, int fontType,
				boolean isBold, boolean inverseEnabled, int lineMargin)
				throws IllegalArgumentException, IOException,
				InterruptedException {		
			int areaWidth = x2 - x1;
			int areaHeight = y2 - y1;
			// charBreadth is the full-cell advance, so ASCII characters count half of it.
			int charBreadth = 0;
			int fontHeight = 16;

			int x, y, y_start;

			int fontcode = 8;
			int mag = 55;

			StringBuffer cmd = new StringBuffer();

			if (inverseEnabled) {
				cmd.append(new String("SET-TEXT-REVERSE 1\r\n"));

			}
			if (isBold) {
				cmd.append(new String("SETBOLD  1\r\n"));

			}
			switch (fontType) {
			case 0:
				fontHeight = 16;
				charBreadth = 16;
				fontcode = 0;
				mag = 55;
				break;
			case 1:
				fontHeight = 20;
				charBreadth = 20;
				fontcode = 0;
				mag = 9;
				break;
			case 2:
				fontHeight = 24;
				charBreadth = 24;
				fontcode = 0;
				mag = 8;
				break;
			case 3:
				fontHeight = 32;
				charBreadth = 32;
				fontcode = 3;
				mag = 55;
				break;
			case 4:
				fontHeight = 48;
				charBreadth = 48;
				fontcode = 3;
				mag = 8;
				break;
			case 5:
				fontHeight = 64;
				charBreadth = 64;
				fontcode = 6;
				mag = 55;
				break;
			case 6:
				fontHeight = 72;
				charBreadth = 72;
				fontcode = 6;
				mag = 8;
				break;
			case 7:
				fontHeight = 96;
				charBreadth = 96;
				fontcode = 8;
				mag = 8;
				break;
			case 8:
				fontHeight = 16;
				charBreadth = 32;
				fontcode = 1;
				mag = 55;
				break;
			case 9:
				fontHeight = 24;
				charBreadth = 48;
				fontcode = 2;
				mag = 8;
				break;
			case 10:
				fontHeight = 32;
				charBreadth = 64;
				fontcode = 4;
				mag = 55;
				break;
			case 11:
				fontHeight = 48;
				charBreadth = 72;
				fontcode = 5;
				mag = 8;
				break;
			case 12:
				fontHeight = 32;
				charBreadth = 16;
				fontcode = 2;
				mag = 55;
				break;
			case 13:
				fontHeight = 48;
				charBreadth = 24;
				fontcode = 1;
				mag = 8;
				break;
			case 14:
				fontHeight = 64;
				charBreadth = 32;
				fontcode = 5;
				mag = 55;
				break;
			case 15:
				fontHeight = 72;
				charBreadth = 48;
				fontcode = 4;
				mag = 8;
				break;
			case 16:
				fontHeight = 96;
				charBreadth = 72;
				fontcode = 7;
				mag = 8;
				break;
			default:
				fontHeight = 16;
				charBreadth = 16;
				fontcode = 0;
				mag = 55;
				break;
			}
			char[] textBuffer = str.toCharArray();
			String substr = "";
			y_start = 0;
			int width = 0;
			// first pass: measure the width of the last line and the total height
			for (int i = 0; i < textBuffer.length; i++) {

				// Only measures, writing nothing. y_start adds one line advance per wrap, and
				// width ends as the width of the last partial line. Both feed the Middle placement
				// below.
				if ((char) ((byte) textBuffer[i]) != textBuffer[i]) {
					width += charBreadth;

					if (width > lineWidth) {
						if (fontHeight > lineHeight) {
							break;
						}
						y_start += fontHeight + lineMargin;
						if (y_start > lineHeight) {
							break;
						}
						substr = String.valueOf(textBuffer[i]);
						width = charBreadth;
					} else {
						substr += String.valueOf(textBuffer[i]);
					}
				} else {
					width += charBreadth / 2;
					if (width > lineWidth) {
						if (fontHeight > lineHeight) {
							break;
						}
						y_start += fontHeight + lineMargin;
						if (y_start > lineHeight) {
							break;
						}
						substr = String.valueOf(textBuffer[i]);
						width = charBreadth / 2;
					} else {
						substr += String.valueOf(textBuffer[i]);
					}
				}
			}
			// This first position is used directly only when no wrap happens. Each wrap in the
			// second pass recomputes x from the width of the line being written.
			switch (areaType) {
			case Left:
				x = x1 + 2;
				y = y1 + 3;
				break;
			case Middle:

				x = x1 + (areaWidth - width) / 2;
				y = y1 + (areaHeight - y_start) / 2;
				break;
			case Right:
				x = x1 + (areaWidth - width - 2);
				y = y1 + 3;
				break;
			default:
				x = y = 0;
				break;
			}
			int yFirst = y;
			int nextY = 0;
			substr = "";
			width = 0;
			// second pass: emit one TEXT command per line
			for (int i = 0; i < textBuffer.length; i++) {

				// The same ASCII test as above, with the half-cell branch placed first.
				if ((char) ((byte) textBuffer[i]) == textBuffer[i]) {
					width += charBreadth / 2;
					if (width > lineWidth) {
						if (fontHeight > lineHeight) {
							break;
						}
						// The width before the overflowing character is the width of the finished
						// line. Middle and Right therefore centre or right-align each line on its
						// own.
						int lineLength = width - charBreadth / 2;
						switch (areaType) {
						case Left:
							x = x1 + 2;
							y = y1 + 3;
							break;
						case Middle:
							x = x1 + (areaWidth - lineLength) / 2;
							y = y1 + (areaHeight - y_start) / 2;
							break;
						case Right:
							x = x1 + (areaWidth - lineLength - 2);
							y = y1 + 3;
							break;
						default:
							break;
						}
						// Once a line has been written, nextY is positive, and the following lines
						// go below it instead of back at the block start.
						if (nextY > 0) {
							y = nextY;
						}
						cmd.append(String.format("TEXT %d %d %d %d %s\r\n",
								mag, fontcode, x, y, substr));
						nextY = y + fontHeight + lineMargin;
						// Stops once the start of the next line lies more than lineHeight below
						// the first line.
						if (nextY - yFirst > lineHeight) {
							break;
						}
						substr = String.valueOf(textBuffer[i]);
						width = charBreadth / 2;
					} else {
						substr += String.valueOf(textBuffer[i]);
					}
				} else {
					width += charBreadth;

					if (width > lineWidth) {
						if (fontHeight > lineHeight) {
							break;
						}
						int lineLength = width - charBreadth;
						switch (areaType) {
						case Left:
							x = x1 + 2;
							y = y1 + 3;
							break;
						case Middle:
							x = x1 + (areaWidth - lineLength) / 2;
							y = y1 + (areaHeight - y_start) / 2;
							break;
						case Right:
							x = x1 + (areaWidth - lineLength - 2);
							y = y1 + 3;
							break;
						default:
							break;
						}
						if (nextY > 0) {
							y = nextY;
						}
						cmd.append(String.format("TEXT %d %d %d %d %s\r\n",
								mag, fontcode, x, y, substr));
						nextY = y + fontHeight + lineMargin;
						if (nextY - yFirst > lineHeight) {
							break;
						}
						substr = String.valueOf(textBuffer[i]);
						width = charBreadth;
					} else {
						substr += String.valueOf(textBuffer[i]);
					}
				}
			}
			if (!substr.equals("")) {
				if ((nextY - yFirst < lineHeight) && (fontHeight < lineHeight)) {
					// After at least one line, y moves down one advance so the remainder goes
					// below the last line written.
					if (nextY > 0) {
						y += fontHeight + lineMargin;
					}
					cmd.append(String.format("TEXT %d %d %d %d %s\r\n", mag,
							fontcode, x, y, substr));
				}
			}
			cmd.append(new String("SETBOLD  0\r\n"));

			cmd.append(new String("SET-TEXT-REVERSE 0\r\n"));
			String rtn = new String(cmd);
			byte[] palyload;
			try {
				palyload = rtn.getBytes("GB18030");
				mConnect.write(palyload);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				throw e;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
		}

		@Override
		public void setBarcode1DArea(int x1, int y1, int x2, int y2,
				Area areaType, BarCodeType codeType, Rotation rotate,
				String str, int height, HRIPosition hriPosition, int xMag,
				int yMag) throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			String cmd = null;
			int areaWidth = x2 - x1;

			if (str == null) {
				throw new IllegalArgumentException();
			}

			StringBuilder data = new StringBuilder();
			char[] textBuffer = str.toCharArray();
			int digitCount = 0, otherCount = 0, dataLength = 0, length = 0;

			String codeStyle = null;
			switch (codeType) {
			case Code39:
				codeStyle = new String("39");
				break;
			case Code93:
				codeStyle = new String("93");
				break;
			case Code128:
				codeStyle = new String("128");
				// estimate the printed width of the Code128 symbol
				for (int i = 0; i < textBuffer.length; i++) {
					// Counts characters 0x30 to 0x39, the ASCII digits. When a non-digit ends a
					// run of digits, the length estimate is rebuilt from the whole text length,
					// with the run reducing it by run / 2 - 1.
					int ch = Integer.valueOf(textBuffer[i]);
					if (ch > 0x2f && ch < 0x3a) {
						digitCount++;
					} else {
						otherCount++;
						if (digitCount > 0) {
							dataLength = textBuffer.length - ((digitCount / 2) - 1);
							digitCount = 0;
						}
					}
				}

				// The counts add up to the text length only if no digit run was reset. For
				// all-digit "123456", dataLength = 6 - (3 - 1) = 4, plus 3 gives 7. With xMag 1
				// the estimated width is (7 * 11 + 2) * 2 = 158.
				if ((digitCount + otherCount) == textBuffer.length) {
					dataLength = textBuffer.length - ((digitCount / 2) - 1);
				}

				dataLength += 3;

				length = ((dataLength * 11) + 2) * (xMag + 1);
				break;
			case UPCA:
				codeStyle = new String("UPCA");
				break;
			case UPCE:
				codeStyle = new String("UPCE");
				break;
			case CodeEAN13:
				codeStyle = new String("EAN13");
				break;
			case CodeEAN8:
				codeStyle = new String("EAN8");
				break;
			case CODABAR:
				codeStyle = new String("CODABAR");
				break;
			case ITF25:
				codeStyle = new String("I2OF5C");
				break;
			default:
				break;
			}

			int ox = 0, oy = 0;
			// For every type except Code128, length stays 0. Middle then puts the left edge at the
			// area's centre, and Right puts it 5 inside x2. Every case uses a 5 offset from the
			// top.
			switch (areaType) {
			case Left:
				ox = x1 + 5;
				oy = y1 + 5;
				break;
			case Middle:
				ox = x1 + (areaWidth - length) / 2;
				oy = y1 + 5;
				break;
			case Right:
				ox = x1 + (areaWidth - length - 5);
				oy = y1 + 5;
				break;
			default:
				break;

			}

			// The same ratio mapping as printBarcode1D, and it also throws when xMag is 0.
			int VBARCODE_WRATIO = 0;

			VBARCODE_WRATIO = (yMag) * 10 / xMag;
			if (VBARCODE_WRATIO == 15 || VBARCODE_WRATIO == 20
					|| VBARCODE_WRATIO == 25 || VBARCODE_WRATIO == 30
					|| VBARCODE_WRATIO == 35) {
				VBARCODE_WRATIO = (VBARCODE_WRATIO / 5) - 3;
			} else if (VBARCODE_WRATIO < 20 || VBARCODE_WRATIO > 30) {
				VBARCODE_WRATIO = 0;
			}

			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					ox += mGap + mLabelWidth;
				}

				if (hriPosition == HRIPosition.None) {
					cmd = new String("BT OFF\r\n");
					mConnect.write(cmd);
				} else if (hriPosition == HRIPosition.AlignCenter) {
					cmd = new String("BT 7 0 5\r\n");
					mConnect.write(cmd);
				} else {
					throw new BarFunctionNoSupportException("No Support");

				}

				if (rotate == Rotation.Rotation0) {
					cmd = String.format("BARCODE %s %d %d %d %d %d ",
							codeStyle, xMag, VBARCODE_WRATIO, height, ox, oy);
					mConnect.write(cmd);

				} else if (rotate == Rotation.Rotation90) {
					cmd = String.format("VBARCODE %s %d %d %d %d %d ",
							codeStyle, xMag, VBARCODE_WRATIO, height, ox, oy);
					mConnect.write(cmd);
				}

				mConnect.write(str);
				cmd = new String("\r\n");
				mConnect.write(cmd);
			}

		}

	}

	/**
	 * Moves label formats to and from the printer. A stored format is printed by name with its
	 * variable values sent after it.
	 */
	public class LabelFormatBPLC implements ILabelFormat {
		@Override
		public void downloadFormat(String fileName)
				throws FileNotFoundException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			FileInputStream instream = new FileInputStream(fileName);
			// The buffer is sized from available() and sent whole in one write.
			byte[] stream = new byte[instream.available()];
			while (stream.length > 0 && instream.read(stream) != -1) {

			}
			instream.close();
			try {
				mConnect.write(stream);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void printStoredFormat(String fileName,
				Map<String, String> varContext) throws IOException,
				InterruptedException {
			if (fileName == null) {
				throw new IllegalArgumentException();
			}

			StringBuffer cmd = new StringBuffer();
			// Only the map's values are sent, one per line, in the map's iteration order; the keys
			// are not sent. A HashMap gives no fixed order, so an insertion-ordered map is needed
			// when the order matters. A null map throws NullPointerException.
			cmd.append(String.format("! UF %s\r\n", fileName));

			for (String key : varContext.keySet()) {
				cmd.append(varContext.get(key));
				cmd.append(new String("\r\n"));
			}
			mConnect.write(cmd.toString());

		}

		@Override
		public void downloadFormat(byte[] stream)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {

			if (stream == null) {
				throw new IllegalArgumentException();
			}

			mConnect.write(stream);

		}

	}

	/**
	 * Uploads fonts and PCX images as named files. Each upload carries a header with the size and
	 * a 16-bit checksum.
	 */
	public class LabelImageAndFontBPLC implements ILabelImageAndFont {
		@Override
		public void downloadTTF(String fontPath, String fileName)
				throws FileNotFoundException, IllegalArgumentException,
				IOException, InterruptedException,
				BarFunctionNoSupportException {
			// The name is checked before the file is opened. The read loop keeps filling the
			// buffer at the advancing offset until it is full or the stream ends.
			if (fileName == null) {
				throw new IllegalArgumentException();
			}

			FileInputStream instream = new FileInputStream(fontPath);
			byte[] stream = new byte[instream.available()];
			int offset = 0;
			int size;
			while (offset < stream.length
					&& (size = instream.read(stream, offset, stream.length - offset)) != -1) {
				offset += size;
			}
			instream.close();
			downloadTTF(stream, fileName);

		}

		@Override
		public void downloadTTF(byte[] content, String fileName)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {

			if (content == null) {
				throw new IllegalArgumentException();
			}

			if (fileName == null) {
				throw new IllegalArgumentException();
			}

			int sum = 0;
			// Adds every byte as an unsigned value from 0 to 255 and keeps the sum within 16 bits
			// by subtracting 0x10000 whenever it passes 0xFFFF.
			for (int i = 0; i < content.length; i++) {
				if (content[i] < 0) {
					sum += content[i] + 256;
				} else {
					sum += content[i];
				}
				if (sum > 0xffff) {
					sum -= 0x10000;
				}
			}

			// The key is the 16-bit two's-complement negation of the sum, so sum + key is 0 modulo
			// 65536. A sum of 0x1234 gives 0xEDCC, and a sum of 0 gives 0.
			int key = ((~sum & 0xffff) + 1) % 65536;

			// ".TTF" is appended here, so fileName should be given without an extension: "MYFONT"
			// is stored as "MYFONT.TTF". The length is written as 8 uppercase hex digits and the
			// key as 4 lowercase ones.
			String cmd = String.format(
					"! CISDF\r\n%s.TTF\r\n%08X\r\n%04x\r\n", fileName,
					content.length, key);
			mConnect.write(cmd);
			mConnect.write(content);

		}

		@Override
		public void downloadBMP(String picturePath, String fileName)
				throws FileNotFoundException, IllegalArgumentException,
				IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void downloadBMP(byte[] content, String fileName)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void downloadPCX(String imagePath, String fileName)
				throws FileNotFoundException, IllegalArgumentException,
				IOException, InterruptedException {
			// The name is checked before the file is opened. The buffer is sized from available().
			if (fileName == null) {
				throw new IllegalArgumentException();
			}

			FileInputStream instream = new FileInputStream(imagePath);
			byte[] content = new byte[instream.available()];
			while (content.length > 0 && instream.read(content) != -1) {

			}
			instream.close();
			downloadPCX(content, fileName);

		}

		@Override
		public void downloadPCX(byte[] content, String filename)
				throws IllegalArgumentException, IOException,
				InterruptedException {

			int sum = 0;

			if (filename == null) {
				throw new IllegalArgumentException();
			}

			if (content == null) {
				throw new IllegalArgumentException();
			}

			// Uses the same unsigned 16-bit sum and negation as downloadTTF.
			for (int i = 0; i < content.length; i++) {
				if (content[i] < 0) {
					sum += content[i] + 0x100;
				} else {
					sum += content[i];
				}
				if (sum > 0xffff) {
					sum -= 0x10000;
				}
			}

			int key = ((~sum & 0xffff) + 1) % 65536;
			// ".PCX" is appended to the name. Unlike downloadTTF, the length uses lowercase hex
			// digits.
			String cmd = String.format("! CISDF\r\n%s.PCX\r\n%08x\r\n%04x\r\n",filename, content.length, key);
			mConnect.write(cmd);
			mConnect.write(content);

		}

	}

	/**
	 * Status and setting queries. Each one writes a request and parses the reply read back from
	 * the same connection, and several of them go through getEEPValue.
	 */
	public class LabelQueryBPLC implements ILabelQuery {

		@Override
		public InstructionType getPrinterLanguage() {
			return InstructionType.BPLC;
		}

		@Override
		public int getPrinterStatus() throws IOException, InterruptedException {
			String cmd;

			cmd = new String("! U1 HOST-STATUS\r\n");
			mConnect.write(cmd);

			byte[] readBuffer = new byte[256];
			// If no bytes arrive, the method returns 1 and leaves printStatus as it was.
			if (mConnect.read(readBuffer) <= 0) {
				return 1;
			}
			String rtnStr = new String(readBuffer);
			// The reply needs at least two CRLF-separated lines. The first must split on commas
			// into at least 12 fields and the second into at least 11. Otherwise indexing throws
			// ArrayIndexOutOfBoundsException, and a non-numeric field throws
			// NumberFormatException.
			String[] data = rtnStr.split("\r\n");
			String[] a1 = data[0].split(",");
			String[] a2 = data[1].split(",");

			// The first character of each line's first field is dropped before parsing.
			printStatus.InterfaceSettings = Integer.valueOf(new String(a1[0]
					.trim()).substring(1, a1[0].trim().length()));
			printStatus.PaperOutFlag = Integer.valueOf(a1[1].trim());
			printStatus.PauseFlag = Integer.valueOf(a1[2].trim());
			printStatus.LabelLength = Integer.valueOf(a1[3].trim());
			printStatus.NumberOfFormats = Integer.valueOf(a1[4].trim());
			printStatus.BufferFull = Integer.valueOf(a1[5].trim());
			printStatus.ComDiagnosticModeFlag = Integer.valueOf(a1[6].trim());
			printStatus.PartialFormatFlag = Integer.valueOf(a1[7].trim());
			printStatus.Unused = Integer.valueOf(a1[8].trim());
			printStatus.CorruptRAMFlag = Integer.valueOf(a1[9].trim());
			printStatus.UnderTemperatureRange = Integer.valueOf(a1[10].trim());
			printStatus.OverTemperatureRange = Integer.valueOf(new String(a1[11]
					.trim()).substring(0, a1[11].trim().length()));
			printStatus.FunctionSetting = Integer.valueOf(new String(a2[0]
					.trim()).substring(1, a2[0].trim().length()));
			printStatus.Unused1 = Integer.valueOf(a2[1].trim());
			printStatus.PrintHeadPutUp = Integer.valueOf(a2[2].trim());
			printStatus.RibbonFlag = Integer.valueOf(a2[3].trim());
			printStatus.PrintModeFlag = Integer.valueOf(a2[4].trim());
			printStatus.PrintMode = Integer.valueOf(a2[5].trim());
			printStatus.PrintWidth = Integer.valueOf(a2[6].trim());
			printStatus.LabelWaitFlag = Integer.valueOf(a2[7].trim());
			printStatus.AvailableLabelLength = Integer.valueOf(a2[8].trim());
			printStatus.PrintWhilePrinting = Integer.valueOf(a2[9].trim());
			printStatus.NumOfRAMImage = Integer.valueOf(new String(a2[10]
					.trim()).substring(0, a2[10].trim().length()));
			return 0;

		}

		@Override
		public Boolean isReadyToPrint() throws IOException, InterruptedException {
			// The fresh status return value is not checked, so after a read with no reply the
			// flags from the previous successful call are used. The printer counts as ready only
			// if none of the six flags equals 1.
			getPrinterStatus();
			if ((printStatus.PauseFlag == 1)
					|| (printStatus.PaperOutFlag == 1)
					|| (printStatus.OverTemperatureRange == 1)
					|| (printStatus.PrintHeadPutUp == 1)
					|| (printStatus.BufferFull == 1)
					|| (printStatus.RibbonFlag == 1)) {
				return false;

			} else {
				return true;
			}

		}

		@Override
		public Boolean isPaused() throws IOException, InterruptedException {
			getPrinterStatus();
			if (printStatus.PauseFlag == 1) {
				return true;
			} else {
				return false;
			}

		}

		@Override
		public Boolean isPaperOut() throws IOException, InterruptedException {
			getPrinterStatus();
			if (printStatus.PaperOutFlag == 1) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isPaperNearOut() {
			// Answered locally without contacting the printer; this method and isRibbonNearOut,
			// isCutterError and hasOtherError always return false.
			return false;
		}

		@Override
		public Boolean isHeadTooHot() throws IOException, InterruptedException {
			getPrinterStatus();
			if (printStatus.OverTemperatureRange == 1) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isHeadOpened() throws IOException, InterruptedException {
			getPrinterStatus();
			if (printStatus.PrintHeadPutUp == 1) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isReceiveBufferFull() throws IOException,
				InterruptedException {
			getPrinterStatus();
			if (printStatus.BufferFull == 1) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isRibbonOut() throws IOException, InterruptedException {
			getPrinterStatus();
			if (printStatus.RibbonFlag == 1) {
				return true;
			} else {
				return false;
			}

		}

		@Override
		public Boolean isRibbonNearOut() {
			return false;
		}

		@Override
		public Boolean isCutterError() {
			return false;
		}

		@Override
		public Boolean isPrinterBusy() throws IOException, InterruptedException {
			getPrinterStatus();
			// Busy means the format count from the last status reply is not zero.
			if (printStatus.NumberOfFormats != 0) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean hasOtherError() {
			return false;
		}

		@Override
		public Set<String> getFormatFileName() throws IOException,
				InterruptedException {
			Set<String> fileArray = new HashSet<String>();

			// The 200 ms pauses before and after the read give the printer time to answer. The
			// read runs until the listing's " Free" line ends.
			mConnect.write(new String("! U1\r\nDIR\r\n"));
			StringBuffer buffer = new StringBuffer();

			int length;

			byte[] rtnStr = new byte[1024];

			Thread.sleep(200);

			length = mConnect.readDataToString(rtnStr, " Free\r\n");

			Thread.sleep(200);

			StringBuffer data = buffer
					.append(new String(rtnStr).substring(0, length));

			String[] fileinfo = data.toString().split("\r\n");

			// The first reply line is skipped, and each remaining line is split on single spaces.
			// A token is kept if ".FMT" appears after its first character. The match is
			// case-sensitive, and duplicate names collapse in the set.
			for (int i = 1; i < fileinfo.length; i++) {
				String[] item = fileinfo[i].split(" ");
				for (int k = 0; k < item.length; k++) {
					Log.i("file", item[k]);
					if (item[k].indexOf(".FMT", 0) > 0) {
						fileArray.add(item[k]);
					}
				}
			}

			return fileArray;
		}

		@Override
		public String getFormatFileContent(String fileName) throws IOException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");

		}

		@Override
		public Set<String> getImageFileName() throws IOException,
				InterruptedException {
			Set<String> fileArray = new HashSet<String>();

			mConnect.write(new String("! U1\r\nDIR\r\n"));
			StringBuffer buffer = new StringBuffer();

			int length;

			byte[] strRtn = new byte[1024];

			Thread.sleep(200);

			length = mConnect.readDataToString(strRtn, " Free\r\n");

			Thread.sleep(200);

			StringBuffer data = buffer
					.append(new String(strRtn).substring(0, length));

			String[] fileinfo = data.toString().split("\r\n");

			// The same listing parse as getFormatFileName, but it keeps .BMP, .PCX and .GRF
			// tokens, plus any token with "PNG" after its first character, dot or not.
			for (int i = 1; i < fileinfo.length; i++) {
				String[] item = fileinfo[i].split(" ");
				for (int k = 0; k < item.length; k++) {
					Log.i("file", item[k]);
					if (item[k].indexOf(".BMP", 0) > 0) {
						fileArray.add(item[k]);
					}
					if (item[k].indexOf(".PCX", 0) > 0) {
						fileArray.add(item[k]);
					}
					if (item[k].indexOf(".GRF", 0) > 0) {
						fileArray.add(item[k]);
					}
					if (item[k].indexOf("PNG", 0) > 0) {
						fileArray.add(item[k]);
					}
				}
			}

			return fileArray;
		}

		@Override
		public Set<String> getFontFileName() throws IOException,
				InterruptedException {
			Set<String> fileArray = new HashSet<String>();

			mConnect.write(new String("! U1\r\nDIR\r\n"));
			StringBuffer buffer = new StringBuffer();

			int length;

			byte[] rtnStr = new byte[1024];
			// The pauses here are 300 ms, and matching tokens are trimmed before being stored.
			Thread.sleep(300);
			length = mConnect.readDataToString(rtnStr, " Free\r\n");
			Thread.sleep(300);
			StringBuffer data = buffer.append(new String(rtnStr).substring(0,
					length));

			String[] fileinfo = data.toString().split("\r\n");

			for (int i = 1; i < fileinfo.length; i++) {
				String[] item = fileinfo[i].split(" ");
				for (int k = 0; k < item.length; k++) {
					Log.i("file", item[k]);
					if (item[k].indexOf(".TTF", 0) > 0) {
						fileArray.add(item[k].trim());
					}
					if (item[k].indexOf(".TTE", 0) > 0) {
						fileArray.add(item[k].trim());
					}
					if (item[k].indexOf(".FNT", 0) > 0) {
						fileArray.add(item[k].trim());
					}
					if (item[k].indexOf(".CSF", 0) > 0) {
						fileArray.add(item[k].trim());
					}
					if (item[k].indexOf(".CPF", 0) > 0) {
						fileArray.add(item[k].trim());
					}
					if (item[k].indexOf(".OTF", 0) > 0) {
						fileArray.add(item[k].trim());
					}
				}
			}

			return fileArray;
		}

		@Override
		public Map<String, Integer> getRemainingMemory() throws IOException,
				InterruptedException {
			Map<String, Integer> fileArray = new HashMap<String, Integer>();

			mConnect.write(new String("! U1 getvar \"memory.flash_free\"\r\n"));

			byte[] strRtn = new byte[64];

			mConnect.readDataToString(strRtn, " Free");

			// Only the text before " Free" is parsed, and the reply is limited to 64 bytes.
			String[] powerIndex = new String(strRtn).split(" Free");
			if (powerIndex[0] == null) {
				return null;
			}

			byte[] data = powerIndex[0].getBytes();

			int index = 1;
			int len = 1;

			// Parsing skips the first byte, then any spaces, and takes the number up to the next
			// space or B/b. For " 4096B", the slice from index 1 to 5 gives 4096.
			while (data[index] == 0x20) {
				index++;
			}

			len = index;
			while (data[index] != 0x20) {
				if (data[index] == 'B' || data[index] == 'b' ) {
					break;
				}
				index++;
			}
			int remain = Integer
					.valueOf(new String(powerIndex[0]).substring(len, index));

			fileArray.put(new String("Flash"), Integer.valueOf(remain));

			// RAM is queried the same way after flash, so the map holds the keys "Flash" and
			// "RAM".
			mConnect.write(new String("! U1 getvar \"memory.ram_free\"\r\n"));

			byte[] strRtn2 = new byte[64];

			mConnect.readDataToString(strRtn2, " Free");

			String[] powerIndex2 = new String(strRtn2).split(" Free");
			if (powerIndex2[0] == null) {
				return null;
			}
			byte[] data2 = powerIndex2[0].getBytes();

			index = 1;
			len = 1;

			while (data2[index] == 0x20) {
				index++;
			}

			len = index;
			while (data2[index] != 0x20) {
				if (data2[index] == 'B' || data2[index] == 'b') {
					break;
				}
				index++;
			}
			int remain2 = Integer.valueOf(new String(powerIndex2[0]).substring(
					len, index));
			fileArray.put(new String("RAM"), Integer.valueOf(remain2));

			return fileArray;
		}

		// 查询打印机的型号
		@Override
		public String getPrinterName() throws IOException, InterruptedException {
			String cmd = new String("~~WN00@ini,r,PrinterName~\r\n");
			mConnect.write(cmd);
			byte[] strRtn = new byte[64];
			int iRet = mConnect.readDataToString(strRtn, "\r\n");
			// The returned count includes the CRLF terminator, which is cut off before returning.
			if (iRet <= 0) {
				return null;
			}
			String rtn = new String(strRtn);
			rtn = rtn.substring(0, iRet - 2);
			return rtn;

		}

		// 查询打印速度
		@Override
		public int getPrintSpeed() throws IOException, InterruptedException {
			String cmd = new String("~~WN00@eep,r,0x0f,0,15");
			int i = getEEPValue(cmd);
			// The stored value is divided by 25.4 and rounded half up, so 127 gives 5.
			return (int) ((double) i / 25.4 +  0.5);
		}

		// 查看打印浓度
		@Override
		public int getPrintDensity() throws IOException, InterruptedException {
			try {
				throw new BarFunctionNoSupportException("No Support");
			} catch (BarFunctionNoSupportException e) {
				e.printStackTrace();
			}
			return 0;
		}

		// 查询纸张模式
		@Override
		public PaperMode getPaperMode() throws IOException, InterruptedException {
			String cmd = new String("~~WN00@eep,r,1C,0,2~");
			int i = getEEPValue(cmd);
			// The value is used as an ordinal of PaperMode. A value beyond the enum's size throws
			// ArrayIndexOutOfBoundsException.
			return PaperMode.values()[i];
		}

		// 查询打印精度
		@Override
		public int getResolution() throws IOException, InterruptedException {
			String cmd = new String("~~WN00@eep,r,18,0,7~");
			int i = getEEPValue(cmd);
			// The value is multiplied by 25.4 and truncated, so 8 gives 203.
			return (int) (i * 25.4F);
		}

		// 查看纸带传感器信息
		@Override
		public SensorMode getSensorMode() throws IOException,
				InterruptedException {
			String cmd = new String("~~WN00@eep,r,2B,0,2~\r\n");
			int i = getEEPValue(cmd);
			// A value of 0 selects the second SensorMode constant, and any other value selects the
			// third.
			if (i == 0)
				return SensorMode.values()[1];
			else
				return SensorMode.values()[2];
		}

		// 查询标签长度
		@Override
		public int getLabellength() throws IOException, InterruptedException {
			String cmd = new String("~~WN00@eep,r,1C,0,2~\r\n");
			// This is the same setting that getPaperMode reads. A value of 0 chooses which of two
			// length settings to read next.
			int j = getEEPValue(cmd);
			cmd = (j == 0) ? new String("~~WN00@eep,r,1E,0,15~\r\n")
					: new String("~~WN00@eep,r,1B,0,15~\r\n");
			j = getEEPValue(cmd);
			return j;
		}

		// 查询打印机的序列号
		@Override
		public String getSerialNumber() throws IOException,
				InterruptedException {
			String cmd = new String("~~WN00@ini,r,Serial0~");
			mConnect.write(cmd);
			byte[] strRtn = new byte[64];
			int iRet = mConnect.readDataToString(strRtn, "\r\n");
			if (iRet <= 0) {
				return null;
			}
			String rtn = new String(strRtn);
			rtn = rtn.substring(0, iRet - 2);
			return rtn;
		}

		@Override
		public String getFirmwareVersion() throws IOException,
				InterruptedException {
			String cmd = new String("~WN01@version~\r\n");
			mConnect.write(cmd);
			byte[] strRtn = new byte[64];
			int iRet = mConnect.readDataToString(strRtn, "\r\n");
			if (iRet <= 0) {
				return null;
			}
			String rtn = new String(strRtn);
			rtn = rtn.substring(0, iRet - 2);
			return rtn;
		}

		// 返回SDK的版本号
		@Override
		public String getSDKVersion() {
			String version = "1.0";
			return new String(version);
		}

		// 查询撕纸后标签停留的长度
		@Override
		public int getTearOffset() throws IOException, InterruptedException {
			String cmd = new String("~~WN00@eep,r,01,0,7~\r\n");
			int j = getEEPValue(cmd);
			// The low byte is treated as sign and magnitude: bit 0x80 gives the sign and the low 7
			// bits give the size, so 0x85 is -5 and 0x05 is 5.
			return ((j & 0x80) > 0) ? -(j & 0x7f) : (j & 0x7f);
		}

		// 获取打印模式
		@Override
		public PrintMode getPrintMode() throws IOException,
				InterruptedException {
			String cmd = new String("~~WN00@eep,r,1C,4,7~");
			int i = getEEPValue(cmd);
			// Ordinal lookup as in getPaperMode, with the same out-of-range failure.
			return PrintMode.values()[i];
		}

		@Override
		public PrintMethod getPrintMethod() throws IOException,
				InterruptedException {
			String cmd = new String("~~WN00@eep,r,0D,0,1~");
			int i = getEEPValue(cmd);
			return PrintMethod.values()[i];
		}

		// 获取打印纸预留空白的长度
		@Override
		public int getPrintVerticalOffset() throws IOException,
				InterruptedException {
			String cmd = new String("~~WN00@eep,r,01,8,15~\r\n");
			int j = getEEPValue(cmd);
			// Decoded with the same sign-and-magnitude rule as getTearOffset.
			int ret = ((j & 0x80) != 0) ? -(j & 0x7f) : (j & 0x7f);
			return ret;
		}

		@Override
		public int getprintHorizontalOffset() throws IOException,
				InterruptedException {
			String cmd = new String("~~WN00@eep,r,0C,0,15~");
			int i = getEEPValue(cmd);
			// The cast keeps the low 16 bits as a signed value, which is then negated, so 0xFFF6
			// gives 10 and 0x000A gives -10.
			return -(short) i;
		}

		@Override
		public PrinterDirection getPrintDirection() throws IOException,
				InterruptedException {
			String cmd = new String("~~WN00@eep,r,48,0,1~\r\n");
			int i = getEEPValue(cmd);
			return PrinterDirection.values()[i];
		}

	}

	/**
	 * Private, so builder() is the only way to create an instance. Each instance has its own
	 * layout state and status record.
	 */
	private CommondMethedBPLC(DeviceConnect mDeviceConnect){
		mConnect = mDeviceConnect;
	}

	@Override
	public String toString(){
		return new String("BPLC");
	}

	public static CommondMethedBPLC builder(DeviceConnect mDeviceConnect){
		return new CommondMethedBPLC(mDeviceConnect);
	}

	/**
	 * Writes the request and then a separate CRLF, so requests that already end in CRLF go out
	 * with two line endings.
	 */
	protected int getEEPValue(String eep) throws IOException,
			InterruptedException {
		mConnect.write(eep);
		mConnect.write("\r\n");
		byte[] strRtn = new byte[1024];
		int iRet = mConnect.readDataToString(strRtn, "\r\n");
		// A missing reply raises IllegalArgumentException instead of returning a value.
		if (iRet <= 0) {
			throw new IllegalArgumentException();
		}

		byte[] data = new byte[4];
		// Takes the 4 characters that sit just before the reply's last 2 bytes, or the first 4 if
		// the reply is 6 bytes or shorter. They are parsed as hexadecimal, so a reply ending in
		// "00C8" and CRLF gives 200; non-hex text throws NumberFormatException.
		if (iRet > 6)
			System.arraycopy(strRtn, iRet - 6, data, 0, 4);
		else
			System.arraycopy(strRtn, 0, data, 0, 4);

		int value = Integer.valueOf(new String(data), 16);
		return value;
	}

}
