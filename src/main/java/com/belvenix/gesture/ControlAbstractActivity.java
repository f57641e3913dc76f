/*
 * Loads the localized message and label strings used by control screens into protected fields so
 * that subclasses can use them in toasts and titles. childInitString first lets the parent load
 * its own strings and then reads each resource here. The fields stay null until childInitString
 * has run, so subclasses should read them only after that call.
 */
package com.belvenix.gesture;

public abstract  class ControlAbstractActivity extends AbstractActivity {
	/**操作结果：成功*/
	protected String optionsuccess;
	/**控制操作结果：失败*/
	protected String optionfail;
	protected String studysuccess_str;
	/**学码结果：失败*/
	protected String studyfail;
	protected String addcustombtnsuccess;//添加了一个自定义控制按键
	protected String studysuccess;		//学习成功
	protected String addcustombtnfail;	//添加按键失败
	protected String updatecustombtnsuccess;
	protected String updatecustombtnfail;
	protected String to_study;
	protected String commoncontrol;
	protected String deletecustombtnsuccess;
	protected String deletecustombtnfail;
	protected String long_study;
	protected String dvd;
	protected String fan;
	protected String pjt;
	protected String stb;
	protected String tv;
	protected String test;
	/**
	 * Calls super first so the parent's strings are loaded before this class adds its own. A
	 * subclass that overrides this method must also call super, or every field below stays null.
	 */
	protected void childInitString() {
		super.childInitString();
		optionsuccess = getResources().getString(R.string.optionsuccess);
		optionfail = getResources().getString(R.string.optionfail);
		
		studysuccess_str = getResources().getString(R.string.studysuccess);
		studyfail = getResources().getString(R.string.studyfail);
		
		addcustombtnsuccess = getResources().getString(R.string.addcustombtnsuccess);
		studysuccess = getResources().getString(R.string.studysuccess);
		addcustombtnfail = getResources().getString(R.string.addcustombtnfail);
		updatecustombtnsuccess = getResources().getString(R.string.updatecustombtnsuccess);
		updatecustombtnfail = getResources().getString(R.string.updatecustombtnfail);
		to_study = getResources().getString(R.string.to_study);
		commoncontrol = getResources().getString(R.string.commoncontrol);
		deletecustombtnsuccess = getResources().getString(R.string.deletecustombtnsuccess);
		deletecustombtnfail= getResources().getString(R.string.deletecustombtnfail);
		long_study= getResources().getString(R.string.long_study);
		// The device-kind labels below are plain display names, one for each kind of device that
		// has a control screen.
		dvd= getResources().getString(R.string.dvd);
		fan= getResources().getString(R.string.fan);
		pjt= getResources().getString(R.string.pjt);
		stb= getResources().getString(R.string.stb);
		tv= getResources().getString(R.string.tv);
		test= getResources().getString(R.string.test);
	}
}
