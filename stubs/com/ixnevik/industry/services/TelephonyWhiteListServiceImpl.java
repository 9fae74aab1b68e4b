/*
 * Stand-in for the handset's system whitelist service com.ixnevik.industry.services.TelephonyWhiteListServiceImpl
 * (part of the device's firmware, not served anywhere). getDefault() gives one in-process service that keeps the
 * phone, message and network whitelists (each given back as its entries joined by ","), the switches and the
 * key mappings in memory; nothing on the device is restricted by them.
 */
package com.ixnevik.industry.services;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TelephonyWhiteListServiceImpl extends ITelephonyWhiteList.Stub
{
	private static TelephonyWhiteListServiceImpl sDefault;

	private final Map<String, Set<String>> lists = new HashMap<String, Set<String>>();
	private final Map<String, Boolean> switches = new HashMap<String, Boolean>();
	private final Map<Integer, String> keyMap = new HashMap<Integer, String>();

	public static synchronized ITelephonyWhiteList getDefault()
	{
		if (sDefault == null)
		{
			sDefault = new TelephonyWhiteListServiceImpl();
		}
		return sDefault;
	}

	private synchronized Set<String> list(String name)
	{
		Set<String> set = lists.get(name);
		if (set == null)
		{
			set = new LinkedHashSet<String>();
			lists.put(name, set);
		}
		return set;
	}

	private synchronized void modify(String name, String oldEntry, String newEntry)
	{
		if (list(name).remove(oldEntry))
		{
			list(name).add(newEntry);
		}
	}

	private synchronized String join(String name)
	{
		return TextUtils.join(",", list(name));
	}

	private synchronized void set(String name, boolean enable)
	{
		switches.put(name, enable);
	}

	private synchronized boolean get(String name)
	{
		return Boolean.TRUE.equals(switches.get(name));
	}

	public synchronized void addPhoneWhiteList(String phoneNumber) { list("phone").add(phoneNumber); }
	public synchronized void removePhoneWhiteList(String phoneNumber) { list("phone").remove(phoneNumber); }
	public void modifyPhoneWhiteList(String oldPhoneNumber, String newPhoneNumber) { modify("phone", oldPhoneNumber, newPhoneNumber); }
	public String getPhoneWhiteList() { return join("phone"); }
	public synchronized void addMessageWhiteList(String phoneNumber) { list("message").add(phoneNumber); }
	public synchronized void removeMessageWhiteList(String phoneNumber) { list("message").remove(phoneNumber); }
	public void modifyMessageWhiteList(String oldPhoneNumber, String newPhoneNumber) { modify("message", oldPhoneNumber, newPhoneNumber); }
	public String getMessageWhiteList() { return join("message"); }
	public synchronized void addNetWhiteList(String address) { list("net").add(address); }
	public synchronized void removeNetWhiteList(String address) { list("net").remove(address); }
	public void modifyNetWhiteList(String oldAddress, String newAddress) { modify("net", oldAddress, newAddress); }
	public String getNetWhiteList() { return join("net"); }
	public void setPhoneWhiteListEnable(boolean enable) { set("phoneList", enable); }
	public boolean getPhoneWhiteListEnable() { return get("phoneList"); }
	public void setPhoneInEnable(boolean enable) { set("phoneIn", enable); }
	public boolean getPhoneInEnable() { return get("phoneIn"); }
	public void setPhoneOutEnable(boolean enable) { set("phoneOut", enable); }
	public boolean getPhoneOutEnable() { return get("phoneOut"); }
	public void setMessageWhiteListEnable(boolean enable) { set("messageList", enable); }
	public boolean getMessageWhiteListEnable() { return get("messageList"); }
	public void setMessageInEnable(boolean enable) { set("messageIn", enable); }
	public boolean getMessageInEnable() { return get("messageIn"); }
	public void setMessageOutEnable(boolean enable) { set("messageOut", enable); }
	public boolean getMessageOutEnable() { return get("messageOut"); }
	public void setNetWhiteListEnable(boolean enable) { set("netList", enable); }
	public boolean getNetWhiteListEnable() { return get("netList"); }
	public void setAdbPushEnable(boolean enable) { set("adbPush", enable); }
	public boolean getAdbPushEnable() { return get("adbPush"); }
	public void setAdbPullEnable(boolean enable) { set("adbPull", enable); }
	public boolean getAdbPullEnable() { return get("adbPull"); }
	public void setInstallAppEnable(boolean enable) { set("installApp", enable); }
	public boolean getInstallAppEnable() { return get("installApp"); }
	public synchronized void setKeyMap(int keycode, String packageName) { keyMap.put(keycode, packageName); }
	public synchronized String getKeyMap(int keycode) { return keyMap.get(keycode); }
}
