package com.zenberen.videostatusforcid;

public class Constant {
    // The owner's own YouTube Data API key goes here.
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
}
