/*
 * Implemented by targets that accept a barcode and report acceptance.
 */
package com.ixnevik.express;

public interface Scanable {
	boolean scan(String barcode);
}
