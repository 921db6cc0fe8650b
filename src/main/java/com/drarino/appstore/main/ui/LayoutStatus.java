package com.drarino.appstore.main.ui;

public enum LayoutStatus {
    // 需要使用下载功能
    DOWN,
    // 下载等待中，不可去下载
    WAITING,
    // 暂停，点击继续下载
    CONTINUE,
    PAUSE,
    // 已安装，点击打开
    OPEN,
    // 已下载，点击安装
    INSTALL,
    // 安装中，不可安装
    INSTALLING,
    // 已安装，点击删除
    UNINSTALL,
    /**
     * Set by ButtonEventHandler when no download task exists for the item.
     */
    FREE,
    // 可更新，点击更新
    UPDATE,
}
