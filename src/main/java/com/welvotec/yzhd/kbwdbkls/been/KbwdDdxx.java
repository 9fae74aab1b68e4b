/*
 * Groups one KbwdDbrxx with a list of KbwdSbrxx entries; the constructor creates both empty, so
 * the getters return non-null objects until a setter replaces them.
 */
package com.welvotec.yzhd.kbwdbkls.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KbwdDdxx implements Serializable{
	
	
	private static final long serialVersionUID = -7060210544600464483L;
	private KbwdDbrxx dbrxx=null;
	private List<KbwdSbrxx> sbrxxList =null;


	public KbwdDdxx(){
		dbrxx=new KbwdDbrxx();
		sbrxxList=new ArrayList<KbwdSbrxx>();
		
	}
	public KbwdDbrxx getDbrxx() {
		return dbrxx;
	}
	public void setDbrxx(KbwdDbrxx dbrxx) {
		this.dbrxx = dbrxx;
	}
	public List<KbwdSbrxx> getSbrxxList() {
		// Returns the held list itself, so callers can add entries to it directly.
		return sbrxxList;
	}
	public void setSbrxxList(List<KbwdSbrxx> sbrxxList) {
		this.sbrxxList = sbrxxList;
	}
	
	
	
}
