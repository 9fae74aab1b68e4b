package com.ixnevik.barcode;

import java.util.List;

/**
 * 条形码标识接口
 */
public interface BarcodeiIentifier {


    /**
     * 检查是否是此条形码分类
     * @param classificationName  条形码分类名
     * @param barcode 条形码
     * @return 如果是此条形码分类，返回true，否则返回false
     */
    public boolean check(String classificationName,String barcode);

    /**
     * 含有此条形码标识的所有的一维码的分类
     * @param barcode 一维条形码
     * @return 如果没有匹配的条形码分类，范围null，否则返回含有此条形码的所有分类的列表
     */
    public List<Barcode> findClassification(String barcode);
}
