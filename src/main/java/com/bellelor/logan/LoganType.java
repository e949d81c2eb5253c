/*
 * Kinds of log record; LoganUtils stores the constant's name, such as "LoganTypeStart", in each
 * record.
 */
package com.bellelor.logan;

/**
 * 日志记录的类型。
 */
public enum LoganType {
    LoganTypeStart,
    LoganAppActive,
    LoganINAppActive,
    LoganTypeAdShowing,
    LoganTypeAdClick,
    LoganTypeLocation,
    LoganTypeNativePerformance,
    LoganTypeMemory,
    LoganTypeCDVPluginTrack,
    LoganTypeRCTPluginTrack,
    LoganTypeOther0
}
