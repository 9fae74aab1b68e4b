package com.welvotec.yzhd.yjls.bean;

/**
 * One row of the time-limit query reply (querySxcnInfo resData), as text.
 */
public class FastLimitParamBean {

	private String costTime;
	private String itemNo;
	private String lastSendTime;
	private String receiverBranch;
	private String receiveTime;
	private String result;
	private String senderBranch;
	private String system;

	public String getCostTime() {
		return costTime;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public String getLastSendTime() {
		return lastSendTime;
	}

	public void setLastSendTime(String lastSendTime) {
		this.lastSendTime = lastSendTime;
	}

	public String getReceiverBranch() {
		return receiverBranch;
	}

	public void setReceiverBranch(String receiverBranch) {
		this.receiverBranch = receiverBranch;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSenderBranch() {
		return senderBranch;
	}

	public void setSenderBranch(String senderBranch) {
		this.senderBranch = senderBranch;
	}

	public void setSystem(String system) {
		this.system = system;
	}
}
