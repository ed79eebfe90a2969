/*
 * Holds the six text sections of a today answer, filled by Gson from the fields sub1 to sub6 and
 * read through the matching getters.
 */
package com.kr.jpenka3;

/**
 * The six sections of today's reading.
 */
public class RepoToday {
	public String sub1;
	public String sub2;
	public String sub3;
	public String sub4;
	public String sub5;
	public String sub6;

	public String getSub1() {
		return sub1;
	}

	public String getSub2() {
		return sub2;
	}

	public String getSub3() {
		return sub3;
	}

	public String getSub4() {
		return sub4;
	}

	public String getSub5() {
		return sub5;
	}

	public String getSub6() {
		return sub6;
	}
}
