package com.ixnevik.unioss.gsonUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.ixnevik.unioss.annotation.Exclude;

/**
 * Leaves out of the json every field and class marked {@link Exclude}.
 */
public class DefaultExclusionStrategy implements ExclusionStrategy {
	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return f.getAnnotation(Exclude.class) != null;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return clazz.isAnnotationPresent(Exclude.class);
	}
}
