/*
 * Converts fastjson text into plain HashMap and List trees. parseJsonObject walks each entry and
 * recurses into nested objects by re-parsing their text. It hands arrays to parseJsonArray, which
 * sends each element back through parseJsonObject.
 */
package com.sybefen.plugin.crm.metadata.assist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonAssist {
	public enum TransParam {
		normal, doubleQuotes
	}

	/**
	 * The caller must pass a JSONArray. Each element is read as a string and re-parsed, so an
	 * element holding {"d":2} becomes a map with key d.
	 */
	private static List<Map<String, Object>> parseJsonArray(Object obj, TransParam transParam) {

		JSONArray array = (JSONArray) obj;
		// elements that are not JSON objects are kept as their raw string
		List list = new ArrayList();
		for(int i = 0; i < array.size(); i++) {
			String json = array.getString(i);
			Map<String, Object> jsonObj = JsonAssist.parseJsonObject(json, transParam);
			if(jsonObj != null) {
				list.add(jsonObj);
			}
			else {
				list.add(json);
			}
		}
		return list;
	}

	/**
	 * Returns null when the text cannot be parsed or parses to null. parseJsonArray relies on that
	 * null to keep the raw element.
	 */
	public static Map<String, Object> parseJsonObject(String json, TransParam transParam) {
		Map<String, Object> resultObj = null;
		JSONObject obj = null;

        try {
            obj = JSONObject.parseObject(json);
        } catch (Exception e) {
            return null;
        }
        if (obj == null) {
            return null;
        }

        resultObj = new HashMap<String, Object>();
		for(Map.Entry<String, Object> en : obj.entrySet()) {
			Object entryObj = en.getValue();
			if(entryObj instanceof JSONObject) {
				resultObj.put(en.getKey(), JsonAssist.parseJsonObject(entryObj.toString(), transParam));
			}
			else if(entryObj instanceof JSONArray) {
				resultObj.put(en.getKey(), JsonAssist.parseJsonArray(entryObj, transParam));
			}
			else if(entryObj instanceof String) {
				resultObj.put(en.getKey(), en.getValue());
			}
			else {
				// With doubleQuotes, numbers, booleans and other non-string scalars are replaced
				// by their fastjson text, so those leaves become strings. With normal or null they
				// keep their parsed type.
				if(transParam == null || TransParam.doubleQuotes != transParam) {
					resultObj.put(en.getKey(), en.getValue());
				}
				else {
					resultObj.put(en.getKey(), JSONObject.toJSONString(entryObj, SerializerFeature.WriteClassName));
				}
			}
		}

		return resultObj;
	}
}
