/*
 * Recognises a barcode type by a set of regular expressions that are compiled once at
 * construction; a code belongs to the type when any one of them matches.
 */
package com.ixnevik.barcode;

import java.util.regex.Pattern;

/**
 * 根据正则表达式进行条形码分类，任意一条正则表达式匹配成功，都视为该条形码匹配成功
 */
public class RegularExpressBarcode extends Barcode{

    private String[] mRegularRules;
    private Pattern[] mPatterns;

    /**
     *
     * @param classificationType 分类名（唯一标识码）
     * @param reguleRules 正则表达式数组，支持单条正则表达式，也支持正则表达数组
     */
    public RegularExpressBarcode(String classificationType, String... reguleRules) {
        super(classificationType);
        mRegularRules = reguleRules;
        mPatterns = new Pattern[mRegularRules.length];
        for(int i = 0; i < mRegularRules.length; i ++){
            // The patterns are case-insensitive, so a rule "sf\\d+" also accepts "SF123"; an
            // invalid rule throws here rather than later in validate.
            mPatterns[i] = Pattern.compile(mRegularRules[i],Pattern.CASE_INSENSITIVE);
        }
    }

    @Override
    public boolean validate(String code) {
        boolean result = true;
        if(mPatterns != null){
            result = false;
            for (Pattern p: mPatterns) {
               // matches() requires the whole code to fit the rule. With no rules given, the loop
               // never runs and false is returned.
               if( p.matcher(code).matches()){
                   result = true;
                   break;
               }
            }
        }
        return result ;
    }
}
