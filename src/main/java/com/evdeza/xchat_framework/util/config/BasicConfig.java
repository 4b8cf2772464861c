/*
 * Holds process-wide settings in one enum instance: the application context, the channel, and a
 * set of directories under a single root. Calls must come in order: setAppContext first, because
 * setRootDir reads the context. setRootDir comes next, because the log, config, voice and cache
 * setters resolve their names against rootDir through dir. dir also creates each directory on disk
 * when it is set. isDebuggable reads the debuggable flag from the application info, and it stays
 * false until a context is set.
 */
package com.evdeza.xchat_framework.util.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.evdeza.xchat_framework.util.util.VersionUtil;

import java.io.File;

/**
 * 基础配置：应用上下文、渠道和各文件目录（都在根目录下）
 */
public enum BasicConfig {
    INSTANCE;

    private Context appContext;
    private String channel;
    private File rootDir;
    private File logDir;
    private File configDir;
    private File voiceDir;
    private File cacheDir;

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isDebuggable() {
        return appContext != null && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The root lies in the app's external files directory, or its internal one when there is none.
     */
    public void setRootDir(String name) {
        File base = appContext.getExternalFilesDir(null);
        rootDir = new File(base != null ? base : appContext.getFilesDir(), name);
    }

    public File getLogDir() {
        return logDir;
    }

    public void setLogDir(String name) {
        logDir = dir(name);
    }

    public void setConfigDir(String name) {
        configDir = dir(name);
    }

    public void setVoiceDir(String name) {
        voiceDir = dir(name);
    }

    public void setCacheDir(String name) {
        cacheDir = dir(name);
    }

    private File dir(String name) {
        File dir = new File(rootDir, name);
        // An existing directory is left as it is, so setting the same name twice is harmless.
        dir.mkdirs();
        return dir;
    }

    public static String getLocalVersionName(Context context) {
        return VersionUtil.getVersionName(context);
    }
}
