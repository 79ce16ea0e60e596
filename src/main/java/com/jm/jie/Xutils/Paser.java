package com.jm.jie.Xutils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Paser {
	/**
	 * @param data
	 * @return 后台返回的总页数
	 */
	public static int getAllPageNumber(String data){
		// Returns 0 when data is not JSON or has no integer allPageNumber, so 0 also means
		// failure.
		int a = 0;
		try {
			JSONObject obj = new JSONObject(data);
			a=obj.getInt("allPageNumber");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return a;
	}
	
	/**
	 * @param data
	 * @return 后台返回的json里的状态值，即状态码
	 */
	public static int getKey(String data){
		// Also returns 0 for unparseable data or a missing code, which cannot be told apart from a
		// real code of 0.
		int a = 0;
		try {
			JSONObject obj = new JSONObject(data);
			a=obj.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return a;
	}

	/**
	 * 获取token
	 * @param data
	 * @return 后台返回token
	 */
	public static String getToken(String data){
		// Stays null when parsing fails or token is missing.
		String token = null;
		try {
			JSONObject obj = new JSONObject(data);
			token=obj.getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * @param data
	 * @return 返回 data 字段
	 */
	public static String getUrl(String data){
		// This and the methods below have no catch, so malformed JSON throws out of the fastjson
		// calls.
		return JSON.parseObject(data).getString("data");
	}

	public static String getPath(String data){
		// Requires a "map" object. Without it getJSONObject yields null and the call fails.
		return JSON.parseObject(data).getJSONObject("map").getString("param");
	}
	/**
	 * @param data
	 * @return 返回 list
	 */
	public static List<Map<String,Object>> getListMap(String data){
		List<Map<String,Object>> list = JSON.parseObject(data,new TypeReference<List<Map<String,Object>>>(){});
		return list;
	}

	/**
	 * @param data
	 * @return 返回 list
	 */
	public static List<String> getList(String data){
		List<String> str = JSON.parseArray(data,String.class);
		return str;
	}

	/**
	 * @param data
	 * @return 返回 str = message
	 */
	public static String getMessage(String data){
		String message = JSON.parseObject(data).getString("message");
		return message;
	}
}
