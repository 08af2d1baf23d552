package com.alibaba.dingtalk.openapi.service;

/**
 * Stand-in for the DingTalk open-API service (an outside service that can't be had here):
 * it only reports the user that went offline.
 */
public class DingdingService {

	public void logoutUpdateOnline(String usrid) {
		System.out.println("DingdingService(stand-in)-->logoutUpdateOnline " + usrid);
	}
}
