package com.dravevel.android.quanyu.entity;

/**
 * 机器人配置 (IApplication holds one; nothing reads it)
 */
public class RobotConfig {
}
