// Stand-in for Aliyun's player SDK: what an InfoBean tells.
package com.aliyun.player.bean;

public enum InfoCode { CurrentPosition }
