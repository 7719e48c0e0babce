/*
 * Holds one mutable static string that other classes compare against channel names.
 */
package com.lemon.publish;

/**
 * The store channel this build is published on. MainUI keeps the navigation bar visible on
 * "xiaomi" and hides it on every other channel.
 */
public class ChannelInfo {
    public static String channel = "tencent";
}
