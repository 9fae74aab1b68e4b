package com.welvotec.yzhd.tdxt;

/**
 * 计件工资明细（600193返回类型2、5、6），同NmJjgz1Activity
 */
public class NmJjgz2Activity extends NmJjgz1Activity {
}
