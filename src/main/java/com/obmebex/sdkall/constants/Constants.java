/*
 * Holds process-wide SDK settings: the channel and testStr as plain statics, and the debug and log
 * switches on one lazily created shared instance that LogUtil consults before every write.
 */
package com.obmebex.sdkall.constants;

/**
 * SDK 全局设置
 */
public class Constants {

	/** 渠道号，来自 manifest 的 com_game_channel */
	public static String channel;
	/** 平台信息 yysqp */
	public static String testStr;

	private static Constants instance;
	private boolean debug;
	private boolean logFalg;

	public static Constants getInstance() {
		if (instance == null) {
			instance = new Constants();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setLogFalg(boolean logFalg) {
		this.logFalg = logFalg;
	}

	public boolean isLogFalg() {
		return logFalg;
	}
}
