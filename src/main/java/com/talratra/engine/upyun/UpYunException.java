/*
 * A checked exception carrying a status code and message. Callers can also fill in the request
 * url, a timestamp, the signature string and whether the signature was correct.
 */
package com.talratra.engine.upyun;

public class UpYunException extends Exception {
	public int code;// 状态码
	public String message;// 消息提示
	public String url;// 服务器url地址
	public long time;// 时间戳
	public String signString;// 签名串
	public boolean isSigned;// 签名是否正确

	/**
	 * The message is kept in the public field only; super gets no detail message, so getMessage()
	 * returns null.
	 */
	public UpYunException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		// Leaves out null string fields but always prints time and isSigned.
		return "UpYunException [code=" + code + ", " + (message != null ? "message=" + message + ", " : "") + (url != null ? "url=" + url + ", " : "") + "time=" + time + ", " + (signString != null ? "signString=" + signString + ", " : "") + "isSigned=" + isSigned + "]";
	}
}
