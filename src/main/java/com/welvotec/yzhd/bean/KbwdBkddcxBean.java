/*
 * Holds eleven text values with a getter and setter each and no other logic.
 */
package com.welvotec.yzhd.bean;

/**
 * Every field starts null. Setters store their argument as given, with no checks, so null or empty
 * values pass straight through to readers.
 */
public class KbwdBkddcxBean {
    /**
     * 金额
     */
    private String je;

    private String fs;

    private String bkmc;

    private String bkdh;

    private String dq;

    private String cxh;

    /**
     * 电话号码
     */
    private String dhhm;

    /**
     * 个人姓名
     */
    private String grxm;

    private String xj;

    /**
     * 付款日期
     */
    private String fkrq;

    /**
     * 地址详情
     */
    private String dzxq;

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getBkmc() {
        return bkmc;
    }

    public void setBkmc(String bkmc) {
        this.bkmc = bkmc;
    }

    public String getBkdh() {
        return bkdh;
    }

    public void setBkdh(String bkdh) {
        this.bkdh = bkdh;
    }

    public String getDq() {
        return dq;
    }

    public void setDq(String dq) {
        this.dq = dq;
    }

    public String getCxh() {
        return cxh;
    }

    public void setCxh(String cxh) {
        this.cxh = cxh;
    }

    public String getDhhm() {
        return dhhm;
    }

    public void setDhhm(String dhhm) {
        this.dhhm = dhhm;
    }

    public String getGrxm() {
        return grxm;
    }

    public void setGrxm(String grxm) {
        this.grxm = grxm;
    }

    public String getXj() {
        return xj;
    }

    public void setXj(String xj) {
        this.xj = xj;
    }

    public String getFkrq() {
        return fkrq;
    }

    public void setFkrq(String fkrq) {
        this.fkrq = fkrq;
    }

    public String getDzxq() {
        return dzxq;
    }

    public void setDzxq(String dzxq) {
        this.dzxq = dzxq;
    }
}
