/*
 * Holds request parameters like LLamaHttpParams, plus an optional base url given to the
 * constructor. String pairs go in stringParams with each key listed once in stringKeys; file lists
 * go in fileParams with keys listed once in fileKeys. buildUrl joins the stored url with the
 * query, and appendQuery does the same for a url passed in. toQueryString returns the bare encoded
 * pairs or null when there are none, and the two url methods add the question mark themselves.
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
public class OKHttpParams {
	private ConcurrentHashMap<String,String> stringParams=new ConcurrentHashMap<>();
	private ConcurrentHashMap<String,ArrayList<File>> fileParams=new ConcurrentHashMap<>();
	private ArrayList<String> stringKeys=new ArrayList<>();//保存key,List的key其实用于索引，保存key用于后续遍历使用
	private ArrayList<String> fileKeys=new ArrayList<>();//保存key,List的key其实用于索引，保存key用于后续遍历使用
	/**
	 * Only set by the one-argument constructor; buildUrl throws NullPointerException while it is
	 * null or empty.
	 */
	private String url;//使用构造器设计，可获取真实请求地址

	public OKHttpParams() {

	}
	public OKHttpParams(String url) {
		this();
		this.url=url;
	}
	
	/**
	 * An empty key or a null value throws NullPointerException. A repeated key replaces the value
	 * and stays listed once in stringKeys.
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
		// A fresh one-element list lets a single file reuse the checks in putFiles.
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
		// A repeated key replaces the stored list and is not listed again.
		if (!fileKeys.contains(key)) {
			fileKeys.add(key);
		}
	}
	
	/**
	 * 清空参数
	 */
	public void clear(){
		// File parameters and fileKeys survive clear; only string pairs are removed.
		stringParams.clear();
		stringKeys.clear();
	}
	
	/**
	 * 构造成url后面的字符串
	 * 使用内部url构造全地址
	 * @return
	 */
	public String buildUrl(){
		if (TextUtils.isEmpty(url)) {
			throw new NullPointerException("请使用带参数构造器，实例化url");
		}
		// Example: url base/a with {k=v} gives base/a?k=v; with no string params toQueryString is
		// null and the bare url is returned.
		String paramString = toQueryString();
		if (paramString == null) {
			paramString = url;
		} else {
			paramString=url+"?"+paramString;
		}
		return paramString;
	}
	/**
	 * 构造成url后面的字符串
	 * 提供外部url构造全地址
	 * @return
	 */
	public String appendQuery(String url){
		if (TextUtils.isEmpty(url)) {
			throw new NullPointerException("url为空");
		}
		String paramString = toQueryString();
		// Same join as buildUrl but with the caller's url; the stored url is ignored.
		if (paramString != null) {
			paramString=url+"?"+paramString;
		} else {
			paramString=url;
		}
		return paramString;
	}

	public String toQueryString(){
		String paramString=null;
		if (!stringParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : stringParams.entrySet()) {
				sb.append(Uri.encode(entry.getKey()));
				sb.append("=");
				sb.append(Uri.encode(entry.getValue()));
				sb.append("&");
			}
			// Removes the ampersand left after the last pair; pair order follows the map's
			// iteration, not stringKeys.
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
		// Returns the live list, not a copy.
		return stringKeys;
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
	 * 获取所有文件的key
	 * @return
	 */
	public ArrayList<String> getFileKeys(){
		return fileKeys;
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
		return fileParams.size();
	}


}
