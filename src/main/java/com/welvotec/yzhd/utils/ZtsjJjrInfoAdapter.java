/*
 * A plain holder for seven string values, each with a getter and a setter and no checks, so every
 * value stays null until it is set. The fields have no access modifier, so code in the same
 * package can also read and write them directly without going through these methods.
 */
package com.welvotec.yzhd.utils;

public class ZtsjJjrInfoAdapter {

    String qjm;
    String yjhm;
    String jgmc;	//机构名称
    String jjrxm;
    String jjrdh;
    String content;	//查询的整条内容
    String jjrdz;

    public String getQjm() {
        return qjm;
    }

    public void setQjm(String qjm) {
        this.qjm = qjm;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJjrxm() {
        return jjrxm;
    }

    public void setJjrxm(String jjrxm) {
        this.jjrxm = jjrxm;
    }

    public String getJjrdh() {
        return jjrdh;
    }

    public void setJjrdh(String jjrdh) {
        this.jjrdh = jjrdh;
    }

    public String getJjrdz() {
        return jjrdz;
    }

    public void setJjrdz(String jjrdz) {
        this.jjrdz = jjrdz;
    }

    public String getJgmc() {
        return jgmc;
    }

    public void setJgmc(String jgmc) {
        this.jgmc = jgmc;
    }
}
