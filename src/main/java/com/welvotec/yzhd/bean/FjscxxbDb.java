/*
 * Records files queued for upload in PDA_T_FJSCXXB and tracks each one's state in C_SCBZ.
 * saveFjscxxb inserts a row with C_SCBZ "0", and getScFjxxList reads back the "0" rows of one
 * C_YGH and C_JGBH pair. updateScbzById sets a row's flag to "1", which drops the row from later
 * getScFjxxList results. The calls fit together as save, then list, then mark each listed row by
 * its id.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;

import java.util.List;

/**
 * 附件上传信息表
 */
@Table(name="PDA_T_FJSCXXB")
public class FjscxxbDb {

	@PrimaryKey(column="N_ID")
	private int id;
	
	@Property(column="V_FILENAME")
	private String filename;
	
	@Property(column="V_FILEPATH")
	private String filepath;
	
	@Property(column="V_MKDM")
	private String mkdm;
	
	@Property(column="V_BZ")
	private String bz;
	
	@Property(column="C_YGH")
	private String ygh;
	
	@Property(column="C_JGBH")
	private String jgbh;
	
	@Property(column="V_SFDM")
	private String sfdm;
	
	@Property(column="V_YGBH")
	private String ygbh;
	
	@Property(column="V_GPSJD")
	private String gpsjd;
	
	@Property(column="V_GPSWD")
	private String gpswd;
	
	@Property(column="V_WJDX")
	private String wjdx;
	
	/**
	 * Is "0" for rows still waiting and "1" once updateScbzById has marked them.
	 */
	@Property(column="C_SCBZ")
	private String scbz;
	
	/**
	 * saveFjscxxb copies its nTdd argument here as given.
	 */
	@Property(column="N_TDD")
	private String tdd;

	public String getTdd() {
		return tdd;
	}

	public void setTdd(String tdd) {
		this.tdd = tdd;
	}

	public String getScbz() {
		return scbz;
	}

	public void setScbz(String scbz) {
		this.scbz = scbz;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getMkdm() {
		return mkdm;
	}

	public void setMkdm(String mkdm) {
		this.mkdm = mkdm;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getYgh() {
		return ygh;
	}

	public void setYgh(String ygh) {
		this.ygh = ygh;
	}

	public String getJgbh() {
		return jgbh;
	}

	public void setJgbh(String jgbh) {
		this.jgbh = jgbh;
	}

	public String getSfdm() {
		return sfdm;
	}

	public void setSfdm(String sfdm) {
		this.sfdm = sfdm;
	}

	public String getYgbh() {
		return ygbh;
	}

	public void setYgbh(String ygbh) {
		this.ygbh = ygbh;
	}

	public String getGpsjd() {
		return gpsjd;
	}

	public void setGpsjd(String gpsjd) {
		this.gpsjd = gpsjd;
	}

	public String getGpswd() {
		return gpswd;
	}

	public void setGpswd(String gpswd) {
		this.gpswd = gpswd;
	}

	public String getWjdx() {
		return wjdx;
	}

	public void setWjdx(String wjdx) {
		this.wjdx = wjdx;
	}
	
	/**
	 * 保存附件上传信息
	 *
	 * @param filename
	 * @param filepath
	 * @param mkdm
	 * @param bz
	 * @param ygh
	 * @param jgbh
	 * @param sfdm
	 * @param ygbh
	 * @param gpsjd
	 * @param gpswd
	 * @param wjdx
	 * @param nTdd
	 */
	public static void saveFjscxxb(String filename,String filepath,String mkdm,String bz,
			String ygh,String jgbh,String sfdm,String ygbh,String gpsjd,String gpswd,
			String wjdx,String nTdd){
		FjscxxbDb mFjscxxbDb = new FjscxxbDb();
		mFjscxxbDb.setFilename(filename);
		mFjscxxbDb.setFilepath(filepath);
		mFjscxxbDb.setMkdm(mkdm);
		mFjscxxbDb.setBz(bz);
		mFjscxxbDb.setYgh(ygh);
		mFjscxxbDb.setJgbh(jgbh);
		mFjscxxbDb.setSfdm(sfdm);
		mFjscxxbDb.setYgbh(ygbh);
		mFjscxxbDb.setGpsjd(gpsjd);
		mFjscxxbDb.setGpswd(gpswd);
		mFjscxxbDb.setWjdx(wjdx);
		// Every new row starts at "0", the value that getScFjxxList selects on.
		mFjscxxbDb.setScbz("0");
		mFjscxxbDb.setTdd(nTdd);
		Constant.mGtffaDb.save(mFjscxxbDb); 
	}
	
	/**
	 * 获取需要上传的附件信息
	 *
	 * @param ygh
	 * @param jgbh
	 * @return
	 */
	public static List<FjscxxbDb> getScFjxxList(String ygh,String jgbh){
		if(Constant.mGtffaDb.tableIsExist(FjscxxbDb.class)){
			// Both ygh and jgbh must match; a null for either is quoted as 'null' and so matches
			// only that literal text. Returns null, not an empty list, when the table is missing.
			return Constant.mGtffaDb.findAllByWhere(FjscxxbDb.class," C_SCBZ = '0' AND C_YGH="+ quote(ygh) + " AND C_JGBH=" + quote(jgbh));
		}
		return null;
	}

	/**
	 * Same quoting as the other table classes: single quotes around the value, inner quotes
	 * doubled, and null turned into 'null'.
	 */
	private static String quote(String value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * 根据ID更新上传标志
	 *
	 * @param nId
	 */
	public static void updateScbzById(int nId){
		if(Constant.mGtffaDb.tableIsExist(FjscxxbDb.class)){
			// A fresh object carrying only the id and the flag "1" is handed to update, so the id
			// must be one read from the table, such as from getScFjxxList. Nothing happens when
			// the table is missing.
			FjscxxbDb mFjscxxbDb = new FjscxxbDb();
			mFjscxxbDb.setId(nId);
			mFjscxxbDb.setScbz("1");
			Constant.mGtffaDb.update(mFjscxxbDb);
		}
	}
}
