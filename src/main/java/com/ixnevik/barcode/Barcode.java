package com.ixnevik.barcode;

/**
 * 条形码（二维码）类，用于描述条形码，并提供条形码标识方法
 */
abstract public class Barcode  {
    private String mType;
    private String mCode;

    /**
     * 构造方法
     * @param type 条形码类型，由子类定义
     */
    public Barcode(String type){
        mType = type;
    }
    public String getType(){
        return mType;
    }
    /**
     * Null until setCode receives a code that passes validate.
     */
    public String getCode(){
        return mCode;
    }


    /**
     * 用于判断该条形码是否是当前条形码类型，由子类实现
     * @param code 待判断的条形码内容
     * @return  如果该条形码编码满足子类条形码规则，返回true，否则返回false
     */
    public abstract boolean validate(String code);

    /**
     * 设置条形码内容，如果该值不满足子类约束的条形码规则，设置不会生效
     * @param code 条形码原始数据
     */
    public void setCode(String code){
        // A rejected code is dropped silently, so the previous value, or null, stays in place.
        if(validate(code)){
            mCode = code;
        }
    }
}
