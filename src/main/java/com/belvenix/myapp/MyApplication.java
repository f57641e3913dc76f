package com.belvenix.myapp;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the logged-in user's fields in static members and tracks open activities so they can all
 * be finished together.
 */
public class MyApplication extends Application {
    boolean right_layout_open = false;// 全局变量判断侧滑菜单是否打开  

	public static int screenwidth;
	public static String username;
	public static String userid;
	public static String userclass = "";
	public static String checkcode;
	public static boolean havesub = false;
	public static String subname;
	public static String nickname;
	public static String address;
	public static String signature;
	public static String email;
	public static String ischeck;

	private static MyApplication instance = null;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	/**
	 * @return the ischeck
	 */
	public static String getIscheck() {
		return ischeck;
	}

	/**
	 * @param ischeck
	 *            the ischeck to set
	 */
	public static void setIscheck(String ischeck) {
		MyApplication.ischeck = ischeck;
	}

	/**
	 * @return the screenwidth
	 */
	public static int getScreenwidth() {
		return screenwidth;
	}

	/**
	 * @param screenwidth
	 *            the screenwidth to set
	 */
	public static void setScreenwidth(int screenwidth) {
		MyApplication.screenwidth = screenwidth;
	}

	/**
	 * @return the username
	 */
	public static String getUsername() {
		// Both Java null and the text "null" read back as "". The field itself is overwritten, so
		// later reads return "" directly. The nickname, address, signature and email getters
		// follow the same rule.
		if (username==null || username.equals("null")) {
			username="";
		}
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public static void setUsername(String username) {
		MyApplication.username = username;
	}

	/**
	 * @return the userid
	 */
	public static String getUserid() {
		// Unlike the name-style getters, this returns null when unset.
		return userid;
	}

	/**
	 * @param userid
	 *            the userid to set
	 */
	public static void setUserid(String userid) {
		MyApplication.userid = userid;
	}

	/**
	 * @return the userclass
	 */
	public static String getUserclass() {
		return userclass;
	}

	/**
	 * @param userclass
	 *            the userclass to set
	 */
	public static void setUserclass(String userclass) {
		MyApplication.userclass = userclass;
	}

	/**
	 * @return the checkcode
	 */
	public static String getCheckcode() {
		return checkcode;
	}

	/**
	 * @param checkcode
	 *            the checkcode to set
	 */
	public static void setCheckcode(String checkcode) {
		MyApplication.checkcode = checkcode;
	}

	/**
	 * @return the havesub
	 */
	public static boolean isHavesub() {
		return havesub;
	}

	/**
	 * @param havesub
	 *            the havesub to set
	 */
	public static void setHavesub(boolean havesub) {
		MyApplication.havesub = havesub;
	}

	/**
	 * @return the subname
	 */
	public static String getSubname() {
		return subname;
	}

	/**
	 * @param subname
	 *            the subname to set
	 */
	public static void setSubname(String subname) {
		MyApplication.subname = subname;
	}

	/**
	 * @return the nickname
	 */
	public static String getNickname() {
		if (nickname==null || nickname.equals("null")) {
			nickname="";
		}
		return nickname;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public static void setNickname(String nickname) {
		MyApplication.nickname = nickname;
	}

	/**
	 * @return the address
	 */
	public static String getAddress() {
		if (address==null || address.equals("null")) {
			address="";
		}
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public static void setAddress(String address) {
		MyApplication.address = address;
	}

	/**
	 * @return the signature
	 */
	public static String getSignature() {
		if (signature==null || signature.equals("null")) {
			signature="";
		}
		return signature;
	}

	/**
	 * @param signature
	 *            the signature to set
	 */
	public static void setSignature(String signature) {
		MyApplication.signature = signature;
	}

	/**
	 * @return the email
	 */
	public static String getEmail() {
		if (email==null || email.equals("null")) {
			email="";
		}
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public static void setEmail(String email) {
		MyApplication.email = email;
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static MyApplication getInstance() {
		if (null == instance) {
			instance = new MyApplication();
		}
		return instance;
	}

	// 添加Activity
	public void addActivity(Activity activity) {
		// An activity must be added here to be closed by exit or goToLogin. The list keeps it
		// referenced until removeActivity.
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		// Finishes every listed activity, then ends the process with status 0.
		for (Activity activity : activityList) {
			activity.finish();
		}
		System.exit(0);
	}

	/*
	 * 回退到登录界面
	 */
	public void goToLogin() {
		// Only finishes the listed activities. The list is not cleared here, and entries leave it
		// only through removeActivity.
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
}
