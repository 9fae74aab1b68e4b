package com.welvotec.gtffa.utils.xbydy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welvotec.yzhd.utils.Dy3czinfoAdapter;
import com.welvotec.yzhd.utils.ZtsjJjrInfoAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 80mm蓝牙票据打印机：按 ESC/POS 指令排版，经蓝牙串口写到地址为 btMac 的打印机
 */
public class XbyDy
{
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	private Context mContext = null;
	private String mBtMac = null;
	private ByteArrayOutputStream mData = new ByteArrayOutputStream();
	
	public XbyDy(Context context, String btMac)
	{
		mContext = context;
		mBtMac = btMac;
	}
	
	/** align：0左 1中；size：0正常 1倍高倍宽 */
	private void line(String text, int align, int size)
	{
		try
		{
			mData.write(new byte[] {0x1B, 0x61, (byte)align, 0x1D, 0x21, (byte)(size == 0 ? 0x00 : 0x11)});
			mData.write(((text == null ? "" : text) + "\n").getBytes("GBK"));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/** CODE128条码，下方印号码 */
	private void barcode(String code)
	{
		byte[] data = ("{B" + code).getBytes();
		mData.write(new byte[] {0x1B, 0x61, 0x01, 0x1D, 0x68, 80, 0x1D, 0x77, 2, 0x1D, 0x48, 2, 0x1D, 0x6B, 73, (byte)data.length}, 0, 16);
		mData.write(data, 0, data.length);
		line("", 0, 0);
	}
	
	private static String sharp(String text, String space)
	{
		// Only the first '#' becomes spaces, as on the label printer.
		int i = text.indexOf("#");
		return i == -1 ? text : text.substring(0, i) + space + text.substring(i + 1);
	}
	
	/** 普通面单 */
	public void print(Dy3czinfoAdapter info)
	{
		mData.write(new byte[] {0x1B, 0x40}, 0, 2);
		String[] titles = {"普通包裹", "快递包裹", "标准快递", "捐赠包裹"};
		int type = info.getMdtype() >= 0 && info.getMdtype() <= 3 ? info.getMdtype() : 2;
		line(titles[type], 1, 1);
		line("客服电话:" + (type == 0 || type == 3 ? "11183" : "11185"), 1, 0);
		if(info.getDytype() == 0)barcode(info.getYjtm());
		line(sharp(info.getJdjxs(), "  "), 1, 1);
		line(sharp(info.getJdjsm(), "    "), 1, 0);
		line("--------------------------------", 0, 0);
		line("收件人:" + info.getSjrxm() + " " + info.getSjrdh(), 0, 0);
		line("地址:" + info.getSjrdz() + " " + info.getSjrdw(), 0, 0);
		line("寄件人:" + info.getJjrxm() + " " + info.getJjrdh(), 0, 0);
		line("地址:" + info.getJjrdz() + " " + info.getJjrdw(), 0, 0);
		line("--------------------------------", 0, 0);
		line("实际重量:" + info.getYjzl() + "g  体积重量:" + info.getTjzl() + "g", 0, 0);
		line("体积(cm):" + info.getTj() + "  邮费(元):" + info.getZf(), 0, 0);
		line("保价金额(元):" + (info.getBjje().length() == 0 ? "0.00元" : info.getBjje()) + "  实收金额(元):" + info.getSsje(), 0, 0);
		line("内件名称:" + info.getNjxx(), 0, 0);
		line("备注:" + info.getBz() + "  已验视", 0, 0);
		line("验视人:" + info.getJgry() + "  验视机构:" + info.getJgjm(), 0, 0);
		line("打印日期:" + info.getDyrq(), 0, 0);
		send();
	}
	
	/** 验视结果回执 */
	public void printZtyjYs(ZtsjJjrInfoAdapter info)
	{
		mData.write(new byte[] {0x1B, 0x40}, 0, 2);
		line(info.getJgmc(), 1, 1);
		line(info.getContent(), 1, 1);
		line("--------------------------------", 0, 0);
		line(info.getYjhm(), 0, 0);
		line(info.getQjm(), 0, 0);
		line(info.getJjrxm(), 0, 0);
		line(info.getJjrdh(), 0, 0);
		line(info.getJjrdz(), 0, 0);
		send();
	}
	
	/** 走纸后在后台线程连接打印机写出；失败时提示 */
	private void send()
	{
		mData.write(new byte[] {0x1B, 0x64, 4}, 0, 3);
		final byte[] data = mData.toByteArray();
		mData.reset();
		new Thread()
		{
			@Override
			public void run()
			{
				BluetoothSocket socket = null;
				try
				{
					socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mBtMac).createRfcommSocketToServiceRecord(SPP_UUID);
					socket.connect();
					OutputStream out = socket.getOutputStream();
					out.write(data);
					out.flush();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(mContext, "打印失败，请检查蓝牙打印机。", Toast.LENGTH_LONG).show();
						}
					});
				}
				finally
				{
					try
					{
						if(socket != null)socket.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
