package com.ixnevik.unioss.vo;

import com.ixnevik.unioss.gsonUtils.GsonUtils;

import java.util.Map;

/**
 * The content type is Map<String,Object>
 *
 */
public class UniossRequestMessage {
	
	/**
	 * <p>The device Imei
	 */
	private String imei;
	
	/**
	 * <p>The File MD5
	 */
	private String fMd5;	
	
	/**
	 * <p>The Data content MD5
	 */
	private String md5;
	
	/**
	 * the call back class name that used for response the request.
	 */
	private String clazz;
	
	private int returnType;
	
	/**
	 * <p>The key related to the content
	 */
	private Map<String,Object> content;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * @return the fMd5
	 */
	public String getfMd5() {
		return fMd5;
	}

	/**
	 * @param fMd5 the fMd5 to set
	 */
	public void setfMd5(String fMd5) {
		this.fMd5 = fMd5;
	}

	/**
	 * @return the content
	 */
	public Map<String, Object> getContent() {
		// Returns the stored map itself, not a copy, so changes made through it change this
		// message.
		return content;
	}

	/**
	 * @param data the content to set
	 */
	public void setContent(Map<String, Object> data) {
		// Keeps the caller's map by reference; later changes to that map show up in this message.
		this.content = data;
	}

	/**
	 * @return the md5
	 */
	public String getMd5() {
		return md5;
	}

	/**
	 * @param md5 the md5 to set
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String toJson(){
		return GsonUtils.createGson().toJson(this);
	}

	public int getReturnType() {
		return returnType;
	}

	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
}
