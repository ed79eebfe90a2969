/*
 * Gson wrappers for API responses. Each class maps the response's "summery" status object, and
 * every class except Summery also maps the "list" payload of one row type.
 */
package com.kr.jpenka3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Repo {
    public class Summery {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;
    }

    public class JsonWrite {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public ArrayList<RepoWrite> mRepoWrite;
    }
    public class ListDev {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public ArrayList<RepoListDev> mRepoData;
    }

    public class JsonSay {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public ArrayList<RepoSay> mRepoSay;
    }

    public class JsonSiCode {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public ArrayList<RepoSiCode> mRepoSiCode;
    }

    /**
     * Here "list" holds a single RepoToday object rather than an array.
     */
    public class JsonToday {
        @SerializedName("list")
        public RepoToday mRepoToday;

        @SerializedName("summery")
        public RepoSummery mRepoSummery;
    }
}
