package com.ixnevik.unioss.gsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ixnevik.unioss.annotation.Exclude;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The custormize serialize which is Map<String,Object> in the json
 * 
 */
public class JsonMapSerializer implements JsonSerializer<Map<String, Object>> {

	/**
	 * Caches the field names per fully qualified class name, so reflection runs once per class. It
	 * is static and shared, hence the concurrent map.
	 */
	private static Map<String, Set<String>> clazzInfoMap = new ConcurrentHashMap<String, Set<String>>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.google.gson.JsonSerializer#serialize(java.lang.Object, java.lang.reflect
	 * .Type, com.google.gson.JsonSerializationContext)
	 */
	@Override
	public JsonElement serialize(Map<String, Object> map, Type type,
			JsonSerializationContext jsonSerializationContext) {
		JsonObject json = new JsonObject();
		// Json that looks like {"aa":{"id":0,"name":"111"},
		// "bb":[{"id":0,"name":"222"},{"id":2,"name":"333"}]}

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// A null value is left out entirely, so its key does not appear. A List becomes an
			// array with one object per element; any other value becomes one object.
			if (entry.getValue() != null && entry.getValue() instanceof List) {
				JsonArray jsonArray = new JsonArray();
				for (Object object : (List<?>) entry.getValue()) {
					JsonObject jsonObject = new JsonObject();
					// List elements must be non-null, because initFieldNameSet calls getClass on
					// them.
					Set<String> treeSet = initFieldNameSet(object);

					generateJsonObject(jsonSerializationContext, jsonObject, object,
							treeSet);

					jsonArray.add(jsonObject);
				}
				json.add(entry.getKey(), jsonArray);
			} else if (entry.getValue() != null) {
				JsonObject jsonObject = new JsonObject();
				Object object = entry.getValue();
				Set<String> treeSet = initFieldNameSet(object);

				generateJsonObject(jsonSerializationContext, jsonObject, object,
						treeSet);

				json.add(entry.getKey(), jsonObject);
			}
		}

		return json;
	}

	/**
	 * Generate the json object for the given object.
	 * 
	 * @param jsonSerializationContext
	 *            The jsonSerializationContext
	 * @param jsonObject
	 *            json object
	 * @param object
	 *            Object
	 * @param treeSet
	 *            Set<String>
	 */
	public static void generateJsonObject(
			JsonSerializationContext jsonSerializationContext,
			JsonObject jsonObject, Object object, Set<String> treeSet) {
		// The TreeSet gives keys in alphabetical field order. A field that cannot be read is
		// logged and left out while the remaining fields are still written.
		for (String fieldName : treeSet) {
			try {
				getFieldByName(object, object.getClass(), fieldName,
						jsonSerializationContext, jsonObject);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Add the field in the json object
	 * 
	 * @param object
	 *            Object
	 * @param clazz
	 *            Class
	 * @param fieldName
	 *            String
	 * @param jsonSerializationContext
	 *            jsonSerializationContext
	 * @param jsonObject
	 *            json object
	 * @throws Exception
	 */
	private static void getFieldByName(Object object, Class<?> clazz,
			String fieldName, JsonSerializationContext jsonSerializationContext,
			JsonObject jsonObject) throws Exception {
		try {
			// The field is searched for in clazz first, then up the superclass chain. A field
			// declared in a parent of B fails in B and is found one level up.
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			Object value = field.get(object);
			// Going through the context means nested values follow the same Gson settings,
			// including the exclusion strategy.
			jsonObject.add(fieldName, jsonSerializationContext.serialize(value));
		} catch (Exception e) {
			// not the current class, look in the superclass
			if (clazz.getSuperclass().getName().equals(Object.class.getName())) {
				throw e;
			}

			getFieldByName(object, clazz.getSuperclass(), fieldName,
					jsonSerializationContext, jsonObject);
		}
	}

	/**
	 * Get the field name set for the given object
	 * 
	 * @param object
	 * @return The field name set
	 */
	public static Set<String> initFieldNameSet(Object object) {
		Set<String> treeSet;
		// Two threads may both build the set for a new class. They build equal sets, so the later
		// put only replaces an equivalent entry.
		if (!clazzInfoMap.containsKey(object.getClass().getName())) {
			treeSet = new TreeSet<String>();
			loopObject(object.getClass(), treeSet);

			// put the class package name included the class name
			clazzInfoMap.put(object.getClass().getName(), treeSet);

		} else {
			// Get from the map
			treeSet = clazzInfoMap.get(object.getClass().getName());
		}

		return treeSet;
	}

	/**
	 * Collects the names of the fields not annotated with {@link Exclude}
	 * of the given class and its superclasses into the set.
	 * 
	 * @param clazz
	 * @param treeSet
	 */
	private static void loopObject(Class<?> clazz,Set<String> treeSet) {
		// getDeclaredFields includes static fields too. If a subclass and a superclass declare the
		// same name, they give one key, and getFieldByName reads the subclass field.
		for (Field f : clazz.getDeclaredFields()) {
			if(!f.isAnnotationPresent(Exclude.class)){
				treeSet.add(f.getName());
			}
		}

		// Object's own fields are never collected, so a class extending Object directly
		// contributes only its own fields.
		if (!clazz.getSuperclass().getName().equals(Object.class.getName())) {
			loopObject(clazz.getSuperclass(),treeSet);
		}
	}
}
