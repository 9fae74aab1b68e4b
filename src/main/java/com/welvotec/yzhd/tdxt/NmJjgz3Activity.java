package com.welvotec.yzhd.tdxt;

/**
 * 计件工资明细（600193返回类型3），同NmJjgz1Activity
 */
public class NmJjgz3Activity extends NmJjgz1Activity {
}
