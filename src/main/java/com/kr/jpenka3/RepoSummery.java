package com.kr.jpenka3;

/**
 * Outcome of a server call: result is "success" or "fail"; send is the push flag, "Y" or "N".
 */
public class RepoSummery {
	public String result;
	public String send;

	public String getResult() {
		return result;
	}

	public String getSend() {
		return send;
	}
}
