package com.welvotec.yzhd.tdxt;

/**
 * 计件工资明细（600193返回类型7、8），同NmJjgz1Activity
 */
public class NmJjgz5Activity extends NmJjgz1Activity {
}
