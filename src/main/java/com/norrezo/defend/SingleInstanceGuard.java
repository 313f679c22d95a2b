/*
 * Detects whether another process of this app already runs by claiming a local socket named after
 * the package, through one shared guard whose socket field marks that this process won the claim.
 */
package com.norrezo.defend;

import android.net.LocalServerSocket;

import java.io.IOException;

/**
 * 单实例守护
 *
 * 通过 LocalServerSocket 实现跨进程单实例控制：
 * - 以包名为地址尝试绑定 Socket
 * - 若绑定成功，表示首次启动
 * - 若绑定失败，表示已有实例运行
 */
public class SingleInstanceGuard {

    /**
     * Set only by a successful bind and never closed here, so the name stays claimed while this
     * process lives.
     */
    private volatile LocalServerSocket serverSocket;
    private String[] configStrings = {
            StringDecoder.decrypt("", ""),
            StringDecoder.decrypt("", ""),
            StringDecoder.decrypt("", ""),
            StringDecoder.decrypt("", ""),
            StringDecoder.decrypt("", ""),
            StringDecoder.decrypt("", "")
    };

    private static final SingleInstanceGuard instance = new SingleInstanceGuard();

    private SingleInstanceGuard() {
    }

    /**
     * 获取单例实例
     */
    public static SingleInstanceGuard getInstance() {
        return instance;
    }

    /**
     * 判断是否已有实例运行
     * 默认行为：若能成功绑定则视为首次，否则视为已有
     */
    public boolean isAlreadyRunning() {
        return bindServerSocket();
    }

    /**
     * 尝试绑定 LocalServerSocket
     * 若本进程已持有 Socket，视为首次启动
     * 如果绑定成功，说明该进程为首次启动
     * 如果绑定失败，说明已有实例在运行
     */
    private boolean bindServerSocket() {
        // Later calls in the owning process return false without binding again.
        if (serverSocket != null) return false;

        try {
            String socketKey = MyApplication.getAppContext().getPackageName();
            serverSocket = new LocalServerSocket(socketKey);
            return false; // 绑定成功 → 首次启动
        } catch (IOException e) {
            // Binding fails when the name is already claimed, so true means another instance holds
            // it.
            return true;  // 绑定失败 → 已有实例
        }
    }
}
