/*
 * Checks the server for a newer app version, downloads the update package over a raw socket,
 * unpacks it and starts the installer, reporting each stage to an UpdateCallback. checkUpdate, or
 * setUpdateInfo with values obtained elsewhere, sets mNewVersion and posts the result.
 * downloadPackage must come after that, because its worker thread copies mNewVersion and asks
 * function 501001 for a file name and size. recvFile then streams that many bytes into the system
 * path and unzips them. Worker threads never call the callback directly: they set fields such as
 * mProgress and post message codes to mUpdateHandler, which invokes the callback on its own
 * thread.
 */
package com.welvotec.yzhd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.utils.ZipUtils;
import com.welvotec.yzhd.utils.FileHelper;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.UipsysClient;
import com.welvotec.yzsgwd.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 版本更新
 */
public class VersionUpdate {

    private String mCurVersion;
    private String mNewVersion;
    private String mNewVersionGxsm;
    private Context mContext = null;
    private UipsysClient mUipsysClient = null;
    /**
     * Once set to true by checkUpdate or setUpdateInfo, it stays true for this instance.
     */
    private boolean mHasNewVersion = false;
    private boolean mCancelUpdate = false;
    private boolean mUpdateSuccess = false;
    /**
     * Percentage of the announced size received so far, written by the download thread just before
     * each UPDATE_DOWNLOADING message.
     */
    private int mProgress = 0;

    /*UI更新回调函数*/
    public interface UpdateCallback {
        public void checkUpdateCompleted(Boolean hasNewVersion, String updateInfo);
        public void downloadCompleted(Boolean success, CharSequence error);
        public void downloadProgressChanged(int progress);
        public void downloadCanceled();
    };
    private UpdateCallback mUpdateCallback = null;

    /**
     * Message codes carried in msg.what from the worker threads to mUpdateHandler.
     */
    private static final int UPDATE_CHECKCOMPLETED = 1;
    private static final int UPDATE_DOWNLOADING = 2;
    private static final int UPDATE_DOWNLOAD_ERROR = 3;
    private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
    private static final int UPDATE_DOWNLOAD_CANCELED = 5;
    
    /**
     * Download endpoint used by recvFile; downloadPackage sets both values before it starts its
     * thread.
     */
    private int DOWNLOAD_PORT = 0;
	private String DOWNLOAD_IP = "";
	
	//连接超时时间
	private int ConnectTimeOut = 15000;

    public int getDOWNLOAD_PORT() {
		return DOWNLOAD_PORT;
	}

	public void setDOWNLOAD_PORT(int dOWNLOAD_PORT) {
		this.DOWNLOAD_PORT = dOWNLOAD_PORT;
	}

	public String getDOWNLOAD_IP() {
		return DOWNLOAD_IP;
	}

	public void setDOWNLOAD_IP(String dOWNLOAD_IP) {
		this.DOWNLOAD_IP = dOWNLOAD_IP;
	}

	/*更新UI界面，响应下载状态变化*/
    Handler mUpdateHandler = new Handler() {
        // Runs on the Looper of the thread that constructed this object, because the Handler was
        // created without one. That thread must have a Looper, such as the main thread, or
        // construction throws.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_CHECKCOMPLETED:
            	Log.d("KKKK", "111 = "+mNewVersion+"#|"+mNewVersionGxsm);
                // The callback receives the version and description joined by "#|"; if no version
                // was ever set, both halves are the text null.
                mUpdateCallback.checkUpdateCompleted(mHasNewVersion, mNewVersion+"#|"+mNewVersionGxsm);
                break;

            case UPDATE_DOWNLOADING:
                mUpdateCallback.downloadProgressChanged(mProgress);
                break;

            case UPDATE_DOWNLOAD_COMPLETED:
                mUpdateCallback.downloadCompleted(true, "");
                break;

            case UPDATE_DOWNLOAD_CANCELED:
                mUpdateCallback.downloadCanceled();
                break;

            case UPDATE_DOWNLOAD_ERROR:
                // msg.obj is the error text that downloadPackage attaches, so this case needs a
                // non-null object.
                mUpdateCallback.downloadCompleted(false, msg.obj.toString());
                break;

            default:
                break;
            }
        }
    };

    /**
     * Gets the shared client and the running app's version string, which compareVersion later
     * splits on dots.
     */
    public VersionUpdate(Context context, UpdateCallback updateCallback) {
        mContext = context;
        mUpdateCallback = updateCallback;

        mUipsysClient = UipsysClient.getClient(mContext);

        mCurVersion = StaticFuncs.getSystemVersion(mContext);
    }
    
    /**
     * Opens the system package installer for YzHandDev.apk in the system path; the file must
     * already be there.
     */
    public void updatePacket(){
    	//安装该app
    	Intent installIntent = new Intent(Intent.ACTION_VIEW);
		File newVersionFile = new File(FileHelper.getSystemPath(mContext),
				"YzHandDev.apk");
		Log.d("KKK","newVersionFile="+newVersionFile.getAbsolutePath());
		installIntent.setDataAndType(Uri.fromFile(newVersionFile),
				"application/vnd.android.package-archive");
		mContext.startActivity(installIntent);
    }

    public boolean getUpdateStatus() {
        return mUpdateSuccess;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    /**
     * Blocking request to function 610140 carrying the organisation id and the current version.
     * UPDATE_CHECKCOMPLETED is posted whether or not the reply is 0000, so the callback fires once
     * per call.
     */
    public boolean checkUpdate() {
        PubData pdRet = null;

        pdRet = mUipsysClient.sendData("610140",Constant.mPubProperty.getSystem("ORGID")+ "#|" + mCurVersion);
        if (null != pdRet && pdRet.GetValue("HV_YDM").equals("0000")) {
            mNewVersion = pdRet.GetValue("V_BBH");
            mNewVersionGxsm = pdRet.GetValue("V_GXNRSM");

            if (null != mNewVersion && mNewVersion.length() > 0 &&
                compareVersion(mCurVersion, mNewVersion)) {
                mHasNewVersion = true;
            }
        }

        mUpdateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);

        return mHasNewVersion;
    }
    
    /**
     * Compares the versions numerically, segment by segment, and returns true only if newVersion
     * is newer. 1.2.3 vs 1.10 gives 2 < 10, so true. 1.2 vs 1.2.1 has an equal prefix but more new
     * segments, so true. 1.2 vs 1.2 gives false. A non-numeric segment reached before any
     * difference, such as 1.2b, gives false.
     */
    private boolean compareVersion(String curVersion,String newVersion){
    	String[] curVersionStr = curVersion.split("\\.");
    	String[] newVersionStr = newVersion.split("\\.");
    	try {
    		for (int i = 0; i < curVersionStr.length && i < newVersionStr.length; i++) {
    			int cur = Integer.parseInt(curVersionStr[i]);
    			int next = Integer.parseInt(newVersionStr[i]);
    			if (cur != next) {
    				return cur < next;
    			}
    		}
    	} catch (NumberFormatException e) {
    		return false;
    	}
    	// 前缀相同时，段数更多的版本较新
    	return newVersionStr.length > curVersionStr.length;
    }

    /**
     * Applies the same comparison as checkUpdate to version data supplied by the caller instead of
     * a request. It always returns true; the outcome arrives through the callback.
     */
    public boolean setUpdateInfo(String newVersion,String UpdateInfo) {
        mNewVersion = newVersion;
        mNewVersionGxsm = UpdateInfo;

        if (null != mNewVersion && mNewVersion.length() > 0 &&
            compareVersion(mCurVersion, mNewVersion)) {
            mHasNewVersion = true;
        }
        mUpdateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);

        return true;
    }

    /**
     * Runs on the download thread. It sends a 501002 request for the given version over a new
     * socket, then writes the reply bytes into filename under the system path until size bytes
     * have arrived. Returns true on completion or cancel, and false if the stream ends early or
     * anything throws. The finally block closes the streams and the shared client in every case.
     */
    private boolean recvFile(String filename,long size,String mNewVersion) {
        InetSocketAddress remote = new InetSocketAddress(DOWNLOAD_IP, DOWNLOAD_PORT);
        Socket socketClient = new Socket();
        try {
            // A failed connect is only printed; the following getOutputStream call then throws on
            // the unconnected socket, and the method returns false.
            socketClient.connect(remote,ConnectTimeOut);
        } catch (IOException e1) {
            e1.printStackTrace();
        }            
        
		String sendstr = mUipsysClient.makeSendString("501002",
				mNewVersion);
		MyLog.d("KKKK", "sendstr=" + sendstr);
		Log.d("KKKK", "fileSize = " + size);
		PrintWriter outsocket = null;
		InputStream inputstream = null;
		FileOutputStream out = null;
		try {
			// 发送函数号
			outsocket = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(socketClient
							.getOutputStream(), "GB2312")), true);

			// The request is encoded as GB2312 and sent without a line terminator; flush pushes it
			// out before any reading starts.
			outsocket.write(sendstr.toCharArray());
			outsocket.flush();

			inputstream = socketClient.getInputStream();
			File targetFile = new File(FileHelper
					.getSystemPath(mContext)
					+ filename);
			// Rejects names that resolve outside the system folder, such as ../x.zip, so both the
			// write and the later unzip stay inside it. The IOException is caught below, and the
			// method returns false.
			if (!isInsideFolder(new File(FileHelper.getSystemPath(mContext)), targetFile)) {
				throw new IOException("invalid file name: " + filename);
			}
			out = new FileOutputStream(targetFile);

			byte[] buffer = new byte[1024];
			int count = 0;
			while (true) {
				// A read that returns -1 or 0 before size bytes have arrived is treated as the
				// peer closing and fails the download.
				int read = inputstream.read(buffer);
				if (read <= 0) {
					// 数据未读完连接已关闭
					return false;
				}
				// 进度条的显示方式
				count += read;
				Log.d("KKKK", "count = " + count);
				// Float division keeps the fraction: 512 of 2048 bytes gives 0.25 × 100 = 25.
				mProgress = (int) (((float) count / size) * 100);
				mUpdateHandler
						.sendMessage(mUpdateHandler
								.obtainMessage(UPDATE_DOWNLOADING));
				out.write(buffer, 0, read);

				// Completion is detected only when the running total equals size exactly. The
				// archive is then unpacked into the system path, success is flagged and posted,
				// and the archive file is deleted.
				if (count == size) {
					//解压
					File ZipFile = new File(FileHelper
							.getSystemPath(mContext) + filename);
					
					ZipUtils.upZipFile(ZipFile, FileHelper
							.getSystemPath(mContext));
					
					mUpdateSuccess = true;
					mUpdateHandler
							.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
                    ZipFile.delete();
                    break;
				} else if (mCancelUpdate) {
					break;
				}
			}

			// Cancellation is checked after each written chunk and posts UPDATE_DOWNLOAD_CANCELED
			// here. A finished download never reaches the cancel check, because the size check
			// runs first.
			if (mCancelUpdate) {
				mUpdateHandler
						.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (outsocket != null)
					outsocket.close();
				if(out != null)
					out.close();
				if (inputstream != null)
					inputstream.close();
				if (mUipsysClient != null)
					mUipsysClient.closeClient();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
    }

    /**
     * Compares canonical paths with a trailing separator added to the base, so /data/app is not
     * taken to contain /data/apple/x.
     */
    private boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns at once; the channel request, download and error report all run on a new thread.
     */
    public void downloadPackage(String ip,int port) {
    	
    	setDOWNLOAD_IP(ip);
    	setDOWNLOAD_PORT(port);
    	
        new Thread() {
            public void run() {
                PubData pdRet = null;
                long size = 0;
                String filename = "";
                // Snapshot of the version chosen by the last check, used for both the 501001 and
                // 501002 requests.
                String NewVersion = mNewVersion;
                UipsysClient uipsysClient = null;

                uipsysClient = UipsysClient.getClient(mContext);
                //申请下载通道
                pdRet = uipsysClient.sendData("501001",NewVersion);
                if (null != pdRet && pdRet.GetValue("HV_YDM").equals("0000")) {
                	filename=pdRet.GetValue("V_NAME");
                    // size stays 0 if the channel request fails or replies with a code other than
                    // 0000.
                    size = Integer.parseInt(pdRet.GetValue("N_SIZE"));
                }
                // Short-circuit: with no size, recvFile is skipped and the failure message below
                // is posted. The same message follows any false result from recvFile.
                boolean succ=size > 0 && recvFile(filename,size,NewVersion);
                if(succ==false){
                	mUpdateHandler.sendMessage(
                    		mUpdateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR,
                    												mContext.getText(R.string.update_down_fail)));
                }
                

            }

        }.start();
    }

}
