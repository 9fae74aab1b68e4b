/*
 * Keeps one shared client for a remote service that speaks a text protocol: "#|"-separated fields,
 * GB2312 bytes, and a six-digit total-length field. getClient builds the instance from
 * Constant.mPubProperty and JkpzbDb head definitions. makeSendString or makeSendStr builds a
 * request, and send counts traffic into Constant.mFlowRate and hands off to send0. send0 opens a
 * new SocketChannel per call, writes, and reads until the reply's length field is satisfied;
 * sendData and sendData0 turn that text into a PubData or a list. sendFile, getFile and
 * getXdxxFile each run their own connection: request, short status, raw file bytes, final status,
 * all while holding a screen-dim wake lock.
 */
package com.welvotec.yzhd.utils;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.JkpzbDb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class UipsysClient
{
	private final String DEBUG_TAG = "UIPSYS_CLIENT";
	//请求SERVER侧验证码
	private String FINAL_YZM = "12345"; 
	private String FINAL_JYID = Constant.mPubProperty.getSystem("SFDM");
	public static final int FINAL_QDBS = 22;//请求跨度标识
	/**
	 * Canned reply in the server's shape: status code, empty field, message, then a six-digit
	 * length that counts itself (17 characters before it plus 6 gives 23).
	 */
	private String TIMEOUT_RESTRING = "0003#|#|TimeOut#|000023";
	/**
	 * Returned by send0 when a long reply has too few fields or a negative length, by DecodeString
	 * on failure, and used in place of a null reply in sendData and sendData0.
	 */
	private String ERRFORMAT_RESTRING = "0003#|#|ErrorFormat#|000028";

	private Context mContext = null;
	private String mUipsysIp;
	private String mUipsysPort;
	private String mInHead = null;
	private String mOutHead = null;
	/**
	 * Milliseconds; every connect in this class uses this value.
	 */
	private int ConnectTimeOut = 30*1000;//连接超时
	private int SendRecvTimeOut = 30*1000;//发送报文超时
	/**
	 * Bytes per read buffer in send0, per file chunk in sendFile and getFile, and the threshold at
	 * which send0 treats a reply as spanning several reads.
	 */
	private final int BLOCK = 1*1024;//缓存大小
	/**
	 * Seconds; send0 multiplies by 1000 for the socket read timeout, and setSocketTimeOut changes
	 * it for every later caller of the shared instance.
	 */
	private int SocketTimeOut = 20;
	private char[] mBuffer;
	/**
	 * Set by sendData0 to the third field of a non-success reply before it returns null.
	 */
	public String error = "";
	private static UipsysClient mUipsysClient = null;
	/**
	 * Only connectUipsys, getSocket and closeClient use this socket; the send and file methods
	 * open their own channels.
	 */
	private Socket mSocket;
	/**
	 * Static so it survives deleteClient; while not -1, every getClient call looks up this task's
	 * result.
	 */
	private static int mTaskNo = -1;
	/**
	 * Private so instances come only from getClient; address comes from fixed properties, and the
	 * in/out heads for code "000002" feed makeSendStr and sendData.
	 */
	private UipsysClient(Context context)
	{
		mContext = context;
		mUipsysIp = Constant.mPubProperty.getSolid("SERVIER_ADDRIP");
		mUipsysPort = Constant.mPubProperty.getSolid("SERVIER_PORT");
		mInHead = JkpzbDb.getHead("000002", true);
		mOutHead = JkpzbDb.getHead("000002", false);
		mBuffer = new char[2*1024];//最小2048
	}
	
	/**
	 * 
	 * @param ip 必要，如：192.168.4.204
	 * @param port 必要，如：8888
	 */
	public void setAddress(String ip, String port)
	{
		mUipsysIp = ip;
		mUipsysPort = port;
	}
	
	public String getSystemIp()
	{
		return mUipsysIp;
	}

	public String getSystemPort()
	{
		return mUipsysPort;
	}

	public void setSystemIp(String ip)
	{
		mUipsysIp = ip;
	}

	public void setSystemPort(String port)
	{
		mUipsysPort = port;
	}
	
	/**
	 * getClient calls this with the N_FHM value of a finished task.
	 */
	public void setValidString(String yzm)
	{
		FINAL_YZM = yzm;
	}
	/**
	 * 与UIPSYS连接
	 */
	public boolean connectUipsys()
	{
		try 
		{
			Log.d(DEBUG_TAG, "mUipsysIp="+mUipsysIp+",mUipsysPort="+mUipsysPort);
			InetSocketAddress remoteAddr = new InetSocketAddress(mUipsysIp, Integer.parseInt(mUipsysPort));
			mSocket = new Socket();
			mSocket.connect(remoteAddr, ConnectTimeOut);
			return true;
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return false;
	}//connectUipsys
	
	public Socket getSocket()
	{
		return mSocket;
	}
	
	/**
	 * 发送数据报于UIPSYS，并返回
	 * @param msg 要发送数据报
	 * @return 返回数据报
	 */
	public String send(String msg)
	{
		Constant.mFlowRate += msg.length();
		final String str = send0(msg);
		Constant.mFlowRate += str.length();
		return str;
	}//send
	

	/**
	 * Uploads a local file with request code 501005 and returns a PubData with HV_YDM (0000
	 * success, 0001 missing file, 0002 server refused, 0003 I/O error) and HV_ERR. Flow: send the
	 * request, read a short status, stream the file in 1 KB chunks, then read a final status.
	 */
	public PubData sendFile(String mJYID,String fileUrl,String savePath,String fileType,String tag,String typeId,String imgId,String identityCard,String custId,String funId,String mySelfId,String ip)
	{
		PubData pubData=new PubData();
		// Start with both result fields set so that every exit path only overwrites them.
		pubData.AddHead("HV_YDM#|HV_ERR");
		pubData.AddValue("0000#|0000");
		pubData.ParseValue();
		FileInputStream mFr=null;
		SocketChannel mSocketChannel=null;
		PowerManager.WakeLock mWakeLock=null;
		File f=new File(fileUrl);
		// Returns before any wake lock or socket is created.
		if(!f.exists())
		{
			Log.d("KKKK","文件不存在");
			pubData.SetValue("HV_YDM", "0001");
			pubData.SetValue("HV_ERR", "文件不存在");
			return pubData;
		}
		long size = f.length();
		PowerManager mPm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		try
		{
			mFr=new FileInputStream(f);
			mSocketChannel=SocketChannel.open();
			String msg="#|"+mJYID+"#|"+savePath+"#|"+fileType+"#|"+tag+"#|"+typeId+"#|"+imgId+"#|"+identityCard+"#|"+custId+"#|"+funId+"#|"+ip+"#|"+mySelfId;
			String bodyLength_STR="501005#|0022#|#|#|#|";
			// Total length = head bytes + msg bytes + 6 for the length field itself. The 20-byte
			// head plus an 80-byte msg gives 106, sent as "000106".
			bodyLength_STR=String.valueOf(bodyLength_STR.getBytes("GB2312").length+msg.getBytes("GB2312").length+6);
			// Left-pads to six digits; the total must stay below 1,000,000, or the substring end
			// turns negative and throws.
			String LEN="000000".substring(0, 6-bodyLength_STR.length())+bodyLength_STR;
			String requestString="501005#|0022#|#|#|#|"+LEN+msg;
			ByteBuffer bf_buffer_in  = ByteBuffer.allocate(BLOCK);
			// Rounded up to the next whole block by character count, so 300 characters give 1024.
			ByteBuffer bf_buffer_out  = ByteBuffer.allocate((requestString.length()/BLOCK+1)*BLOCK);
			System.currentTimeMillis();
			int j=0;
			byte[] byte_c=null;
			// Held from before connect until the finally block.
			mWakeLock.acquire();
			mSocketChannel.socket().connect(new InetSocketAddress(mUipsysIp, Integer.parseInt(mUipsysPort)), ConnectTimeOut);
			bf_buffer_out.clear();
			bf_buffer_out.put(requestString.getBytes("GB2312"));
			bf_buffer_out.flip();
			mSocketChannel.write(bf_buffer_out);
			// 30-second limit on the status read and the final reply read.
			mSocketChannel.socket().setSoTimeout(30000);
			bf_buffer_in.clear();
			byte_c=new byte[10];
			// A single read of up to 7 bytes, enough for "0000#|" plus one; end of stream gives
			// -1, clamped to an empty string that fails the "0000" check.
			int read = mSocketChannel.socket().getInputStream().read(byte_c, 0, 7);              
            String str= new String(byte_c, 0, Math.max(read, 0), "GB2312");
            Log.d("KKKK","str="+str);
            // Matches the literal "#|" separator.
            Pattern m = Pattern.compile("\\#\\|");
			String[] strings = m.split(str);
			if(!strings[0].equals("0000"))
			{
				Log.d("KKKK","返回错误");
				pubData.SetValue("HV_YDM", "0002");
				// The message field is used only if it arrived; otherwise a generic text is set.
				if(strings.length>=3)
					pubData.SetValue("HV_ERR",strings[2]);
				else
					pubData.SetValue("HV_ERR","文件传输错误");
			}
			else
			{
				byte_c=new byte[BLOCK];
				// (1024/1024+1)*1024 = 2048 bytes, room for one full chunk.
				ByteBuffer bf_buffer_file  = ByteBuffer.allocate((byte_c.length/BLOCK+1)*BLOCK);//最小2048
				int c =0,k=0;
			    // Stops at end of file or once the count reaches the size taken before opening; a
			    // mismatch is only logged and does not change the result.
			    while((k = mFr.read(byte_c))!=-1)
				{
					c += k;
					bf_buffer_file.clear();
					bf_buffer_file.put(byte_c,0,k);
					bf_buffer_file.flip();
					j=mSocketChannel.write(bf_buffer_file);
					Log.d("KKKK","j= "+j);
					if (c >= size)
					{
						break;
					}
				}
			    if(c!=size)
			    	Log.d("KKKK","SEND FAIL");
				bf_buffer_in.clear();
				// Reads through the socket's stream so the 30-second timeout set above applies;
				// one read of up to 1024 bytes.
				int lenth =Channels.newChannel(mSocketChannel.socket().getInputStream()).read(bf_buffer_in);
				mSocketChannel.close();
				// Decoded with the platform default charset, not GB2312.
				str= new String(bf_buffer_in.array(),0,Math.max(lenth, 0));
	            Log.d("KKKK","str="+str);
	            m = Pattern.compile("\\#\\|");
				strings = m.split(str);
				if(!strings[0].equals("0000"))
				{
					pubData.SetValue("HV_YDM", "0002");
					if(strings.length>=3)
						pubData.SetValue("HV_ERR",strings[2]);
					else
						pubData.SetValue("HV_ERR","文件传输错误");
				}
				else
				{
					pubData.SetValue("HV_YDM", "0000");
					// On success HV_ERR carries the last field of the final reply.
					pubData.SetValue("HV_ERR",strings[strings.length-1]);
				}
			}
		}
		catch (FileNotFoundException e)
		{
			pubData.SetValue("HV_YDM", "0001");
			pubData.SetValue("HV_ERR", "文件不存在");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			pubData.SetValue("HV_YDM", "0003");
			pubData.SetValue("HV_ERR", "通讯错误");
			e.printStackTrace();
		}
		finally
		{
			// Closing an already closed channel does nothing, so the earlier close on the success
			// path is harmless here.
			try
			{
				if(mFr!=null)
				{
					mFr.close();
				}
				if(mSocketChannel!=null)
				{
					mSocketChannel.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if(mWakeLock.isHeld())
				mWakeLock.release();
		}
		return pubData;
	}
	
	/**
	 * Downloads fileSize bytes for savePath into fileUrl+fileName with request code 501007, using
	 * the same result codes as sendFile. A local file already of exactly fileSize bytes counts as
	 * done and causes no connection.
	 */
	public PubData getFile(String fileName,String fileUrl,String savePath,String mySelfId,String fileSize)
	{
		PubData pubData=new PubData();
		pubData.AddHead("HV_YDM#|HV_ERR");
		pubData.AddValue("0000#|0000");
		pubData.ParseValue();
		FileOutputStream mFr=null;
		SocketChannel mSocketChannel=null;
		PowerManager.WakeLock mWakeLock=null;
		// Plain concatenation, so fileUrl must end with a separator.
		String filePath=fileUrl+fileName;
		File f=new File(fileUrl);
		if(!f.exists())
			f.mkdirs();
		Log.d("KKKK","FILE="+fileUrl+fileName);
		File f1=new File(filePath);
		if(!f1.exists())
		{
			try
			{
				f1.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Log.d("KKKK","file.length()="+f1.length());
			Log.d("KKKK","Long.valueOf(V_FILESIZE)="+Long.valueOf(fileSize));
			// Long.valueOf throws NumberFormatException on a non-numeric size, which nothing here
			// catches.
			if(f1.length()==Long.valueOf(fileSize))
			{
				pubData.SetValue("HV_YDM", "0000");
				pubData.SetValue("HV_ERR", "");
				return pubData;
			}
			else
			{
				// Any other length is discarded and the download restarts from zero.
				f1.delete();
				try
				{
					f1.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		Log.d("KKKK","11111111111111111111");
		PowerManager mPm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		int size=Integer.valueOf(fileSize);
		try
		{
			mFr=new FileOutputStream(f1);
			mSocketChannel=SocketChannel.open();
			String msg="#|"+mySelfId+"#|"+savePath+"#|"+fileSize;
			String bodyLength_STR="501007#|0022#|#|#|#|";
			bodyLength_STR=String.valueOf(bodyLength_STR.getBytes("GB2312").length+msg.getBytes("GB2312").length+6);
			String LEN="000000".substring(0, 6-bodyLength_STR.length())+bodyLength_STR;
			String requestString="501007#|0022#|#|#|#|"+LEN+msg;
			ByteBuffer bf_buffer_in  = ByteBuffer.allocate(BLOCK);
			ByteBuffer bf_buffer_out  = ByteBuffer.allocate((requestString.length()/BLOCK+1)*BLOCK);
			Log.d("KKKK","22222222222222222");
			System.currentTimeMillis();
			byte[] byte_c=null;
			mWakeLock.acquire();
			mSocketChannel.socket().connect(new InetSocketAddress(mUipsysIp, Integer.parseInt(mUipsysPort)), ConnectTimeOut);
			bf_buffer_out.clear();
			Log.d("KKKK","MSG="+requestString);
			bf_buffer_out.put(requestString.getBytes("GB2312"));
			bf_buffer_out.flip();
			mSocketChannel.write(bf_buffer_out);
			// 300-second read timeout for this download.
			mSocketChannel.socket().setSoTimeout(30000*10);
			bf_buffer_in.clear();
			byte_c=new byte[10];
			int read = mSocketChannel.socket().getInputStream().read(byte_c, 0, 7);              
            String str= new String(byte_c, 0, Math.max(read, 0), "GB2312");
            Log.d("KKKK","str="+str);
            Pattern m = Pattern.compile("\\#\\|");
			String[] strings = m.split(str);
			if(!strings[0].equals("0000"))
			{
				Log.d("KKKK","返回错误");
				pubData.SetValue("HV_YDM", "0002");
				if(strings.length>=3)
					pubData.SetValue("HV_ERR",strings[2]);
				else
					pubData.SetValue("HV_ERR","文件传输错误");
			}
			else
			{
				byte_c=new byte[BLOCK];
				// i counts bytes still expected. Each read asks for at most BLOCK or the
				// remainder, so the trailing status reply is not consumed as file data. A
				// 2500-byte file reads 1024, 1024, then 452.
				int i=size;
				int c =0;
			    do
				{
			    	if(i>BLOCK)
			    		read = mSocketChannel.socket().getInputStream().read(byte_c, 0, BLOCK);
			    	else
			    		read = mSocketChannel.socket().getInputStream().read(byte_c, 0, i);
			    	Log.d("KKKK","c="+read);
			    	// End of stream stops early; the short file is kept and only "READ FAIL" is
			    	// logged.
			    	if(read==-1)
			    		break;
					mFr.write(byte_c, 0, read);
					c+=read;
					i-=read;
				}while(c<size);
			    if(c!=size)
			    	Log.d("KKKK","READ FAIL");
			    // 2048 bytes for the final status reply.
			    bf_buffer_in  = ByteBuffer.allocate((byte_c.length/BLOCK+1)*BLOCK);//最小2048
				read = Channels.newChannel(mSocketChannel.socket().getInputStream()).read(bf_buffer_in);
				Log.d("KKKK","c="+read);
				mSocketChannel.close();
	            str= new String(bf_buffer_in.array(),0,Math.max(read, 0));
	            Log.d("KKKK","str="+str);
	            m = Pattern.compile("\\#\\|");
	     		strings = m.split(str);
	     		if(!strings[0].equals("0000"))
				{
					pubData.SetValue("HV_YDM", "0002");
					if(strings.length>=3)
						pubData.SetValue("HV_ERR",strings[2]);
					else
						pubData.SetValue("HV_ERR","文件传输错误");
				}
				else
				{
					pubData.SetValue("HV_YDM", "0000");
					pubData.SetValue("HV_ERR","");
				}
			}
		}
		catch (FileNotFoundException e)
		{
			// Both catches delete the partial file, so the next call starts clean.
			pubData.SetValue("HV_YDM", "0001");
			pubData.SetValue("HV_ERR", "文件不存在");
			if(f1.exists())
				f1.delete();
			e.printStackTrace();
		}
		catch (IOException e)
		{
			pubData.SetValue("HV_YDM", "0003");
			pubData.SetValue("HV_ERR", "通讯错误");
			if(f1.exists())
				f1.delete();
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(mFr!=null)
				{
					mFr.close();
				}
				if(mSocketChannel!=null)
				{
					mSocketChannel.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if(mWakeLock.isHeld())
				mWakeLock.release();
		}
		return pubData;
	}
	
	/**
	 * Downloads a database file named dbName into the app's database directory with request code
	 * 303501. The 26-byte status carries the payload size in its second field, then the raw bytes
	 * follow, then a final status.
	 */
	public PubData getXdxxFile( String dbName,String bjbmc, String bz,String bjczr,String dsfbs)
	{
		PubData pubData=new PubData();
		pubData.AddHead("HV_YDM#|HV_ERR");
		pubData.AddValue("0000#|0000");
		pubData.ParseValue();
		FileOutputStream mFr=null;
		SocketChannel mSocketChannel=null;
		PowerManager.WakeLock mWakeLock=null;
		String path=mContext.getDatabasePath("BKCS").getPath()+File.separator;
		// Cuts the path just before "BKCS", so ".../databases/BKCS/" becomes ".../databases/".
		path=path.substring(0, path.indexOf("BKCS"));
		String fileName=path + dbName;
		File f=new File(path);
		if(!f.exists())
			f.mkdirs();
		Log.d("KKKK","FILE="+path + dbName);
		File db1=new File(fileName);

		try
		{
			// Creates the file if needed; an existing file is truncated when the FileOutputStream
			// opens it.
			db1.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Log.d("KKKK","11111111111111111111");
		PowerManager mPm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		try
		{
			mFr=new FileOutputStream(db1);
			mSocketChannel=SocketChannel.open();
			// Unlike the other file requests, this head carries SFDM, so it counts toward the
			// length.
			String head="303501#|0022#|#|#|"+Constant.mPubProperty.getSystem("SFDM")+"#|";
			String msg="#|"+bjbmc+"#|"+bz+"#|"+bjczr+"#|"+dsfbs;
			String bodyLength_STR=String.valueOf(head.getBytes("GB2312").length+msg.getBytes("GB2312").length+6);
			String LEN="000000".substring(0, 6-bodyLength_STR.length())+bodyLength_STR;
			String requestString=head+LEN+msg;
			ByteBuffer bf_buffer_in  = ByteBuffer.allocate(BLOCK);
			ByteBuffer bf_buffer_out  = ByteBuffer.allocate((requestString.length()/BLOCK+1)*BLOCK);
			Log.d("KKKK","22222222222222222");
			System.currentTimeMillis();
			byte[] byte_c=null;
			mWakeLock.acquire();
			mSocketChannel.socket().connect(new InetSocketAddress(mUipsysIp, Integer.parseInt(mUipsysPort)), ConnectTimeOut);
			bf_buffer_out.clear();
			Log.d("KKKK","MSG="+requestString);
			bf_buffer_out.put(requestString.getBytes("GB2312"));
			bf_buffer_out.flip();
			mSocketChannel.write(bf_buffer_out);
			// 3000-second read timeout.
			mSocketChannel.socket().setSoTimeout(30000*100);
			bf_buffer_in.clear();
			byte_c=new byte[50];
			int read = mSocketChannel.socket().getInputStream().read(byte_c, 0, 26);              
            // read is not clamped here; -1 makes the String constructor throw, and the generic
            // catch reports 0003.
            String str= new String(byte_c, 0, read, "GB2312");
            Log.d("KKKK","str="+str);
            Pattern m = Pattern.compile("\\#\\|");
			String[] strings = m.split(str);
			if(!strings[0].equals("0000"))
			{
				Log.d("KKKK","返回错误");
				pubData.SetValue("HV_YDM", "0002");
				if(strings.length>=3)
					pubData.SetValue("HV_ERR",strings[2]);
				else
					pubData.SetValue("HV_ERR","文件传输错误");
			}
			else
			{
				byte_c=new byte[10241];
				// Payload size from the status's second field; a non-numeric value also ends in
				// the generic catch.
				int i=Integer.valueOf(strings[1]);
				Log.d("KKKK","i="+i);
			    do
				{
			    	// Reads 10240 bytes while more than 10241 remain, then exactly the remainder,
			    	// which fits the 10241-byte buffer. For 25000 bytes with full reads: 10240,
			    	// 10240, 4520.
			    	if(i>10241)
			    		read = mSocketChannel.socket().getInputStream().read(byte_c, 0, 10240);
			    	else
			    		read = mSocketChannel.socket().getInputStream().read(byte_c, 0, i);
			    	Log.d("KKKK","c="+read);
			    	if(read==-1)
			    		break;
					mFr.write(byte_c, 0, read);
					i-=read;
				}while(i!=0);
			    bf_buffer_in  = ByteBuffer.allocate((byte_c.length/BLOCK+1)*BLOCK);
				read = Channels.newChannel(mSocketChannel.socket().getInputStream()).read(bf_buffer_in);
				Log.d("KKKK","c="+read);
				mSocketChannel.close();
	            str= new String(bf_buffer_in.array(),0,read);
	            Log.d("KKKK","str="+str);
	            m = Pattern.compile("\\#\\|");
	     		strings = m.split(str);
	     		if(!strings[0].equals("0000"))
				{
					pubData.SetValue("HV_YDM", "0002");
					// The third field is read without a length check; any exception from this
					// still lands in a catch.
					pubData.SetValue("HV_ERR",strings[2]);
				}
				else
				{
					pubData.SetValue("HV_YDM", "0000");
					pubData.SetValue("HV_ERR","");
				}
			}
		}
		catch (FileNotFoundException e)
		{
			pubData.SetValue("HV_YDM", "0001");
			pubData.SetValue("HV_ERR", "文件不存在");
			if(db1.exists())
				db1.delete();
			e.printStackTrace();
		}
		catch (IOException e)
		{
			pubData.SetValue("HV_YDM", "0003");
			pubData.SetValue("HV_ERR", "通讯错误");
			if(db1.exists())
				db1.delete();
			e.printStackTrace();
		}
		catch (Exception e)
		{
			pubData.SetValue("HV_YDM", "0003");
			pubData.SetValue("HV_ERR", "通讯错误");
			if(db1.exists())
				db1.delete();
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(mFr!=null)
				{
					mFr.close();
				}
				if(mSocketChannel!=null)
				{
					mSocketChannel.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		mWakeLock.release();
		return pubData;
	}
	
	/**
	 * Value in seconds, used by send0 as the read timeout.
	 */
	public void setSocketTimeOut(int timeout)
	{
		SocketTimeOut = timeout;
	}

	/**
	 * Sends one request over a new connection and returns the reply text, or a synthesized 0003
	 * reply on any failure. The first read fills up to 1024 bytes; a reply that fills the whole
	 * buffer is completed into a growing buffer using its length field.
	 */
	public String send0(String str)
	{
		System.currentTimeMillis();
		PowerManager mPm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock mWakeLock = mPm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		mWakeLock.acquire();
		SocketChannel mSocketChannel = null;
		ByteBuffer inputBuffer =  ByteBuffer.allocate(BLOCK); 
		ByteBuffer outBuffer = null;
		int totalRead = 0;
		try
		{
			// Sized from the GB2312 byte count rounded up to a whole block; 1500 bytes give 2048.
			outBuffer = ByteBuffer.allocate((str.getBytes("GB2312").length/BLOCK + 1)*BLOCK);
			mSocketChannel = SocketChannel.open();
			mSocketChannel.socket().connect(new InetSocketAddress(mUipsysIp, 
						Integer.parseInt(mUipsysPort)), ConnectTimeOut);
			outBuffer.clear();
			outBuffer.put(str.getBytes("GB2312"));
			outBuffer.flip();
			mSocketChannel.write(outBuffer);
			//可以适当调小时间
			mSocketChannel.socket().setSoTimeout(SocketTimeOut*1000);
			// a channel's own read ignores SO_TIMEOUT; the socket's stream keeps it
			ReadableByteChannel in = Channels.newChannel(mSocketChannel.socket().getInputStream());
			//准备读入
			inputBuffer.clear();
			//先读首包，否则要循环读到长度有错误
			int read = in.read(inputBuffer);
			//短报文可能分几段到达，按报文长度续读
			while(read>0 && inputBuffer.hasRemaining() && !isWholeReply(inputBuffer))
			{
				// The loop also stops when the buffer is full or end of stream arrives; a timeout
				// while continuing keeps what has arrived.
				int more;
				try
				{
					more = in.read(inputBuffer);
				} catch (SocketTimeoutException e)
				{
					break;
				}
				if(more<=0)
					break;
				read = read + more;
			}
			//首包不能完全超过1024 否则要当作两个包来处理
			totalRead = totalRead + read;
			// Reaching BLOCK means the buffer filled up and more of the reply may still be
			// waiting.
			if(read>=BLOCK)
			{
				String tmpStr = new String(inputBuffer.array(), 0, read);
				Pattern m = Pattern.compile("\\#\\|");
				String[] strings = m.split(tmpStr);
				// Fewer than five fields means no usable length field.
				if(strings.length<5)
				{
					mWakeLock.release();
					return ERRFORMAT_RESTRING;
				}
				// The fourth field is the reply's total length; non-digits throw and fall into the
				// outer catch.
				int bodyLength = Integer.parseInt(strings[3]);
				if(bodyLength<0)
				{
					mWakeLock.release();
					return ERRFORMAT_RESTRING;
				}
				// Starts at 2048 and takes the full 1024-byte first read.
				ByteBuffer tmpBuffer = ByteBuffer.allocate(2*BLOCK);
				tmpBuffer.put(inputBuffer.array());
				// With a total of 2500 and 1024 already read, 1476 remain.
				int leftLength = bodyLength  - read;
				Log.d("KKK", "c="+read);
				//也不是正好等于而要考虑，比如说接收才前114个字节
				if(bodyLength!=BLOCK)
				{
					do
					{
						inputBuffer.clear();
						try
						{
							// A 30 ms pause before each read; an interrupt stops reading with what
							// has arrived.
							Thread.sleep(30, 0);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
							break;
						}
						// A timeout here throws SocketTimeoutException to the outer catch, which
						// returns the network error reply.
						read = in.read(inputBuffer);
						Log.d("KKK", "c----"+read);
						// Grows tmpBuffer when this read does not fit, keeping the bytes already
						// written.
						tmpBuffer = ensureCapacity(tmpBuffer, read);
						tmpBuffer.put(inputBuffer.array(), 0, read);
						//锁定后面的write位置
						totalRead = read + totalRead;
						leftLength = leftLength - read;
					}while(leftLength > 0);
				}//inputBuffer 的数据就是完整的返回内容了,注意这里要翻转。由写转入读的时候一定要翻转
				// The decode below reads the backing array from 0 to totalRead, so position and
				// limit do not affect the text.
				tmpBuffer.flip();//从写转入读必须flip
				inputBuffer.clear();	
				inputBuffer = tmpBuffer;
			}
			mSocketChannel.close();
			// No bytes at all gives a synthesized reply whose six-digit length is its character
			// count plus 6.
			if(totalRead<=0)
			{
				str = "0003#|#|当前网络连接状态不正常，请重新连接网络#|";
				str = str + String.format("%06d", str.length() + 6);
			}
			else
			{
				//准备输出结果。从读取转输出
				inputBuffer.flip();//写转入读必须flip
				// Decodes exactly the bytes counted, as GB2312.
				str = new String(inputBuffer.array(), 0, totalRead,"GB2312");
			}
		}catch (Exception e)
		{
			Log.e("KKK", mUipsysIp+"::::"+mUipsysPort);
			e.printStackTrace();
			str = "0003#|#|当前网络连接状态不正常，请重新连接网络#|";
			str = str + String.format("%06d", str.length() + 6);
			if(mSocketChannel.isOpen())
			{
				try
				{
					mSocketChannel.close();
				} catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		finally
		{
			// On the normal path the channel is already closed, so this only matters after an
			// exception.
			if(mSocketChannel.isOpen())
			{
				try
				{
					mSocketChannel.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			outBuffer.clear();
			inputBuffer.clear();
		}
		// The two early ERRFORMAT returns release the wake lock themselves before leaving.
		mWakeLock.release();
		return str;
	}//send0

	/**
	 * Returns buf unchanged if extra bytes fit. Otherwise it allocates the larger of double
	 * capacity and position+extra, then copies the written bytes; the new buffer's position sits
	 * after them. Capacity 2048 at position 2000 with extra 1024 gives max(4096, 3024) = 4096.
	 */
	private static ByteBuffer ensureCapacity(ByteBuffer buf, int extra)
	{
		if(extra<=buf.remaining())
			return buf;
		int needed = buf.position() + extra;
		ByteBuffer grown = ByteBuffer.allocate(Math.max(buf.capacity()*2, needed));
		buf.flip();
		grown.put(buf);
		return grown;
	}

	/**
	 * Splits the bytes received so far on "#|", takes the first six characters of the fourth field
	 * as the total length, and compares it with the byte count. "0003#|#|TimeOut#|000023" has 23
	 * bytes, and 23 ≥ 23 means whole. Too few fields or a short field means keep reading; a
	 * non-numeric length returns true to stop reading.
	 */
	private static boolean isWholeReply(ByteBuffer buf)
	{
		String[] strings = Pattern.compile("\\#\\|").split(new String(buf.array(), 0, buf.position()));
		if(strings.length<4 || strings[3].length()<6)
			return false;
		try
		{
			return buf.position()>=Integer.parseInt(strings[3].substring(0, 6));
		} catch (NumberFormatException e)
		{
			return true;
		}
	}
    
	/**
	 * Decodes from position to limit as GB2312, returning ERRFORMAT_RESTRING if decoding fails.
	 */
	private String DecodeString(ByteBuffer buf)
	{
		CharBuffer charBuffer=CharBuffer.allocate(buf.array().length);
		try
		{
			CharsetDecoder decoder=Charset.forName("GB2312").newDecoder();
			charBuffer=(decoder.decode(buf));
			return new String(charBuffer.array());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return ERRFORMAT_RESTRING;
	}
	
	/**
	 * Builds a request through PubData with mInHead plus the code-specific head, leaving "000000"
	 * as a placeholder for HV_BWCD. The placeholder is then replaced by the GB2312 byte count of
	 * the first assembly; both are six characters, so the count still holds after replacement.
	 */
	public String makeSendStr(String jyz,String msg)
	{
		PubData pubData=new PubData();
		pubData.AddHead(mInHead);
		pubData.AddHead(JkpzbDb.getHead(jyz, true));
		Log.d(DEBUG_TAG,"发送HEAD=["+pubData.GetHead()+"]");
		pubData.AddValue(jyz);
		// FINAL_QDBS 22 becomes "0022".
		pubData.AddValue(String.format("%04d", FINAL_QDBS));
		pubData.AddValue(StaticFuncs.getSystemVersion(mContext));
		pubData.AddValue(StaticFuncs.getDateTime("yyyyMMddHHmmss"));
		pubData.AddValue(Constant.mPubProperty.getSystem("SFDM"));
		pubData.AddValue("000000");
		pubData.AddValue(msg);
		String str=pubData.GetValue();
		// When the value contains "#*#|", the last two characters are dropped before measuring.
		if(str.indexOf("#*#|")!=-1){
			str = str.substring(0,str.length()-2);
		}
		if(!pubData.ParseValue())
		{
			Log.e(getClass().getName(),"Parse request fail.["+jyz+"]HEAD="+pubData.GetHead()+"\nsendStr="+msg);
		}
		try
		{
			Log.d(DEBUG_TAG,"发送length=["+str.getBytes("GB2312").length+"]");
			Log.d(DEBUG_TAG,"发送str=["+str+"]");
			pubData.SetValue("HV_BWCD", String.format("%06d", str.getBytes("GB2312").length));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		pubData.ValueToString();
		str=pubData.GetValue();
		if(str.indexOf("#*#|")!=-1){
			str = str.substring(0,str.length()-2);
		}
		Log.d(DEBUG_TAG,"发送length111=["+str+"]");
		return str;
	}
	
	/**
	 * 组装发送给Uipsys的报文
	 * @param jyz 交易原子码
	 * @param msg 请求字符串
	 * @return 带报文头和长度的发送字符串
	 */
	public String makeSendString(String jyz,String msg)
	{
		// Five fields, each ending in "#|": code, "0022", system version, timestamp and SFDM.
		String head = jyz+"#|0022#|"+StaticFuncs.getSystemVersion(mContext)+"#|"+StaticFuncs.getDateTime("yyyyMMddHHmmss")+"#|"+Constant.mPubProperty.getSystem("SFDM")+"#|";
		String body = msg;
		int len=0;
		try {
			// GB2312 bytes of head and body plus 8 for the six-digit length and its separator; a
			// 40-byte head and 30-byte body give 78, sent as "000078".
			len = head.getBytes("GB2312").length + body.getBytes("GB2312").length + "000000#|".length() ;//GB2312编码长度
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//最终发送字符串
		return head + String.format("%06d",len)+"#|"+body;
	}
	
	/**
	 * Sends a request and parses the reply using mOutHead followed by inHead. If parsing fails, a
	 * replacement reply built from the server's code and message is returned instead.
	 */
	public PubData sendData(String jyz,String inHead,String msg)
	{
		Log.d(DEBUG_TAG,"["+mUipsysIp+":"+mUipsysPort+"]"+"请求交易代码="+jyz+",请求字符串=["+msg+"]");
		PubData pubData = new PubData();
		final String sendStr = makeSendString(jyz,msg);
		Log.d(DEBUG_TAG,"发送BODY=["+sendStr+"],长度="+sendStr.length());
		
		if(sendStr.length() == 0)
		{
			pubData.AddHead("HV_YDM#|HV_LSH#|HV_ERR#|HV_BWCD");
			pubData.AddValue("0002#|#|发送报文为空#|000005");
			pubData.ParseValue();
			return pubData;
		}

		//返回的是原字符串
		String reply = send(sendStr);
		if(reply == null)
		{
			Log.e(getClass().getName(),"send return null.");
			reply = ERRFORMAT_RESTRING;
		}
		// For 610417 only, a reply that splits into exactly 102 fields gets two empty fields
		// appended; split drops trailing empty fields before counting.
		if(jyz.equals("610417") && reply.split("\\#\\|").length==102)
			reply = reply+"#|#|";
		pubData.AddHead(mOutHead);
		pubData.AddHead(inHead);
		pubData.AddValue(reply);
		Log.d(DEBUG_TAG,"收到HEAD="+pubData.GetHead());
		Log.d(DEBUG_TAG,"收到BODY="+pubData.GetValue());
		if(!pubData.ParseValue())
		{
			//错误情况可能是UIPSYS返回0004
			String errReply = reply.split("\\#\\|")[0].equals("0004")?"0004#|#|":"0003#|#|";	
			String[] fields = reply.split("\\#\\|");
			String errInfo = fields.length > 2 ? fields[2] : "";
			errReply = errReply + errInfo;
			errReply = errReply + "#|";
			errReply = errReply + String.format("%06d", errReply.length()+6);
			PubData pubData2 = new PubData();
			pubData2.AddHead(mOutHead);
			pubData2.AddValue(errReply);
			pubData2.ParseValue();
			return pubData2;
		}
		//调试模式才显示报文信息
		if(Constant.mIsDebug)
		{
			pubData.ShowData();
		}

		return pubData;
	}
	
	/**
	 * Returns the reply's data fields as a list, or null with error set when the reply does not
	 * start with "0000#|".
	 */
	public ArrayList<String> sendData0(String jyz,String inHead,String msg)
	{
		Log.d(DEBUG_TAG,"["+mUipsysIp+":"+mUipsysPort+"]"+"请求交易代码="+jyz+",请求字符串=["+msg+"]");
		new PubData();
		final String sendStr = makeSendString(jyz,msg);
		Log.d(DEBUG_TAG,"发送BODY=["+sendStr+"],长度="+sendStr.length());
		//返回的是原字符串
		String getStr = send(sendStr);
		Log.d(DEBUG_TAG,"getStr=["+getStr+"]");
		if(getStr == null)
		{
			Log.e(getClass().getName(),"send return null.");
			getStr = ERRFORMAT_RESTRING;
		}
		if(!getStr.startsWith("0000#|"))
		{
			this.error="";
			this.error=getStr.split("\\#\\|")[2];
			return null;
		}
		ArrayList<String> list=new ArrayList<String>();
		// With "#*", it takes the text after it minus the last two characters, drops its first
		// field and splits the rest. "...#*3#|a#|b#|" gives "3#|a#|b", then "a#|b", then [a, b].
		int i=getStr.indexOf("#*");
		if(i!=-1)
		{
			Log.d("KKKK","循环开始");
			String tmpStr=getStr.substring(i+2,getStr.length()-2);
			tmpStr=tmpStr.substring(tmpStr.indexOf("#|")+2, tmpStr.length());
			while(true)
			{
				i=tmpStr.indexOf("#|");
				if(i==-1)
				{
					list.add(tmpStr);
					break;
				}
				list.add(tmpStr.substring(0, i));
				tmpStr = tmpStr.substring(i+2, tmpStr.length());
			}
			Log.d("KKKK","循环结束"+list.size());
		}
		else
		{
			// Otherwise every field from index 4 on: "0000#|x#|y#|000020#|a#|b" gives [a, b].
			String[] tmpStr=getStr.split("\\#\\|");
			for(i=4;i<tmpStr.length;i++)
			{
				list.add(tmpStr[i]);
			}
		}
		return list;
	}//sendData0
	
	/**
	 * Uses the out-head that JkpzbDb defines for jyz.
	 */
	public PubData sendData(String jyz,String msg)
	{
		return sendData(jyz,JkpzbDb.getHead(jyz, false),msg);
	}
	
	public ArrayList<String> sendData0(String jyz,String msg)
	{
		return sendData0(jyz,JkpzbDb.getHead(jyz, false),msg);
	}
	
	/**
	 * Only closes the socket from connectUipsys; does nothing if none is open.
	 */
	public void closeClient()
	{
		if(mSocket == null) return;
		try
		{
			mSocket.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		mSocket = null;
	}
	
	/**
	 * Static and never reset here, so every later getClient call rechecks this task.
	 */
	public void setTaskNo(int taskNo)
	{
		mTaskNo = taskNo;
	}
	
	/**
	 * Creates the instance lazily; the context from that first call is kept for every later use.
	 * If a task number is set and that task succeeded with a result, its N_FHM value replaces the
	 * code in FINAL_YZM.
	 */
	public static UipsysClient getClient(Context context)
	{
		if(mUipsysClient == null)
		{
			mUipsysClient = new UipsysClient(context);
		}
		if(mTaskNo!=-1)
		{
			TaskPool.TaskResult taskResult = TaskPool.getResult(mTaskNo);
			if(taskResult!=null)
			{
				if(taskResult.status==TaskPool.TaskResult.SUCCESS && taskResult.result!=null)
				{
					mUipsysClient.setValidString(taskResult.result.GetValue("N_FHM"));
				}
			}
		}
		
		return mUipsysClient;
	}
	
	/**
	 * Closes and drops the instance, so the next getClient rereads the address from properties and
	 * loses any setAddress change.
	 */
	public static void deleteClient()
	{
		if(mUipsysClient!=null)
		{
			mUipsysClient.closeClient();
			mUipsysClient = null;
		}
	}
}
