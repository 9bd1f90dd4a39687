/*
 * Shares one Gson instance behind a lazily created singleton and converts a JSON string into an
 * instance of the given class.
 */
package com.bravanor.greatmaster.util;

import com.google.gson.Gson;

/**
 * JSON 与对象的转换
 */
public class JsonUtils {
	private static JsonUtils instance;
	private final Gson gson = new Gson();

	public static synchronized JsonUtils shareJsonUtils() {
		if (instance == null) {
			instance = new JsonUtils();
		}
		return instance;
	}

	/**
	 * 解析失败时返回 null
	 */
	public <T> T parseJson2Obj(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
