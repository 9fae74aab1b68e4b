package com.welvotec.gtffa.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 视图注入：GtffaActivity.setContentView 时按 id 查找控件并赋给字段
 * 
 * int id：控件id（必录）
 * String click：点击时调用的方法名，方法为 public void m(View)
 * String checked：选中状态改变时调用的方法名，方法为 public void m(CompoundButton, boolean)
 * Select select：下拉框选中时调用的方法，方法为 public void m(AdapterView<?>, View, int, long)
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject
{
	int id();
	
	String click() default "";
	
	String checked() default "";
	
	Select select() default @Select(selected = "");
}
