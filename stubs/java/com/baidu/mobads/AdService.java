package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK's AdService (an ad service, not rebuilt): keeps the channel id.
 */
public class AdService {
    static String channelId;

    public static void setChannelId(String id) {
        channelId = id;
    }
}
