/*
 * Stores Serializable objects as app-private files named by the caller, reads them back and judges
 * their age. saveObject and readObject pair on the same file name, and isExistDataCache guards
 * every read. isCacheDataFailure compares the file's last-modified time against a window chosen by
 * network type. Callers combine the existence and age checks to decide between cached data and a
 * fresh fetch.
 */
package com.veltador.framework.base.cache;

import android.content.Context;

import com.gartavo.utils.TDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager{
	
	 // 五分钟
    private static long wifi_cache_time = 5 * 60 * 1000;
    // 一小时
    private static long other_cache_time = 60 * 60 * 1000;
    
    public static boolean saveObject(Context context, Serializable ser,
            String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file, so each save overwrites the previous entry
            // and resets its last-modified time.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an open or write error, is reported only as false.
            return false;
        } finally {
            // If opening failed, oos or fos is still null; the resulting NullPointerException is
            // swallowed here, so cleanup never masks the return value.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取一个文件缓存
     * @param context
     * @param file
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Serializable readObject(Context context, String file){
        // A missing file gives null without opening a stream, which would otherwise end in
        // FileNotFoundException.
        if(!isExistDataCache(context,file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if(e instanceof InvalidClassException){
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        // Every failure path returns null, the same as a missing file.
        return null;
    }

    /**
     * 判断缓存是否存在
     * @param cachefile
     * @return
     */
    public static boolean isExistDataCache(Context context,String cachefile) {
    	// A null context is treated as no cache, which covers a collected weak reference in
    	// CacheTask.
    	if(context == null)return false;
        boolean exist = false;
        File data = context.getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }

    /**
     * 判断缓存是否失效
     * @param cachefile
     * @return
     */
    public static boolean isCacheDataFailure(Context context,String cachefile) {
        boolean failure = false;
        File data = context.getFileStreamPath(cachefile);
        // A missing file is never reported as expired. For example, a file written ten minutes ago
        // (600000 ms) is expired when the network type is 1 (limit 300000) but not otherwise
        // (limit 3600000).
        if (data.exists()&& (System.currentTimeMillis() - data.lastModified()) >
            (TDevice.getNetworkType() == 1 ? wifi_cache_time : other_cache_time))
            failure = true;
        return failure;
    }
	
}
