package com.zenberen.videostatusforcid;

/**
 * One entry of "Serial" or "Local": title is shown in the row, title2 is the entry's video id.
 */
public class Member {
    private String title;
    private String title2;

    public Member() {
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }
}
