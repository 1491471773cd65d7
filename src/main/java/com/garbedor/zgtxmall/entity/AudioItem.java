/*
 * Serializable record of one voice clip: the local file path, the path after upload to the server,
 * and the length in seconds. The fields are public, so they can be read directly or through the
 * plain getters and setters.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

public class AudioItem implements Serializable {
	//本地语音源路劲
	public String sourcePath;
	//上传到服务器以后的语音源路劲
	public String serverSourcePath;
	//音频时长
	public int seconds;
	public String getSourcePath() {
		return sourcePath;
	}
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	public String getServerSourcePath() {
		return serverSourcePath;
	}
	public void setServerSourcePath(String serverSourcePath) {
		this.serverSourcePath = serverSourcePath;
	}
	public int getSeconds() {
		return seconds;
	}
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	
}
