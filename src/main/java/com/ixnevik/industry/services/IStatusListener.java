/*
 * Callback contract a scanner service uses to push integer status codes and raw result bytes.
 */
package com.ixnevik.industry.services;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStatusListener extends IInterface {

	public void onStatusChanage(int status) throws RemoteException;

	public void onResultChanage(byte[] result) throws RemoteException;
}
