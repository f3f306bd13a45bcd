/*
 * Produces a stable device id string and keeps it in memory and in SharedPreferences. getDeviceId
 * tries, in order, the in-memory cache, the stored value, IMEI, MAC and Android ID, and finally a
 * random UUID. Empty values and each source's placeholder constant are skipped. The first usable
 * raw value goes through useDeviceId, which hashes it to MD5 hex and stores it, so later calls and
 * later runs reuse it without reading hardware again.
 */
package com.netease.readwap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 获取设备号DeviceID
 *
 */
public class DeviceIdUtils {
    /**
     * Placeholder values, one per source; a source that returns its placeholder counts as
     * unavailable.
     */
    private static String INVALID_IMEI = "000000000000000";
    private static String EMPTY_MAC = "02:00:00:00:00:00";
    private static String DEFAULT_ANDROID_ID = "9774d56d682e549c";

    /**
     * Shared by getDeviceId and useDeviceId; volatile so a value written on one thread is seen by
     * the others.
     */
    private static volatile String cachedDeviceId;

    /**
     * 获取设备标识id
     * <p>
     * 规则：<br/>
     * 1）尝试获取保存在SharedPreference中的device_id，如果存在即返回<br/>
     * 2）尝试获取 IMEI 。如果存在，即返回<br/>
     * 3）尝试获取MAC地址，如果存在，即返回<br/>
     * 4）尝试获取 Android_ID。如果存在，即返回<br/>
     * 5) 如果上述方式都不存在，则生成一个UUID并返回
     * <p>
     * 新得到的值做MD5后保存，并且在内存中做了缓存。
     *
     * @param context 外部传入的context
     * @return 计算所得的deviceId
     */
    public static String getDeviceId(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        //尝试从存储中获取
        cachedDeviceId = loadStoredDeviceId(applicationContext);
        // An empty stored value, which getPrefValue returns when the key is missing, falls through
        // to the hardware sources.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        //尝试获取IMEI
        String rawDeviceId = getImei(applicationContext);
        // getImei returns an empty string when it fails, so a missing permission or an absent
        // service moves on to the MAC.
        if (!TextUtils.isEmpty(rawDeviceId) && !rawDeviceId.equals(INVALID_IMEI)) {
            return useDeviceId(applicationContext, rawDeviceId);
        }

        //尝试获取MAC
        rawDeviceId = getMac(applicationContext);
        if (!TextUtils.isEmpty(rawDeviceId) && !rawDeviceId.equals(EMPTY_MAC)) {
            return useDeviceId(applicationContext, rawDeviceId);
        }

        //尝试获取android_id
        rawDeviceId = getAndroidId(applicationContext);
        if (!TextUtils.isEmpty(rawDeviceId) && !rawDeviceId.equals(DEFAULT_ANDROID_ID)) {
            return useDeviceId(applicationContext, rawDeviceId);
        }

        //最后尝试随机生成
        return useDeviceId(applicationContext, generateUuid());
    }

    /**
     * 使用该deviceId
     */
    private static String useDeviceId(Context context, String rawDeviceId) {
        // Falls back to the raw value only when hashing yields an empty string; either way the
        // result is stored and cached.
        cachedDeviceId = md5(rawDeviceId);
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = rawDeviceId;
        }
        storeDeviceId(context, cachedDeviceId);
        return cachedDeviceId;
    }

    @SuppressLint("MissingPermission")
    /***
     * 获取设备IMEI
     */
    private static String getImei(Context context) {
        String imeiValue = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imeiValue = tm.getDeviceId();
            }

        } catch (Exception e) {
        }
        return imeiValue;
    }

    @SuppressLint("HardwareIds")
    /***
     * 获取设备 Android id
     */
    private static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * 获取设备mac地址
     */
    private static String getMac(Context context) {
        String macString = "";
        try {
            // Below Android M the address comes from WifiManager, and from M on from the network
            // interfaces. The second condition is simply the complement of the first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                macString = getWifiMac(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                macString = getNetworkMac();
            }
        } catch (Exception e) {
        }
        return macString;
    }

    /**
     * 随机生成一个UUID
     */
    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 通过wifi获取mac地址
     */
    private static String getWifiMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (null != info) {
                if (!TextUtils.isEmpty(info.getMacAddress())) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 通过网络接口获取MAC地址
     */
    public static String getNetworkMac() {
        String macString = "";
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            // Every interface with a hardware address overwrites macString, so the last one
            // enumerated wins; interfaces with no address are skipped.
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                byte[] hardwareAddress = iface.getHardwareAddress();
                if (hardwareAddress == null || hardwareAddress.length == 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : hardwareAddress) {
                    // Each byte becomes two uppercase hex digits and a colon: bytes 0x0A and 0xFB
                    // give 0A:FB:, and the trailing colon is then removed.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macString = buf.toString();
            }
        } catch (Exception ex) {
        }
        return macString;
    }

    /**
     * md5算法
     */
    private static String md5(String origin) {
        // Returns an empty string for empty input or any digest failure, which useDeviceId takes
        // as a signal to keep the raw value.
        if (TextUtils.isEmpty(origin)) {
            return "";
        }

        String resultString = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset. Each digest byte is masked to 0-255 and
            // zero-padded, giving 32 lowercase hex characters; byte 0x05 gives 05.
            byte[] md = digest.digest(origin.getBytes());

            for (byte b : md) {
                String str = Integer.toHexString(b & 0XFF);
                if (str.length() == 1) {
                    str = '0' + str;
                }
                resultString += str;
            }
        } catch (Exception ex) {
            return "";
        }
        return resultString;
    }

    /**
     * 保存到本地存储
     */
    private static void storeDeviceId(Context context, String deviceId) {
        putPrefValue(context, "pref_device_id", deviceId);
    }

    /**
     * 从本地存储中读取
     */
    private static String loadStoredDeviceId(Context context) {
        return getPrefValue(context, "pref_device_id");
    }

    /**
     * 获取设备号存储的sharePreference
     */
    private static SharedPreferences getPrefs(Context context) {
        // All id reads and writes use this file and the pref_device_id key. MODE_MULTI_PROCESS
        // makes other processes re-read the file.
        return context.getSharedPreferences("h5_sdk_pref_config", Context.MODE_MULTI_PROCESS);
    }

    /**
     * 尝试从SharedPreferences中获取value
     */
    private static String getPrefValue(Context context, String key) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // A missing key gives an empty string, never null.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 尝试把值put进SharedPreferences
     */
    private static void putPrefValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // apply updates memory at once and writes to disk in the background, with no result
        // reported.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
