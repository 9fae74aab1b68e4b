/*
 * Client for a device policy service reached through TelephonyWhiteListServiceImpl.getDefault().
 * Each method forwards its arguments to the service method of the same name and returns its
 * result, looking the service up again on every call. It covers whitelists for phone numbers,
 * messages and network addresses, per-list switches with separate incoming and outgoing settings
 * for calls and messages, adb push and pull permission, app installation permission and a
 * key-to-package mapping. The class keeps no state of its own, and unlike ScannerManager it
 * declares RemoteException and leaves it to the caller.
 */
package com.ixnevik.industry;

import android.os.RemoteException;

import com.ixnevik.industry.services.TelephonyWhiteListServiceImpl;

public class WhiteListManager {
    /*电话号码白名单相关接口*/
    public void addPhoneWhiteList(String phoneNum) throws RemoteException {
        // No checking happens here; the number reaches the service exactly as given.
        TelephonyWhiteListServiceImpl.getDefault().addPhoneWhiteList(phoneNum);
    }
    public void removePhoneWhiteList(String phoneNum) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().removePhoneWhiteList(phoneNum);
    }
    /**
     * Sends the old and the new value in one call, so the caller does not pair a remove with an
     * add.
     */
    public void modifyPhoneWhiteList(String oldPhone, String newPhone) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().modifyPhoneWhiteList(oldPhone, newPhone);
    }
    /**
     * The whole list comes back as a single String whose layout is set by the service, so callers
     * must parse it to match.
     */
    public String getPhoneWhiteList() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getPhoneWhiteList();
    }

    /*短信白名单相关接口*/
    public void addMessageWhiteList(String phoneNum) throws RemoteException {
        // Message entries are keyed by phone number, the same as the phone list, but the two lists
        // are set separately.
        TelephonyWhiteListServiceImpl.getDefault().addMessageWhiteList(phoneNum);
    }
    public void removeMessageWhiteList(String phoneNum) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().removeMessageWhiteList(phoneNum);
    }
    public void modifyMessageWhiteList(String oldMessage, String newMessage) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().modifyMessageWhiteList(oldMessage, newMessage);
    }
    public String getMessageWhiteList() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getMessageWhiteList();
    }

    /*网络访问白名单相关接口*/
    public void addNetWhiteList(String ip) throws RemoteException {
        // The address is passed as a plain string; nothing here checks its format.
        TelephonyWhiteListServiceImpl.getDefault().addNetWhiteList(ip);
    }
    public void removeNetWhiteList(String ip) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().removeNetWhiteList(ip);
    }
    public void modifyNetWhiteList(String oldIp, String newIp) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().modifyNetWhiteList(oldIp, newIp);
    }
    /**
     * Like the other getters, this returns the service's current value on each call instead of a
     * cached copy.
     */
    public String getNetWhiteList() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getNetWhiteList();
    }

    /*电话白名单开关设置相关接口*/
    public void setPhoneWhiteListEnable(boolean enable) throws RemoteException {
        // Master switch for the phone list; the incoming and outgoing switches below are separate
        // settings with their own getters.
        TelephonyWhiteListServiceImpl.getDefault().setPhoneWhiteListEnable(enable);
    }
    public boolean getPhoneWhiteListEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getPhoneWhiteListEnable();
    }
    public void setPhoneInEnable(boolean enable) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().setPhoneInEnable(enable);
    }
    public boolean getPhoneInEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getPhoneInEnable();
    }
    public void setPhoneOutEnable(boolean enable) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().setPhoneOutEnable(enable);
    }
    public boolean getPhoneOutEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getPhoneOutEnable();
    }

    /*短信白名单开关设置相关接口*/
    public void setMessageWhiteListEnable(boolean enable) throws RemoteException {
        // Works like the phone switches: one master setting plus separate incoming and outgoing
        // settings.
        TelephonyWhiteListServiceImpl.getDefault().setMessageWhiteListEnable(enable);
    }
    public boolean getMessageWhiteListEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getMessageWhiteListEnable();
    }
    public void setMessageInEnable(boolean enable) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().setMessageInEnable(enable);
    }
    public boolean getMessageInEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getMessageInEnable();
    }
    public void setMessageOutEnable(boolean enable) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().setMessageOutEnable(enable);
    }
    public boolean getMessageOutEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getMessageOutEnable();
    }

    /*网络白名单开关设置相关接口*/
    public void setNetWhiteListEnable(boolean enable) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().setNetWhiteListEnable(enable);
    }
    public boolean getNetWhiteListEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getNetWhiteListEnable();
    }

    /*ADB调试相关接口*/
    public void setAdbPushEnable(boolean enable) throws RemoteException {
        // Push and pull are two independent switches, each read back by its own getter.
        TelephonyWhiteListServiceImpl.getDefault().setAdbPushEnable(enable);
    }
    public boolean getAdbPushEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getAdbPushEnable();
    }
    public void setAdbPullEnable(boolean enable) throws RemoteException {
        TelephonyWhiteListServiceImpl.getDefault().setAdbPullEnable(enable);
    }
    public boolean getAdbPullEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getAdbPullEnable();
    }

    /*应用安装相关接口*/
    public void setInstallAppEnable(boolean enable) throws RemoteException {
        // One boolean switch for app installation, read back by getInstallAppEnable.
        TelephonyWhiteListServiceImpl.getDefault().setInstallAppEnable(enable);
    }
    public boolean getInstallAppEnable() throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getInstallAppEnable();
    }

    /*按键映射相关接口*/
    public void setKeyMap(int keyCode, String packageName) throws RemoteException {
        // Maps one key code to a package name; getKeyMap returns the name set for that code.
        TelephonyWhiteListServiceImpl.getDefault().setKeyMap(keyCode, packageName);
    }
    public String getKeyMap(int keyCode) throws RemoteException {
        return TelephonyWhiteListServiceImpl.getDefault().getKeyMap(keyCode);
    }
}
