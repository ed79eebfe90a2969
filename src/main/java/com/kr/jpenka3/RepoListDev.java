package com.kr.jpenka3;

/**
 * Row of Repo.ListDev, which nothing reads.
 */
public class RepoListDev {
}
