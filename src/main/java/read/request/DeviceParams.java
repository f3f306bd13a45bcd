package read.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import read.core.AppGlobals;
import read.http.BaseRequest;
import read.http.GlobalState;
import read.storage.DeviceIdStore;
import read.storage.PrefsHelper;
import read.util.DeviceInfoAppender;

public class DeviceParams extends BaseRequest {

  public DeviceParams() {
    Context context = AppGlobals.context;
    String deviceId = DeviceIdStore.deviceId;
    if (TextUtils.isEmpty(deviceId)) {
      PrefsHelper prefs = PrefsHelper.get(context);
      Boolean hasDeviceId = prefs.prefs.contains("device_id");
      if (hasDeviceId) {
        deviceId = prefs.prefs.getString("device_id", "");
        DeviceIdStore.deviceId = deviceId;
      }
      if (TextUtils.isEmpty(deviceId)) {
        String mac = "";
        //获取build设备信息
        final int maxFieldCount = 10;
        StringBuilder m_szDevIDShort = DeviceInfoAppender.newBuilder("");
        m_szDevIDShort = DeviceInfoAppender.append(Build.BOARD, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.BRAND, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.CPU_ABI, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.DEVICE, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.DISPLAY, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.HOST, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.ID, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.MANUFACTURER, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.MODEL, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.PRODUCT, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.TAGS, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort = DeviceInfoAppender.append(Build.TYPE, maxFieldCount, m_szDevIDShort);
        m_szDevIDShort.append(Build.USER.length() % maxFieldCount);

        //其次使用ANDROID_ID
        StringBuilder idBuilder = new StringBuilder()
            .append(m_szDevIDShort.toString())
            .append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        if (Build.VERSION.SDK_INT < 23) {
          WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
          if (wifi != null) {
            WifiInfo wi = null;
            try {
              wi = wifi.getConnectionInfo();
            } catch (Exception e) {
              wi = null;
            }
            if (wi == null) {
              mac = null;
            } else {
              mac = wi.getMacAddress();
              if (!TextUtils.isEmpty(mac)) {
                mac = mac.toUpperCase(Locale.ENGLISH);
              }
            }
          }
        } else if (Build.VERSION.SDK_INT < 24) {

          try (BufferedReader bufferReader = new BufferedReader(
                new FileReader(new File("/sys/class/net/wlan0/address")))) {
            mac = bufferReader.readLine();
          } catch (IOException e) {
            e.printStackTrace();
          }
        } else {
          try {
            List<NetworkInterface> networkInterfaces = Collections
                .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
              if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                continue;
              }
              byte[] macBytes = networkInterface.getHardwareAddress();
              if (macBytes == null) {
                mac = "";
              } else {
                StringBuilder sb = new StringBuilder();
                for (byte aByte : macBytes) {
                  sb.append(String.format("", aByte));
                }

                if (sb.length() > 0) {
                  sb.deleteCharAt(sb.length() - 1);
                }
                mac = sb.toString();
              }
              break;
            }
          } catch (Exception e) {
            e.printStackTrace();
            mac = "";
          }
        }

        deviceId = idBuilder.append(mac).toString();

        //最终处理
        if (!TextUtils.isEmpty(deviceId)) {
          try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] result = digest.digest(deviceId.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
              int number = b & 0xFF;
              String str = Integer.toHexString(number);
              if (str.length() == 1) {
                sb.append("0");
              }
              sb.append(str);
            }
            deviceId = sb.toString();
          } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            deviceId = "";
          }
        } else {
          deviceId = "";
        }
        DeviceIdStore.deviceId = deviceId;
        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.putString("device_id", DeviceIdStore.deviceId);
        editor.apply();
        deviceId = DeviceIdStore.deviceId;
      }
    }

    Timestamp ts = new Timestamp(System.currentTimeMillis());
    String timestamp = String.valueOf(ts.getTime() / 1000);

    params.put("appVersion", "1.0.1");
    String hostVersion = null;
    try {
      String pName = AppGlobals.context.getPackageName();
      PackageInfo info = AppGlobals.context.getPackageManager().getPackageInfo(pName, 0);
      hostVersion = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    params.put("hostVersion", hostVersion);
    String appId = AppGlobals.appId;
    params.put("appId", appId);
    params.put("deviceId", deviceId);
    params.put("osType", "android");
    params.put("", timestamp);
    ((GlobalState) BaseRequest.globalState).enabled = false;
  }
}
