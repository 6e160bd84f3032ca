// Stand-in for Aliyun's player SDK: the error codes that the component and the stand-in give.
package com.aliyun.player.bean;

public enum ErrorCode { ERROR_UNKNOWN, ERROR_INVALID_SOURCE, ERROR_NO_CREDENTIAL, ERROR_INVALID_TRACK }
