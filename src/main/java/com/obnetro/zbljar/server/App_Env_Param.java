/*
 * Holds application settings. The static root is a config folder on external storage. Each
 * instance carries a selected pile name, override and must-set flags, and a save path that
 * defaults to that root.
 */
package com.obnetro.zbljar.server;

import android.os.Environment;

public class App_Env_Param {
	/**
	 * 存放应用配置信息的顶级目录
	 */
	public static String g_sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Ends with "/", so code that appends a file name directly to the save path, such as
	 * RestoreLastStatus.getdevfilename, needs no separator.
	 */
	public static String config_root = g_sdcard_path + "/ZBL_APP_CONFIGS/";
	private String selPileName = "";
	public String getSelPileName() {
		return selPileName;
	}

	public void setSelPileName(String selPileName) {
		this.selPileName = selPileName;
	}

	private boolean override = false;
	
	public boolean isOverride() {
		return override;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}

	public boolean isMustSetPileName() {
		return mustSetPileName;
	}

	public void setMustSetPileName(boolean mustSetPileName) {
		this.mustSetPileName = mustSetPileName;
	}

	private boolean mustSetPileName = false;
	
	/**
	 * 数据的存储目录
	 */
	private String savePath = App_Env_Param.config_root;

	public String getSavePath() {
		return savePath;
	}

	/**
	 * A path given without a trailing separator is joined directly to file names by
	 * RestoreLastStatus, for example "dir" plus "7.ini" becomes "dir7.ini".
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
