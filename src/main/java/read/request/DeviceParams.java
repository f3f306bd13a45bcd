/*
 * Builds the common request parameters, chiefly a stable device id, at construction. The id comes
 * from the static DeviceIdStore, then from preferences under device_id. Only if both are empty is
 * it derived from Build fields, ANDROID_ID and a Wi-Fi MAC read per API level, hashed to hex and
 * written back to both stores. AppGlobals.context must be set first, since the preference and
 * version lookups use it.
 */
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import read.core.AppGlobals;
import read.http.BaseRequest;
import read.storage.DeviceIdStore;
import read.storage.PrefsHelper;
import read.util.DeviceInfoAppender;

public class DeviceParams extends BaseRequest {

  public DeviceParams() {
    Context context = AppGlobals.context;
    String deviceId = DeviceIdStore.deviceId;
    if (TextUtils.isEmpty(deviceId)) {
      PrefsHelper prefs = PrefsHelper.get(context);
      // A stored empty value counts as missing: the check below falls through to regeneration.
      Boolean hasDeviceId = prefs.prefs.contains("device_id");
      if (hasDeviceId) {
        deviceId = prefs.prefs.getString("device_id", "");
        DeviceIdStore.deviceId = deviceId;
      }
      if (TextUtils.isEmpty(deviceId)) {
        String mac = "";
        //获取build设备信息
        final int maxFieldCount = 10;
        // Each Build field goes through DeviceInfoAppender with the same limit of 10, and the
        // builder each call returns is carried into the next.
        StringBuilder buildInfo = DeviceInfoAppender.newBuilder("");
        buildInfo = DeviceInfoAppender.append(Build.BOARD, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.BRAND, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.CPU_ABI, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.DEVICE, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.DISPLAY, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.HOST, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.ID, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.MANUFACTURER, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.MODEL, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.PRODUCT, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.TAGS, maxFieldCount, buildInfo);
        buildInfo = DeviceInfoAppender.append(Build.TYPE, maxFieldCount, buildInfo);
        // Only the length of Build.USER is kept, reduced to one digit: a 7-character user appends
        // 7, a 13-character one appends 3.
        buildInfo.append(Build.USER.length() % maxFieldCount);

        //其次使用ANDROID_ID
        StringBuilder idBuilder = new StringBuilder()
            .append(buildInfo.toString())
            .append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        // The MAC source depends on API level: WifiManager below M, the wlan0 sysfs file from M up
        // to N, and the interface list from N on. Each path leaves mac empty or null when no
        // address can be read, and the id is built anyway.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
          if (wifi != null) {
            WifiInfo wifiInfo = null;
            try {
              wifiInfo = wifi.getConnectionInfo();
            } catch (Exception e) {
              wifiInfo = null;
            }
            if (wifiInfo == null) {
              mac = null;
            } else {
              mac = wifiInfo.getMacAddress();
              if (!TextUtils.isEmpty(mac)) {
                mac = mac.toUpperCase(Locale.ENGLISH);
              }
            }
          }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

          try (BufferedReader bufferReader = new BufferedReader(
                new FileReader(new File("/sys/class/net/wlan0/address")))) {
            // readLine gives null on an empty file, leaving mac null; an IOException keeps the
            // initial empty string.
            mac = bufferReader.readLine();
          } catch (IOException e) {
            e.printStackTrace();
          }
        } else {
          try {
            List<NetworkInterface> networkInterfaces = Collections
                .list(NetworkInterface.getNetworkInterfaces());
            // Only the first interface named wlan0, compared ignoring case, is used; with none
            // present mac stays empty.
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

        // The hash input is the Build summary, then ANDROID_ID, then the MAC; changing the order
        // or any part changes newly generated ids.
        deviceId = idBuilder.append(mac).toString();

        //最终处理
        if (!TextUtils.isEmpty(deviceId)) {
          try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] result = digest.digest(deviceId.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
              // Masking maps the signed byte to 0..255 before hex conversion: byte -1 becomes 255
              // and gives ff, byte 10 gives a and is padded to 0a, so each byte yields two
              // characters.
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
            // The empty fallback is still stored, so the next construction finds an empty id and
            // tries again.
            deviceId = "";
          }
        } else {
          deviceId = "";
        }
        DeviceIdStore.deviceId = deviceId;
        // apply writes the preference asynchronously; later constructions in this process read the
        // static DeviceIdStore value first.
        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.putString("device_id", DeviceIdStore.deviceId);
        editor.apply();
        deviceId = DeviceIdStore.deviceId;
      }
    }

    // Whole seconds since the epoch: 12345678 ms gives 12345.
    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

    params.put("appVersion", "1.0.1");
    // Stays null if the host package is not found, and goes into params as null.
    String hostVersion = null;
    try {
      String packageName = AppGlobals.context.getPackageName();
      PackageInfo info = AppGlobals.context.getPackageManager().getPackageInfo(packageName, 0);
      hostVersion = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    params.put("hostVersion", hostVersion);
    String appId = AppGlobals.appId;
    params.put("appId", appId);
    params.put("deviceId", deviceId);
    params.put("osType", "android");
    params.put("", timestamp);
    BaseRequest.globalState.enabled = false;
  }
}
