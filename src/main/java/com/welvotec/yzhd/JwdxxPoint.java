/*
 * A longitude and latitude pair held in package-visible fields.
 */
package com.welvotec.yzhd;

public class JwdxxPoint {
    double D_GPSJD;// 经度
    double D_GPSWD;// 纬度

    public JwdxxPoint(double jd, double wd) {
        D_GPSJD = jd;
        D_GPSWD = wd;
    }
}
