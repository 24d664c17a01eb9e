/*
 * Removes a single response from Volley's disk cache by its key, leaving the other entries in
 * place. A new DiskBasedCache object is built on each call.
 */
package com.quanovik.gjj.utils;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {
	/** 删除 Volley 磁盘缓存（getCacheDir()/volley）中该键的数据，下次请求重新访问服务器 */
	public static void cleanActivityHttpCache(Context context, String cacheKey) {
		new DiskBasedCache(new File(context.getCacheDir(), "volley")).remove(cacheKey);
	}
}
