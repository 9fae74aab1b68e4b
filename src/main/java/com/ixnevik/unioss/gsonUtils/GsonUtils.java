package com.ixnevik.unioss.gsonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class GsonUtils {
	private static GsonBuilder builder = null;

	/**
	 * The builder is built once and shared. Each createGson call builds a new Gson from it with
	 * the same exclusion strategy and Map adapters.
	 */
	private final static GsonBuilder getGsonBuilder() {
		if (builder == null) {
			builder = new GsonBuilder();
			builder.setExclusionStrategies(new DefaultExclusionStrategy());
			builder.registerTypeAdapter(Map.class, new JsonMapDeserializer());
			builder.registerTypeAdapter(Map.class, new JsonMapSerializer());
			builder.create();
		}

		return builder;
	}
	
	/**
	 * Create the gson
	 * 
	 * @return The gson
	 */
	public static Gson createGson() {
		return getGsonBuilder().create();
	}
	
	/**
	 * In the json string, just one json object
	 * 
	 * @param jsonObject:The json object. {@link JsonElement}
	 * @param clazz: The class type.
	 * @param gson: The gson
	 * @return The class object or null
	 */
	public static <T> T getJsonAsObject(Object jsonObject, Type clazz,
			Gson gson) {
		// Returns null when the input is null, is not a JsonElement, or is not a JSON object (for
		// example an array or a primitive).
		T ob = null;
		if (jsonObject != null
				&& JsonElement.class.isAssignableFrom(jsonObject.getClass())) {
			JsonElement json = (JsonElement) jsonObject;
			if (json.isJsonObject()) {
				ob = gson.fromJson(json, clazz);
			}
		}

		return ob;
	}
	
	/**
	 * In the json string, includes array. {@link JsonArray}
	 * 
	 * @param jsonObject:The json object
	 * @param clazz: The class type.
	 * @param gson: The gson
	 * @return The list of class objects or null
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getJsonAsList(Object jsonObject, Type clazz,
			Gson gson) {
		// Returns null unless the input is a JsonArray. An empty array gives an empty list, and
		// each element is converted separately with clazz as its type.
		List<T> resultList = null;
		if (jsonObject != null
				&& JsonElement.class.isAssignableFrom(jsonObject.getClass())) {
			JsonElement json = (JsonElement) jsonObject;
			if (json.isJsonArray()) {
				JsonArray array = (JsonArray) json;

				resultList = new ArrayList<T>(array.size());
				for (JsonElement element : array) {
					resultList.add((T) gson.fromJson(element, clazz));
				}
			}
		}

		return resultList;
	}
}
