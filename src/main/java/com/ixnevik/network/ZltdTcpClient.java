/*
 * Sends one request over a TCP socket and collects the reply, recording the outcome as a status
 * code. Subclasses supply the socket through creatSocket() and the cleanup through postHandle().
 * interact() always calls postHandle() from its finally block, passing the streams and socket it
 * opened. Callers set the address and timeouts first, call interact(), and read getNetworkStatus()
 * to learn why a null came back. The status is one field overwritten by every call, so it only
 * describes the most recent one.
 */
package com.ixnevik.network;

import com.ixnevik.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class ZltdTcpClient {
    private final String TAG = "ZltdTcpClient";

    /**
     * NET_SUCCESS is the only positive code; every failure code is negative, and most match one
     * exception class caught in interact().
     */
    public static final int NET_SUCCESS = 1;

    public static final int NET_FAILED_NO_ACTIVE_NETWORK = -1;
    public static final int NET_FAILED_UNKOWN_HOST_EXCEPTION = -2;
    public static final int NET_FAILED_TIMEOUT_EXCEPTION = -3;
    public static final int NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION = -4;
    public static final int NET_FAILED_CONNECT_EXCEPTION = -5;
    public static final int NET_FAILED_PORT_UNREACHABLE_EXCEPTION = -6;
    public static final int NET_FAILED_BIND_EXCEPTION = -7;
    public static final int NET_FAILED_IO_EXCEPTION = -8;
    public static final int NET_FAILED_OTHER_EXCEPTION = -9;

    /**
     * Both values are milliseconds with a default of 10 000; getSoTimeout() bounds the read loop
     * in interact(), while the connect timeout is reached only through its getter.
     */
    private int mConTimeout = 1000 * 10;
    private int mSoTimeout = 1000 * 10;

    private String mIp = "";
    private int mPort;

    /**
     * Starts at 0, which matches no constant, until the first interact() finishes.
     */
    private int mNetworkResultType;

    public void setIP(String ip) {
        this.mIp = ip;
    }

    public String getIP() {
        return mIp;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    public int getPort() {
        return mPort;
    }

    public int getConTimeout() {
        return mConTimeout;
    }

    public void setConTimeout(int mConTimeout) {
        this.mConTimeout = mConTimeout;
    }

    public int getSoTimeout() {
        return mSoTimeout;
    }

    public void setSoTimeout(int mSoTimeout) {
        this.mSoTimeout = mSoTimeout;
    }

    public int getNetworkStatus() {
        return mNetworkResultType;
    }

    /**
     * Sends the data over a socket from creatSocket() and collects the reply until the
     * stream ends or the read timeout passes; returns null unless the result is NET_SUCCESS.
     */
    public byte[] interact(byte[] data) {
        java.net.Socket socket = null;
        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        byte[] barr = null;

        boolean exception = false;

        LogUtils.i(TAG, "tcp connect ip = " + mIp + "  port = " + mPort);
        try {
            socket = creatSocket();
            os = socket.getOutputStream();
            os.write(data);
            os.flush();

            is = socket.getInputStream();
            if (is.available() > -1) {
                long timeStamp = System.currentTimeMillis();
                byte[] buf = new byte[1024];
                int len = 0;
                barr = null;
                bos = new ByteArrayOutputStream();

                int timeout = this.getSoTimeout();

                // Ends on end of stream or once the time since timeStamp reaches getSoTimeout();
                // the clock is checked only before each read, so one blocking read can run past
                // the limit.
                while (socket.isConnected()) {
                    if (System.currentTimeMillis() - timeStamp < getSoTimeout()) {
                        len = is.read(buf);
                        if (len == -1) {
                            break;
                        }

                        if (len > 0) {
                            bos.write(buf, 0, len);
                        }

                        // An InterruptedException from this pause falls to the generic catch and
                        // yields NET_FAILED_OTHER_EXCEPTION.
                        Thread.sleep(5);
                    } else {
                        break;
                    }
                }

                barr = bos.toByteArray();

                // Going over the limit wins even when bytes arrived; otherwise an empty reply
                // counts as an I/O failure. Example with a 10 000 ms limit: 50 bytes and end of
                // stream at 200 ms gives NET_SUCCESS, but a loop that exits at 10 001 ms gives the
                // timeout code, and the bytes are dropped below.
                if ((System.currentTimeMillis() - timeStamp) > timeout) {
                    mNetworkResultType = NET_FAILED_TIMEOUT_EXCEPTION;
                } else if (barr.length > 0) {
                    mNetworkResultType = NET_SUCCESS;
                } else {
                    mNetworkResultType = NET_FAILED_IO_EXCEPTION;
                }
            }
        } catch (UnknownHostException e) {
            exception = true;
            LogUtils.e(TAG, e);
            mNetworkResultType = NET_FAILED_UNKOWN_HOST_EXCEPTION;
        } catch (SocketTimeoutException e) {
            exception = true;
            LogUtils.e(TAG, e);
            mNetworkResultType = NET_FAILED_TIMEOUT_EXCEPTION;
        } catch (NoRouteToHostException e) {
            exception = true;
            LogUtils.e(TAG, e);
            mNetworkResultType = NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION;
        } catch (ConnectException e) {
            exception = true;
            LogUtils.e(TAG, e);
            mNetworkResultType = NET_FAILED_CONNECT_EXCEPTION;
        } catch (PortUnreachableException e) {
            exception = true;
            LogUtils.e(TAG, e);
            mNetworkResultType = NET_FAILED_PORT_UNREACHABLE_EXCEPTION;
        } catch (BindException e) {
            exception = true;
            LogUtils.e(TAG, e);
            mNetworkResultType = NET_FAILED_BIND_EXCEPTION;
        } catch (IOException e) {
            exception = true;
            LogUtils.e(TAG, e);
            mNetworkResultType = NET_FAILED_IO_EXCEPTION;
        } catch (Exception e) {
            exception = true;
            LogUtils.e(TAG, e);
            mNetworkResultType = NET_FAILED_OTHER_EXCEPTION;
        } finally {
            // Runs on success and failure alike; any argument not yet assigned when an exception
            // struck arrives as null.
            postHandle(exception, bos, os, is, socket);
        }

        // Clears partial data so the method returns null exactly when getNetworkStatus() is not
        // NET_SUCCESS.
        if (mNetworkResultType != NET_SUCCESS) {
            barr = null;
        }

        return barr;
    }

    /**
     * A null return makes getOutputStream() throw NullPointerException, which interact() reports
     * as NET_FAILED_OTHER_EXCEPTION.
     */
    protected abstract Socket creatSocket();

    /**
     * Called once per interact(), from its finally block; exception is true only when one of its
     * catch branches ran.
     */
    protected abstract void postHandle(boolean exception, ByteArrayOutputStream bos, OutputStream os, InputStream is,
            Socket socket);

    /**
     * These overloads accept null and swallow IOException, so cleanup code can close every
     * resource without checks.
     */
    protected void closeSilently(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    protected void closeSilently(InputStream s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    protected void closeSilently(OutputStream s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

}
