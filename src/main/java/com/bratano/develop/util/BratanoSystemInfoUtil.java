package com.bratano.develop.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 系统信息工具
 */
public class BratanoSystemInfoUtil {

	/**
	 * 本机第一个非回环地址
	 * 
	 * @param type 1 取 IPv4，其余取 IPv6
	 * @return 地址，没有时为 null
	 */
	public static String getIpAddress(Context context, int type) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address.isLoopbackAddress()) {
						continue;
					}
					if (type == 1 ? address instanceof Inet4Address : address instanceof Inet6Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
