/*
 * Collects request parameters: string pairs for a GET query string or a POST form, and lists of
 * files per key. Values sit in ConcurrentHashMaps, while stringKeys and fileKeys record each key
 * so callers can iterate with getKeys/getValue and getFileKeys/getFiles. toQueryString builds a
 * percent-encoded query in map iteration order, not insertion order. Lookups throw
 * NullPointerException on empty or absent keys rather than returning null.
 */
package com.zenvinia.llama.android.okhttp.param;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * http参数管理类
 * 可以用于get请求的queryString和post请求的form表单
 */
public class LLamaHttpParams {
	private ConcurrentHashMap<String,String> stringParams=new ConcurrentHashMap<>();
	private ConcurrentHashMap<String,ArrayList<File>> fileParams=new ConcurrentHashMap<>();
	private ArrayList<String> stringKeys=new ArrayList<>();//保存key,List的key其实用于索引，保存key用于后续遍历使用
	private ArrayList<String> fileKeys=new ArrayList<>();//保存key,List的key其实用于索引，保存key用于后续遍历使用

	public LLamaHttpParams(String url) {
		this();
	}

	public LLamaHttpParams() {

	}

	/**
	 * 使用map来添加参数
	 * @param params
	 */
	public void putAll(Map<String,String> params){
		// A null map adds nothing; any null value inside it makes put throw.
		if (params!=null) {
			for (Map.Entry<String, String> entry:params.entrySet()
				 ) {
				String key=entry.getKey();
				String value=entry.getValue();
				put(key,value);
			}
		}
	}
	
	/**
	 * An empty key or a null value throws NullPointerException. Putting an existing key replaces
	 * its value in the map, and the key stays listed once in stringKeys.
	 */
	public void put(String key,String value){
		if (TextUtils.isEmpty(key)) {
			throw new NullPointerException("键为空");
		}
		if (value==null) {
			throw new NullPointerException("值为null");
		}
		stringParams.put(key, value);
		if (!stringKeys.contains(key)) {
			stringKeys.add(key);
		}
	}
	
	/**
	 * 添加单文件
	 * @param key
	 * @param file
	 */
	public void putFile(String key,File file){
		if (file==null) {
			throw new NullPointerException("file为空");
		}
		// Wraps the file in a fresh one-element list so it passes the non-empty check in putFiles.
		ArrayList<File> files=new ArrayList<>();
		files.add(file);
		putFiles(key, files);
	}
	/**
	 * 添加文件集合
	 * @param key
	 * @param files
	 */
	public void putFiles(String key,ArrayList<File> files){
		if (TextUtils.isEmpty(key)) {
			throw new NullPointerException("键为空");
		}
		if (files==null||files.isEmpty()) {
			throw new NullPointerException("file集合为空");
		}
		fileParams.put(key, files);
		// No contains check here: putting a key twice lists it twice in fileKeys, while fileParams
		// keeps only the latest list.
		fileKeys.add(key);
	}
	
	/**
	 * 清空参数
	 */
	public void clear(){
		// Only string parameters are cleared; fileParams and fileKeys keep their entries.
		stringParams.clear();
		stringKeys.clear();
	}
	
	/**
	 * 构造成url后面的字符串
	 * @return
	 */
	public String toQueryString(){
		String paramString = joinParams();
		// joinParams returns null when there are no string params, so the result is empty with no
		// leading question mark; {a=1, b=x y} gives ?a=1&b=x%20y, in map order.
		if (paramString == null) {
			paramString = "";
		} else {
			paramString = "?" + paramString;
		}
		return paramString;
	}
	
	private String joinParams(){
		String paramString=null;
		if (!stringParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : stringParams.entrySet()) {
				sb.append(Uri.encode(entry.getKey()));
				sb.append("=");
				sb.append(Uri.encode(entry.getValue()));
				sb.append("&");
			}
			// Drops the trailing ampersand appended after the last pair.
			sb.delete(sb.length() - 1, sb.length());
			paramString = sb.toString();
		}
		return paramString;
	}
	
	/**
	 * 通过key获取value
	 * @param key
	 * @return
	 */
	public String getValue(String key){
		if (TextUtils.isEmpty(key)) {
			throw new NullPointerException("key为空");
		}
		if (!stringParams.containsKey(key)) {
			throw new NullPointerException("key不存在");
		}
		return stringParams.get(key);
	}
	
	/**
	 * 获取所有key
	 * @return
	 */
	public ArrayList<String> getKeys(){
		// Returns the internal list itself, so changes by the caller alter this object's keys.
		return stringKeys;
	}
	
	/**
	 * 获取所有文件的key
	 * @return
	 */
	public ArrayList<String> getFileKeys(){
		return fileKeys;
	}
	



	/**
	 * 通过key获取所有文件
	 * @param key
	 * @return
	 */
	public ArrayList<File> getFiles(String key){
		if (TextUtils.isEmpty(key)) {
			throw new NullPointerException("key为空");
		}
		if (!fileParams.containsKey(key)) {
			throw new NullPointerException("key不存在");
		}
		return fileParams.get(key);
	}
	
	/**
	 * 获取参数数量，只统计字符串类型
	 * @return
	 */
	public int getParamCount(){
		return stringParams.size();
	}
	
	
	/**
	 * 获取文件数量
	 * @return
	 */
	public int getFileCount(){
		// Counts keys with files, not the files: one key holding three files counts as 1.
		return fileParams.size();
	}


}
