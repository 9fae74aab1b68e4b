/*
 * Declares a Binder contract for a service that holds three whitelists, a set of on/off switches
 * and a keycode-to-package mapping. The phone, message and network whitelists each offer add,
 * remove, modify and get. Stub is the receiving side: onTransact matches the transaction code,
 * checks the interface token, reads the arguments from the request Parcel in a fixed order, calls
 * the abstract method, and writes a status header followed by any result. Proxy is the calling
 * side: it writes the same token and arguments in the same order, sends the call, then reads the
 * status and result back. The code numbers and argument order must stay identical on both sides
 * for a call to work.
 */
package com.ixnevik.industry.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a caller may hold a Proxy whose call crosses a
 * process boundary; a Stub subclass used in the same process is called directly.
 */
public interface ITelephonyWhiteList extends IInterface {
  /**
   * The number travels as a plain String with no format check here, so any validation is left to
   * the Stub implementation; the call uses transaction code 1.
   */
  public void addPhoneWhiteList(String phoneNumber) throws RemoteException;
  
  /**
   * Sent as a single String under transaction code 2.
   */
  public void removePhoneWhiteList(String phoneNumber) throws RemoteException;
  
  /**
   * The old value is written first and the new value second, and Stub reads them back in that
   * order, so swapping either side would silently swap the arguments (code 3).
   */
  public void modifyPhoneWhiteList(String oldPhoneNumber, String newPhoneNumber) throws RemoteException;
  
  /**
   * The whole list comes back as one String under code 4. Its layout is whatever the implementing
   * service writes, and a null written there reaches the caller as null.
   */
  public String getPhoneWhiteList() throws RemoteException;
  
  /**
   * Message-list operations use codes 5 to 8, in the same add, remove, modify, get order as the
   * phone list.
   */
  public void addMessageWhiteList(String phoneNumber) throws RemoteException;
  
  public void removeMessageWhiteList(String phoneNumber) throws RemoteException;
  
  /**
   * Old value first, new value second, as in modifyPhoneWhiteList; transaction code 7.
   */
  public void modifyMessageWhiteList(String oldPhoneNumber, String newPhoneNumber) throws RemoteException;
  
  public String getMessageWhiteList() throws RemoteException;
  
  /**
   * Network-list operations use codes 9 to 12; the address is an untyped String.
   */
  public void addNetWhiteList(String address) throws RemoteException;
  
  public void removeNetWhiteList(String address) throws RemoteException;
  
  public void modifyNetWhiteList(String oldAddress, String newAddress) throws RemoteException;
  
  /**
   * Returns the whole network list as one String under code 12.
   */
  public String getNetWhiteList() throws RemoteException;
  
  /**
   * The switches come in set/get pairs on consecutive codes, with the setter odd and the getter
   * even: 13/14 here, running up to 31/32 for setInstallAppEnable/getInstallAppEnable.
   */
  public void setPhoneWhiteListEnable(boolean enable) throws RemoteException;
  
  /**
   * Booleans cross the Binder as an int: 1 for true and 0 for false when sent, while any nonzero
   * int is read back as true.
   */
  public boolean getPhoneWhiteListEnable() throws RemoteException;
  
  public void setPhoneInEnable(boolean enable) throws RemoteException;
  
  public boolean getPhoneInEnable() throws RemoteException;
  
  public void setPhoneOutEnable(boolean enable) throws RemoteException;
  
  public boolean getPhoneOutEnable() throws RemoteException;
  
  public void setMessageWhiteListEnable(boolean enable) throws RemoteException;
  
  public boolean getMessageWhiteListEnable() throws RemoteException;
  
  public void setMessageInEnable(boolean enable) throws RemoteException;
  
  public boolean getMessageInEnable() throws RemoteException;
  
  public void setMessageOutEnable(boolean enable) throws RemoteException;
  
  public boolean getMessageOutEnable() throws RemoteException;
  
  public void setNetWhiteListEnable(boolean enable) throws RemoteException;
  
  public boolean getNetWhiteListEnable() throws RemoteException;
  
  /**
   * The setAdbPush, setAdbPull and setInstallApp switches use codes 27 to 32 and follow the same
   * int encoding as the other switches.
   */
  public void setAdbPushEnable(boolean enable) throws RemoteException;
  
  public boolean getAdbPushEnable() throws RemoteException;
  
  public void setAdbPullEnable(boolean enable) throws RemoteException;
  
  public boolean getAdbPullEnable() throws RemoteException;
  
  public void setInstallAppEnable(boolean enable) throws RemoteException;
  
  public boolean getInstallAppEnable() throws RemoteException;
  
  /**
   * Sends the keycode as an int followed by the package name as a String, under code 33; Stub
   * reads them back in that order.
   */
  public void setKeyMap(int keycode, String packageName) throws RemoteException;
  
  /**
   * Looks up one keycode under code 34 and returns the String the service writes back.
   */
  public String getKeyMap(int keycode) throws RemoteException;
  
  /**
   * Receiving side. A service subclasses Stub, implements every interface method, and returns the
   * instance from its binder so that onTransact can dispatch incoming calls to those methods.
   */
  public static abstract class Stub extends Binder implements ITelephonyWhiteList {
    /**
     * Interface token. The same text is repeated as a literal in attachInterface, asInterface,
     * onTransact and Proxy, so changing only this constant would not change the token those places
     * write or check.
     */
    public static final String DESCRIPTOR = "ITelephonyWhiteList";
    
    /**
     * Transaction codes 1 to 34. onTransact and Proxy use the literal numbers rather than these
     * constants, so a renumbering must be applied in all three places; a new method would take 35.
     */
    static final int TRANSACTION_addMessageWhiteList = 5;
    
    static final int TRANSACTION_addNetWhiteList = 9;
    
    static final int TRANSACTION_addPhoneWhiteList = 1;
    
    static final int TRANSACTION_getAdbPullEnable = 30;
    
    static final int TRANSACTION_getAdbPushEnable = 28;
    
    static final int TRANSACTION_getInstallAppEnable = 32;
    
    static final int TRANSACTION_getKeyMap = 34;
    
    static final int TRANSACTION_getMessageInEnable = 22;
    
    static final int TRANSACTION_getMessageOutEnable = 24;
    
    static final int TRANSACTION_getMessageWhiteList = 8;
    
    static final int TRANSACTION_getMessageWhiteListEnable = 20;
    
    static final int TRANSACTION_getNetWhiteList = 12;
    
    static final int TRANSACTION_getNetWhiteListEnable = 26;
    
    static final int TRANSACTION_getPhoneInEnable = 16;
    
    static final int TRANSACTION_getPhoneOutEnable = 18;
    
    static final int TRANSACTION_getPhoneWhiteList = 4;
    
    static final int TRANSACTION_getPhoneWhiteListEnable = 14;
    
    static final int TRANSACTION_modifyMessageWhiteList = 7;
    
    static final int TRANSACTION_modifyNetWhiteList = 11;
    
    static final int TRANSACTION_modifyPhoneWhiteList = 3;
    
    static final int TRANSACTION_removeMessageWhiteList = 6;
    
    static final int TRANSACTION_removeNetWhiteList = 10;
    
    static final int TRANSACTION_removePhoneWhiteList = 2;
    
    static final int TRANSACTION_setAdbPullEnable = 29;
    
    static final int TRANSACTION_setAdbPushEnable = 27;
    
    static final int TRANSACTION_setInstallAppEnable = 31;
    
    static final int TRANSACTION_setKeyMap = 33;
    
    static final int TRANSACTION_setMessageInEnable = 21;
    
    static final int TRANSACTION_setMessageOutEnable = 23;
    
    static final int TRANSACTION_setMessageWhiteListEnable = 19;
    
    static final int TRANSACTION_setNetWhiteListEnable = 25;
    
    static final int TRANSACTION_setPhoneInEnable = 15;
    
    static final int TRANSACTION_setPhoneOutEnable = 17;
    
    static final int TRANSACTION_setPhoneWhiteListEnable = 13;
    
    /**
     * Registers this object under the descriptor, so that queryLocalInterface in asInterface finds
     * it when the caller runs in the same process.
     */
    public Stub() {
      attachInterface(this, "ITelephonyWhiteList");
    }
    
    /**
     * Returns null for a null binder. It returns the local implementation when the binder belongs
     * to this process, skipping parceling entirely; otherwise it wraps the binder in a new Proxy.
     */
    public static ITelephonyWhiteList asInterface(IBinder obj) {
      if (obj == null)
        return null; 
      // The instanceof check guards against a local object registered under the same descriptor
      // but implementing a different type; such an object falls through to a Proxy.
      IInterface iInterface = obj.queryLocalInterface("ITelephonyWhiteList");
      return (iInterface != null && iInterface instanceof ITelephonyWhiteList) ? (ITelephonyWhiteList)iInterface : new Proxy(obj);
    }
    
    /**
     * On the receiving side the Stub itself is the binder, whereas Proxy.asBinder returns the
     * remote binder it wraps.
     */
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Dispatches one incoming call. Returning true tells Binder the code was handled and that the
     * reply Parcel is filled. Every handled case reads its arguments in the order Proxy writes
     * them and writes a status header before any result.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // These locals are reused across the cases; each case assigns them before use, so no value
      // carries over from one call to the next.
      boolean enable;
      boolean result;
      int keycode;
      String value;
      String newValue;
      switch (code) {
        // Unknown codes go to Binder's own handling, which covers system codes and otherwise
        // reports the call as unhandled.
        default:
          return super.onTransact(code, data, reply, flags);
        case 1598968902:
          // INTERFACE_TRANSACTION: report the descriptor
          reply.writeString("ITelephonyWhiteList");
          return true;
        case 34:
          // Throws SecurityException if the token the caller wrote differs from the descriptor.
          // This rejects calls meant for another interface before any argument is read.
          data.enforceInterface("ITelephonyWhiteList");
          keycode = data.readInt();
          value = getKeyMap(keycode);
          // writeNoException must come before the result, because Proxy calls readException first
          // and only then reads the value; reversing the order would misread the reply.
          reply.writeNoException();
          reply.writeString(value);
          return true;
        // setKeyMap: the int keycode is read before the String package name, mirroring
        // Proxy.setKeyMap. The reply carries only the status header.
        case 33:
          data.enforceInterface("ITelephonyWhiteList");
          keycode = data.readInt();
          value = data.readString();
          setKeyMap(keycode, value);
          reply.writeNoException();
          return true;
        case 32:
          data.enforceInterface("ITelephonyWhiteList");
          // A boolean result is sent as an int, so getInstallAppEnable returning true puts 1 in
          // the reply and Proxy turns it back into true.
          result = getInstallAppEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 31:
          data.enforceInterface("ITelephonyWhiteList");
          // Any nonzero int counts as true: a caller sending 2 gets the same effect as one sending
          // 1, and only 0 disables the switch.
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setInstallAppEnable(enable);
          reply.writeNoException();
          return true;
        case 30:
          data.enforceInterface("ITelephonyWhiteList");
          result = getAdbPullEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 29:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setAdbPullEnable(enable);
          reply.writeNoException();
          return true;
        case 28:
          data.enforceInterface("ITelephonyWhiteList");
          result = getAdbPushEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 27:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setAdbPushEnable(enable);
          reply.writeNoException();
          return true;
        // Code 26, getNetWhiteListEnable, uses the same int-encoded boolean reply as the other
        // getters.
        case 26:
          data.enforceInterface("ITelephonyWhiteList");
          result = getNetWhiteListEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 25:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setNetWhiteListEnable(enable);
          reply.writeNoException();
          return true;
        case 24:
          data.enforceInterface("ITelephonyWhiteList");
          result = getMessageOutEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 23:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setMessageOutEnable(enable);
          reply.writeNoException();
          return true;
        case 22:
          data.enforceInterface("ITelephonyWhiteList");
          result = getMessageInEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 21:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setMessageInEnable(enable);
          reply.writeNoException();
          return true;
        case 20:
          data.enforceInterface("ITelephonyWhiteList");
          result = getMessageWhiteListEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 19:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setMessageWhiteListEnable(enable);
          reply.writeNoException();
          return true;
        // Phone and message in/out getters (codes 16, 18, 22, 24) are handled in the same way.
        case 18:
          data.enforceInterface("ITelephonyWhiteList");
          result = getPhoneOutEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 17:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setPhoneOutEnable(enable);
          reply.writeNoException();
          return true;
        case 16:
          data.enforceInterface("ITelephonyWhiteList");
          result = getPhoneInEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 15:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setPhoneInEnable(enable);
          reply.writeNoException();
          return true;
        case 14:
          data.enforceInterface("ITelephonyWhiteList");
          result = getPhoneWhiteListEnable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        case 13:
          data.enforceInterface("ITelephonyWhiteList");
          if (data.readInt() != 0) {
            enable = true;
          } else {
            enable = false;
          } 
          setPhoneWhiteListEnable(enable);
          reply.writeNoException();
          return true;
        // A list getter takes no arguments; its reply is the status header followed by one String.
        case 12:
          data.enforceInterface("ITelephonyWhiteList");
          value = getNetWhiteList();
          reply.writeNoException();
          reply.writeString(value);
          return true;
        case 11:
          data.enforceInterface("ITelephonyWhiteList");
          // modifyNetWhiteList reads two Strings in order: first the old address, then the new
          // one.
          value = data.readString();
          newValue = data.readString();
          modifyNetWhiteList(value, newValue);
          reply.writeNoException();
          return true;
        case 10:
          data.enforceInterface("ITelephonyWhiteList");
          // Removal passes the String through unchanged, including null if the caller sent null.
          value = data.readString();
          removeNetWhiteList(value);
          reply.writeNoException();
          return true;
        case 9:
          data.enforceInterface("ITelephonyWhiteList");
          value = data.readString();
          addNetWhiteList(value);
          reply.writeNoException();
          return true;
        // Code 8 returns the message list as a single String.
        case 8:
          data.enforceInterface("ITelephonyWhiteList");
          value = getMessageWhiteList();
          reply.writeNoException();
          reply.writeString(value);
          return true;
        // Code 7 reads the old value and then the new value of the message list.
        case 7:
          data.enforceInterface("ITelephonyWhiteList");
          value = data.readString();
          newValue = data.readString();
          modifyMessageWhiteList(value, newValue);
          reply.writeNoException();
          return true;
        case 6:
          data.enforceInterface("ITelephonyWhiteList");
          value = data.readString();
          removeMessageWhiteList(value);
          reply.writeNoException();
          return true;
        case 5:
          data.enforceInterface("ITelephonyWhiteList");
          value = data.readString();
          addMessageWhiteList(value);
          reply.writeNoException();
          return true;
        // Code 4 returns the phone list as a single String.
        case 4:
          data.enforceInterface("ITelephonyWhiteList");
          value = getPhoneWhiteList();
          reply.writeNoException();
          reply.writeString(value);
          return true;
        case 3:
          // Code 3 reads the old value and then the new value of the phone list.
          data.enforceInterface("ITelephonyWhiteList");
          value = data.readString();
          newValue = data.readString();
          modifyPhoneWhiteList(value, newValue);
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("ITelephonyWhiteList");
          value = data.readString();
          removePhoneWhiteList(value);
          reply.writeNoException();
          return true;
        // Code 1 leaves the switch, so control reaches the statements after it; every other
        // handled case returns inside the switch.
        case 1:
          break;
      } 
      // Reached only for code 1, addPhoneWhiteList: token check, one String argument, then the
      // status header with no result.
      data.enforceInterface("ITelephonyWhiteList");
      String phoneNumber = data.readString();
      addPhoneWhiteList(phoneNumber);
      reply.writeNoException();
      return true;
    }
    
    /**
     * Calling side for a binder in another process. Each method builds a request Parcel, makes a
     * blocking call, and unpacks the reply in the order Stub writes it.
     */
    private static class Proxy implements ITelephonyWhiteList {
      /**
       * The binder handed to asInterface. Every call goes through it, and asBinder returns it.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      /**
       * Returns the same token each method writes first; the interface itself does not declare
       * this method.
       */
      public String getInterfaceDescriptor() {
        return "ITelephonyWhiteList";
      }
      
      /**
       * Template for every Proxy method: obtain two Parcels, write the token and arguments,
       * transact with the method's code, rethrow any remote exception, and recycle both Parcels.
       */
      public void addPhoneWhiteList(String phoneNumber) throws RemoteException {
        // Parcels come from a shared pool and must be returned with recycle; the finally block
        // does this on every path.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // Must be the first thing written, because Stub's enforceInterface reads it before any
          // argument.
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(phoneNumber);
          // Flags 0 make this a two-way call that blocks until Stub has filled the reply. A dead
          // remote process surfaces here as a RemoteException.
          this.mRemote.transact(1, data, reply, 0);
          // Reads the status header written by writeNoException. If the service instead wrote an
          // exception, it is rethrown here in the caller.
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 2, one String argument, no result.
       */
      public void removePhoneWhiteList(String phoneNumber) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(phoneNumber);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Writes the old number and then the new number under code 3, matching the read order in
       * case 3 of onTransact.
       */
      public void modifyPhoneWhiteList(String oldPhoneNumber, String newPhoneNumber) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(oldPhoneNumber);
          data.writeString(newPhoneNumber);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 4 takes no arguments; the list String is read only after readException has consumed
       * the status header.
       */
      public String getPhoneWhiteList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          // The String is read before the finally block recycles the reply, so the value is
          // already extracted when the Parcel returns to the pool.
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 5; the message list uses the same argument layout as the phone list.
       */
      public void addMessageWhiteList(String phoneNumber) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(phoneNumber);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void removeMessageWhiteList(String phoneNumber) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(phoneNumber);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 7; old value first, new value second.
       */
      public void modifyMessageWhiteList(String oldPhoneNumber, String newPhoneNumber) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(oldPhoneNumber);
          data.writeString(newPhoneNumber);
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 8 returns the message list String.
       */
      public String getMessageWhiteList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 9; the network address is written as a plain String.
       */
      public void addNetWhiteList(String address) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(address);
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void removeNetWhiteList(String address) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(address);
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 11; old address first, new address second.
       */
      public void modifyNetWhiteList(String oldAddress, String newAddress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeString(oldAddress);
          data.writeString(newAddress);
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 12 returns the network list String.
       */
      public String getNetWhiteList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setPhoneWhiteListEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          // Encodes the boolean as 1 or 0, which Stub decodes with a nonzero test.
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getPhoneWhiteListEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          // Any nonzero value becomes true; for example, a reply int of 1 gives true and 0 gives
          // false.
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Codes 15 to 32 repeat this set/get pattern for the remaining switches; only the code
       * number changes.
       */
      public void setPhoneInEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getPhoneInEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(16, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setPhoneOutEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(17, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getPhoneOutEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(18, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setMessageWhiteListEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(19, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getMessageWhiteListEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(20, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setMessageInEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(21, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getMessageInEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(22, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setMessageOutEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(23, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getMessageOutEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(24, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setNetWhiteListEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(25, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getNetWhiteListEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(26, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * setAdbPushEnable uses code 27 with the same 1/0 encoding.
       */
      public void setAdbPushEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(27, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getAdbPushEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(28, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setAdbPullEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(29, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * getAdbPullEnable uses code 30 and decodes the reply int with a nonzero test.
       */
      public boolean getAdbPullEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(30, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setInstallAppEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(31, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * getInstallAppEnable uses code 32, the last of the switch getters.
       */
      public boolean getInstallAppEnable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          this.mRemote.transact(32, data, reply, 0);
          reply.readException();
          boolean result = false;
          int value = reply.readInt();
          if (value != 0)
            result = true; 
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Writes the int keycode before the String package name under code 33, in the order Stub
       * reads them.
       */
      public void setKeyMap(int keycode, String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(keycode);
          data.writeString(packageName);
          this.mRemote.transact(33, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Code 34 sends only the keycode and returns the String the service writes for it, which may
       * be null.
       */
      public String getKeyMap(int keycode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("ITelephonyWhiteList");
          data.writeInt(keycode);
          this.mRemote.transact(34, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
