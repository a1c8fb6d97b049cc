/*
 * Holds process-wide state that is passed between screens. The XML download threads write the
 * update info, and one activity writes petition query results that the next one reads. A static
 * reference set in onCreate lets code reach the instance through getInstance without a Context.
 * Fields hold plain references that each setter replaces, with no copying or synchronization.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.app.Application;

import com.sytebex.www.yangguangxinfang_ganzhou.bean.IsCanPj;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PjInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PjInfoData;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.ProcessInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangIDScanBasicInformationBean;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfoData;

import java.util.List;

public class MyApplication extends Application {
	/**
	 * Stays null until onCreate runs; Android creates the Application before any activity, so
	 * activities can call getInstance.
	 */
	private static MyApplication instance;
	/**
	 * Kept as the raw string from the server XML; callers parse it to int when comparing against
	 * the installed version.
	 */
	private String newVersionCode;
	private String newAppName;// app名称
	private String apkURL;// app下载地址

	// 评价列表信息
	private List<PjInfoData> listPjInfo;

	// 评价信息
	private PjInfo pjInfo;

	// 信访信息详细
	private XinFangInfo mXinFangInfo;

	// 进程信息
	private ProcessInfo processInfo;

	// 是否可以评价
	private IsCanPj isCanPj;

	// 扫描获取信息
	private List<XinFangIDScanBasicInformationBean> scanProcess;

	// 根据身份证获取信息
	private List<XinFangInfoData> mXinFangInfoDataList;

	/**
	 * Returns the stored reference itself, so changes made by one caller are seen by every other
	 * reader.
	 */
	public List<XinFangInfoData> getXinFangInfoDataList() {
		return mXinFangInfoDataList;
	}

	public void setXinFangInfoDataList(List<XinFangInfoData> xinFangInfoDataList) {
		this.mXinFangInfoDataList = xinFangInfoDataList;
	}

	public PjInfo getPjInfo() {
		return pjInfo;
	}

	public void setPjInfo(PjInfo pjInfo) {
		this.pjInfo = pjInfo;
	}

	public XinFangInfo getXinFangInfo() {
		return mXinFangInfo;
	}

	public void setXinFangInfo(XinFangInfo xinFangInfo) {
		this.mXinFangInfo = xinFangInfo;
	}

	public ProcessInfo getProcessInfo() {
		return processInfo;
	}

	public void setProcessInfo(ProcessInfo processInfo) {
		this.processInfo = processInfo;
	}

	public IsCanPj getIsCanPj() {
		return isCanPj;
	}

	public void setIsCanPj(IsCanPj isCanPj) {
		this.isCanPj = isCanPj;
	}

	public List<XinFangIDScanBasicInformationBean> getScanProcess() {
		return scanProcess;
	}

	public void setScanProcess(List<XinFangIDScanBasicInformationBean> scanProcess) {
		this.scanProcess = scanProcess;
	}

	@Override
	public void onCreate() {
		instance = this;
	}

	/**
	 * Returns null if called before onCreate has assigned the instance.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public List<PjInfoData> getListPjInfo() {
		return listPjInfo;
	}

	public void setListPjInfo(List<PjInfoData> listPjInfo) {
		this.listPjInfo = listPjInfo;
	}

	public String getNewVersionCode() {
		return newVersionCode;
	}

	public void setNewVersionCode(String newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

	public String getNewAppName() {
		return newAppName;
	}

	public void setNewAppName(String newAppName) {
		this.newAppName = newAppName;
	}

	public String getApkURL() {
		return apkURL;
	}

	public void setApkURL(String apkURL) {
		this.apkURL = apkURL;
	}

}
