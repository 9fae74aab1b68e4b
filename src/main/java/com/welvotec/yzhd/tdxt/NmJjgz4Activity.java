package com.welvotec.yzhd.tdxt;

/**
 * 计件工资明细（600193返回类型4），同NmJjgz1Activity
 */
public class NmJjgz4Activity extends NmJjgz1Activity {
}
