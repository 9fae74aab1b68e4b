/*
 * Implemented by inputs checked before the screen proceeds.
 */
package com.ixnevik.express;

public interface Validatable {
	/**
	 * @return true：正确，否则错误。
	 */
	boolean validate();
}
