/*
 * Declares the scanner control calls a client can make across Binder: starting single or
 * continuous scans, stopping, sending raw command bytes, cleanup and enable switching, plus
 * registering IStatusListener callbacks for status and result updates.
 */
package com.ixnevik.industry.services;

import android.os.IInterface;
import android.os.RemoteException;

public interface IScannerService extends IInterface {
	
	public void singleScan() throws RemoteException;

	public void continuousScan() throws RemoteException;

	public void stopScan() throws RemoteException;

	public void sendCommand(byte[] command) throws RemoteException;

	public void cleanUp() throws RemoteException;

	public void getScannerIsReady() throws RemoteException;

	public void addStatusListener(IStatusListener listener) throws RemoteException;

	public void removeStatusListener(IStatusListener listener) throws RemoteException;

	public void scannerEnable(boolean enable) throws RemoteException;

}
