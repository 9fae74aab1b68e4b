/*
 * Implements the Binder plumbing for IStatusListener: a subclass supplies the two callbacks, and
 * this stub unpacks incoming transactions into them. asInterface turns a received IBinder into a
 * usable listener, and the nested Proxy packs calls into parcels for a listener in another
 * process. Both sides must agree on DESCRIPTOR and the two transaction codes.
 */
package com.ixnevik.industry.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StatusListener extends Binder implements IStatusListener {

	/**
	 * Proxy and stub must use the same codes; a mismatched value makes calls fall through to
	 * Binder's default handling.
	 */
	static final int TRANSACTION_onScannerStatusChanage = (IBinder.FIRST_CALL_TRANSACTION);
	static final int TRANSACTION_onScannerResultChanage = (IBinder.FIRST_CALL_TRANSACTION + 1);
	private static final String DESCRIPTOR = "IStatusListener";

	public StatusListener() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IStatusListener asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// A binder from this process gives back the listener object itself, with no parceling; any
		// other binder is wrapped in a Proxy.
		if (((iin != null) && (iin instanceof IStatusListener))) {
			return ((IStatusListener) iin);
		}
		return new StatusListener.Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_onScannerStatusChanage: {
			// A parcel whose interface token differs from DESCRIPTOR is rejected with a
			// SecurityException before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			int state = data.readInt();
			onStatusChanage(state);
			return true;
		}
		case TRANSACTION_onScannerResultChanage: {
			data.enforceInterface(DESCRIPTOR);
			byte[] result = data.createByteArray();
			onResultChanage(result);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

	private static class Proxy implements IStatusListener {
		private IBinder mRemote;

		Proxy(IBinder remote) {
			mRemote = remote;
		}

		@Override
		public IBinder asBinder() {
			return mRemote;
		}

		public String getInterfaceDescriptor() {
			return DESCRIPTOR;
		}

		@Override
		public void onStatusChanage(int status) throws RemoteException {
			Parcel _data = Parcel.obtain();
			try {
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeInt(status);
				// One-way call: it returns without waiting, no reply parcel is used, and
				// exceptions thrown by the remote callback are not reported back.
				mRemote.transact(StatusListener.TRANSACTION_onScannerStatusChanage, _data, null,
						IBinder.FLAG_ONEWAY);

			} finally {
				_data.recycle();
			}
		}

		@Override
		public void onResultChanage(byte[] result) throws RemoteException {

			Parcel _data = Parcel.obtain();
			try {
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeByteArray(result);
				mRemote.transact(StatusListener.TRANSACTION_onScannerResultChanage, _data, null,
						IBinder.FLAG_ONEWAY);

			} finally {
				_data.recycle();
			}
		}
	}
}
