/*
 * Reads the device clock to count half hours of the day, and turns a horizontal drag on a
 * ViewPager into a page change.
 */
package utils;

import android.support.v4.view.ViewPager;

import java.util.Date;

public class CharUtils {
	/**
	 * 获取当前手机的日期时间
	 */
	public static Date getNetDate(){
		Date date = new Date();
		return date;
	}
	/**
	 * 获取时间条数
	 */
	public static int getHalfCount(){
		Date date = CharUtils.getNetDate();
		int min = date.getMinutes();
		int hour = date.getHours();
		// Two slots per full hour, plus one once past the half: 14:45 gives 28 + 1 = 29, while
		// 14:30 stays 28.
		int count = hour*2;
		if(min>30){
			count++;
		}
		return count;
	}
	
	public static void changePageItem(ViewPager viewPager,float FirstX,float FirstY,float X,float Y,float width){
		int goIndex = 0;
		// A start point with either coordinate at zero counts as no drag, so nothing changes.
		if(FirstX!=0&&FirstY!=0){
			int count = viewPager.getChildCount();
			int CurrentItem = viewPager.getCurrentItem();
			goIndex = CurrentItem;
			if(count>1){
				if((FirstX-X)>width){//left
					if(count!=0){
						CurrentItem++;
						goIndex = CurrentItem;
					}
				}else if((X-FirstX)>width){//right
					if(CurrentItem>0){
						CurrentItem--;
						goIndex = CurrentItem;
					}
				}
				viewPager.setCurrentItem(goIndex);
			}
		}
	}
}
