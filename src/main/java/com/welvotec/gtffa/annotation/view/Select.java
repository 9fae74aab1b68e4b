/*
 * Runtime-retained annotation for fields that marks a selection box; the selected column name must
 * be given, while noSelected is optional.
 */
package com.welvotec.gtffa.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 检索框
 * 
 * String noSelected：没有选中时显示的数据
 * String selected：数据库字段名（必录）
 * 
 *
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Select
{
	String noSelected() default "";
	
	String selected();
}
