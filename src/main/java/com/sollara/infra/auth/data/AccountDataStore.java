/*
 * Keeps the signed-in account's state in one shared UserData held in a static field. That state is
 * mirrored to the SOLLARA_ACCOUNTDATA SharedPreferences file, and the three stat values go to an
 * encrypted file on external storage. getInstance must run before any static method, because it is
 * what creates the shared UserData that those methods dereference directly. loadUserData reads
 * preferences only while the cached user id or name is blank, so after a full load every caller
 * gets and mutates the same object. saveUserData and clearUserData write preferences first and
 * then update that cache, and save, load and clear all reset cookieExpiredTime to 0.
 */
package com.sollara.infra.auth.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.crypto.AesCipher;
import com.sollara.infra.crypto.Md5Util;
import com.sollara.infra.util.device.DeviceIds;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class AccountDataStore
{
  private static volatile AccountDataStore instance = null;

  /**
   * Shared by every caller and null until getInstance runs. Before that, the try-wrapped static
   * methods fail silently, and loadUserData throws NullPointerException because its first check is
   * outside its try.
   */
  private static volatile UserData userData = null;

  /**
   * Creates the shared UserData before the instance, each behind its own double-checked lock, so
   * any caller holding the instance can rely on userData being non-null.
   */
  public static AccountDataStore getInstance()
  {
    if (userData == null) {
      synchronized (AccountDataStore.class) {
        if (userData == null) {
          userData = new UserData();
        }
      }
    }
    if (instance == null) {
      synchronized (AccountDataStore.class) {
        if (instance == null) {
          instance = new AccountDataStore();
        }
      }
    }
    return instance;
  }

  /**
   * Commits the flag synchronously, then mirrors it into the cache; any exception is ignored.
   */
  public static void saveIsSaveId(Context context, boolean saveId) {
    try {
      SharedPreferences.Editor localEditor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
      localEditor.putBoolean("USER_ISSAVEID", saveId);
      localEditor.commit();

      userData.setSaveId(saveId);
    } catch (Exception localException) {
    }
  }

  /**
   * The value is stored as given; loadUserData falls back to "2" when this preference is missing.
   */
  public static void saveAutoLogin(Context context, String autoLogin) {
    try {
      SharedPreferences.Editor localEditor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
      localEditor.putString("USER_AUTOLOGIN", autoLogin);
      localEditor.commit();

      userData.setAutoLogin(autoLogin);
    } catch (Exception localException) {
    }
  }

  /**
   * Only the cached value changes; cookieExpiredTime is never written to preferences.
   */
  public static void resetCookieExpiredTime() {
    try {
      userData.setCookieExpiredTime(0L);
    } catch (Exception localException) {
    }
  }
  /**
   * Writes eleven account strings to preferences, copies them into the cached object (the object
   * itself is kept) and writes the stat values to the external file. saveId and autoLogin are not
   * written here, since they have their own methods. When data is the cached object itself, as it
   * is from UserDataManager, the copies leave the cache as it was.
   */
  public final void saveUserData(Context context, UserData data) {
    try {
      SharedPreferences.Editor localEditor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();

      localEditor.putString("USER_NATE_ID", data.getUserNateId());
      localEditor.putString("USER_CYWORLD_ID", data.getUserCyId());
      localEditor.putString("AUTHED_USER_ID", data.getUserId());
      localEditor.putString("AUTHED_USER_NAME", data.getUserName());
      localEditor.putString("AUTHED_USER_TYPE", data.getUserType());
      localEditor.putString("AUTHED_SSO", data.getSso());
      localEditor.putString("AUTHED_ACCESS_TOKEN", data.getAuthToken());
      localEditor.putString("AUTHED_ACCESS_TOKEN_SECRET", data.getAuthTokenSecret());
      localEditor.putString("AUTHED_NATE_UNITED_YN", data.getUnitedYn());
      localEditor.putString("AUTHED_CYWORLD_UNITED_YN", data.getLinkUnitedYn());
      localEditor.putString("AUTHED_LOGIN_USER_TYPE", data.getLoginUserType());
      localEditor.commit();

      userData.setUserNateId(data.getUserNateId());
      userData.setUserCyId(data.getUserCyId());
      userData.setUserId(data.getUserId());
      userData.setUserName(data.getUserName());
      userData.setUserType(data.getUserType());
      userData.setSso(data.getSso());
      userData.setAuthToken(data.getAuthToken());
      userData.setAuthTokenSecret(data.getAuthTokenSecret());
      userData.setUnitedYn(data.getUnitedYn());
      userData.setLinkUnitedYn(data.getLinkUnitedYn());
      userData.setLoginUserType(data.getLoginUserType());
      userData.setCookieExpiredTime(0L);
      // The cache keeps the new stat values only if the file write succeeded; otherwise all three
      // become empty strings.
      if (saveStatData(context, data.getStatUa3n(), data.getStatUa3c(), data.getStatUakd())) {
        userData.setStatUa3n(data.getStatUa3n());
        userData.setStatUa3c(data.getStatUa3c());
        userData.setStatUakd(data.getStatUakd());
      } else {
        userData.setStatUa3n("");
        userData.setStatUa3c("");
        userData.setStatUakd("");
      }
    } catch (Exception localException2) {
    }
  }

  /**
   * Returns the shared cached object, not a copy. A blank user id or name triggers a full reload
   * with defaults: saveId true, autoLogin "2" and empty strings elsewhere. Otherwise preferences
   * are not read at all.
   */
  public static UserData loadUserData(Context context) {
    if ((userData.getUserId() == null) || (userData.getUserId().equals("")) || (userData.getUserName() == null) || (userData.getUserName().equals(""))) {
      try {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE);

        userData.setUserNateId(sharedPreferences.getString("USER_NATE_ID", ""));
        userData.setUserCyId(sharedPreferences.getString("USER_CYWORLD_ID", ""));
        userData.setSaveId(sharedPreferences.getBoolean("USER_ISSAVEID", true));
        userData.setAutoLogin(sharedPreferences.getString("USER_AUTOLOGIN", "2"));
        userData.setUserType(sharedPreferences.getString("AUTHED_USER_TYPE", ""));
        userData.setUserId(sharedPreferences.getString("AUTHED_USER_ID", ""));
        userData.setUserName(sharedPreferences.getString("AUTHED_USER_NAME", ""));
        userData.setSso(sharedPreferences.getString("AUTHED_SSO", ""));
        userData.setAuthToken(sharedPreferences.getString("AUTHED_ACCESS_TOKEN", ""));
        userData.setAuthTokenSecret(sharedPreferences.getString("AUTHED_ACCESS_TOKEN_SECRET", ""));
        userData.setUnitedYn(sharedPreferences.getString("AUTHED_NATE_UNITED_YN", ""));
        userData.setLinkUnitedYn(sharedPreferences.getString("AUTHED_CYWORLD_UNITED_YN", ""));
        userData.setLoginUserType(sharedPreferences.getString("AUTHED_LOGIN_USER_TYPE", ""));
        userData.setCookieExpiredTime(0L);

        // Stat values come only from the encrypted file; any failure there blanks all three.
        if (!loadStatData(context, userData)) {
          userData.setStatUa3n("");
          userData.setStatUa3c("");
          userData.setStatUakd("");
        }
      } catch (Exception localException) {
      }
    }
    return userData;
  }

  /**
   * Blanks the session strings in preferences and cache but may keep the last login id. With
   * save-id on, type "CYWORLD" keeps USER_CYWORLD_ID, any other non-empty type keeps USER_NATE_ID,
   * and an empty type clears both. USER_ISSAVEID, USER_AUTOLOGIN, AUTHED_USER_TYPE and the stat
   * file are left untouched.
   */
  public static void clearUserData(Context context) {
    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE);
      SharedPreferences.Editor localEditor = sharedPreferences.edit();
      String userType;
      if (sharedPreferences.getBoolean("USER_ISSAVEID", true)) {
        userType = sharedPreferences.getString("AUTHED_USER_TYPE", "");
        if ("".equals(userType)) {
          localEditor.putString("USER_NATE_ID", "");
          localEditor.putString("USER_CYWORLD_ID", "");
        } else if ("CYWORLD".equals(userType)) {
          localEditor.putString("USER_NATE_ID", "");
        } else {
          localEditor.putString("USER_CYWORLD_ID", "");
        }
      } else {
        localEditor.putString("USER_NATE_ID", "");
        localEditor.putString("USER_CYWORLD_ID", "");
      }
      localEditor.putString("AUTHED_USER_ID", "");
      localEditor.putString("AUTHED_ACCESS_TOKEN", "");
      localEditor.putString("AUTHED_ACCESS_TOKEN_SECRET", "");
      localEditor.putString("AUTHED_USER_NAME", "");
      localEditor.putString("AUTHED_SSO", "");
      localEditor.putString("AUTHED_NATE_UNITED_YN", "");
      localEditor.putString("AUTHED_CYWORLD_UNITED_YN", "");
      localEditor.putString("AUTHED_LOGIN_USER_TYPE", "");
      localEditor.commit();

      // This branch uses the cached flag and type, while the preference branch above uses the
      // stored ones. The two agree only if the cache was loaded or saved since those values last
      // changed.
      if ((!userData.isSaveId()) || ("".equals(userData.getUserType()))) {
        userData.setUserNateId("");
        userData.setUserCyId("");
      } else if ("CYWORLD".equals(userData.getUserType())) {
        userData.setUserNateId("");
      } else {
        userData.setUserCyId("");
      }

      userData.setUserId("");
      userData.setAuthToken("");
      userData.setAuthTokenSecret("");
      userData.setUserName("");
      userData.setSso("");
      userData.setUnitedYn("");
      userData.setLinkUnitedYn("");
      userData.setLoginUserType("");
      userData.setCookieExpiredTime(0L);
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Logged in means both token and secret are non-null and non-empty; user id and name are not
   * checked. loadUserData may reload from preferences as a side effect.
   */
  public static boolean isLoggedIn(Context context) {
    boolean flag = false;
    UserData data = loadUserData(context);
    if (data != null) {
      if ((data.getAuthToken() != null) && (!"".equals(data.getAuthToken())) && (data.getAuthTokenSecret() != null) && (!"".equals(data.getAuthTokenSecret())))
      {
        flag = true;
      }
    }
    return flag;
  }

  public static String getUserId(Context context) {
    UserData data = loadUserData(context);
    String userId = data.getUserId();
    if (userId != null && userId.indexOf("@") == -1) {
      "CYWORLD".equals(data.getUserType());
    }
    return userId;
  }

  /**
   * Builds a semicolon-separated string from "Android", the SDK level, Md5Util.md5Hex of the
   * device id, the config's consumer key and the app versionName. For example, SDK 30 and version
   * 2.1 give "Android;30;<hash>;<key>;2.1".
   */
  public final String buildUserAgent(Context context, AuthConfig config)
  {
    StringBuffer agent;
    synchronized (this) {
      int sdkInt = Build.VERSION.SDK_INT;

      String deviceId = DeviceIds.primaryId(context);
      // Same primary-then-fallback device id choice as the stat file key, so both derive from one
      // id.
      if (deviceId == null) {
        deviceId = DeviceIds.fallbackId(context);
      }
      String consumerKey = config.getConsumerKey();
      String appVersion = "1.0";
      // If the package lookup fails, the version stays "1.0".
      try {
        appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }

      agent = new StringBuffer();
      agent.append("Android");
      agent.append(";").append(sdkInt);
      agent.append(";").append(Md5Util.md5Hex(deviceId));
      agent.append(";").append(consumerKey);
      agent.append(";").append(appVersion);
    }
    return agent.toString();
  }

  /**
   * Recurses on the parent first so that missing ancestors are created top-down, then makes this
   * directory. It returns true at once for an existing path and false if any mkdir in the chain
   * fails.
   */
  private boolean ensureDirectory(File dir) {
    if (dir.exists())
      return true;
    if (!ensureDirectory(dir.getParentFile())) {
      return false;
    }
    return dir.mkdir();
  }

  // Stores the three stat cookies encrypted with a key derived from the device id.
  private boolean saveStatData(Context context, String ua3n, String ua3c, String uakd) {
    // True only when directory setup, encryption and the write all finished; any exception yields
    // false, which makes saveUserData blank the cached stats.
    boolean flag = false;
    try {
      // Builds the com.sollara folder chain on external storage; ensureDirectory makes the
      // .nomedia path itself as a directory.
      File noMediaFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.sollara/.nomedia");
      ensureDirectory(noMediaFile);

      // Joined with the literal "|^|" that loadStatData splits on. A null value becomes the text
      // "null", and a value containing "|^|" itself would shift the fields on reload.
      String stat = ua3n + "|^|" + ua3c + "|^|" + uakd;

      String deviceId = DeviceIds.primaryId(context);
      if (deviceId == null) {
        deviceId = DeviceIds.fallbackId(context);
      }
      // The key is the bytes of the MD5 hex text of the device id, so reading the file back needs
      // the same device id.
      byte[] key = Md5Util.md5Hex(deviceId).getBytes();

      byte[] encrypted = new AesCipher().encrypt(stat, key);

      String hex = AesCipher.toHex(encrypted);

      // Overwrites any earlier file with the hex text on a single line, which loadStatData reads
      // with readLine.
      File statFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.sollara/stat_data.dat");
      BufferedWriter writer = new BufferedWriter(new FileWriter(statFile));
      writer.write(hex);
      writer.flush();
      writer.close();

      flag = true;
    } catch (Exception localException) {
      flag = false;
    }
    return flag;
  }

  /**
   * Sets data's three stat fields and returns true only when the file exists, decrypts and splits
   * into at least three fields; otherwise data is untouched. For example, "a|^|b|^|c" gives a, b
   * and c. "a|^|b|^|" gives only two fields, because split drops trailing empty strings, so it
   * returns false.
   */
  private static boolean loadStatData(Context context, UserData data) {
    boolean flag = false;
    try {
      File statFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.sollara/stat_data.dat");
      if (statFile.exists()) {
        BufferedReader reader = new BufferedReader(new FileReader(statFile));
        String hex = reader.readLine();
        reader.close();

        // Must derive the key exactly as saveStatData does, or decryption of existing files fails.
        String deviceId = DeviceIds.primaryId(context);
        if (deviceId == null) {
          deviceId = DeviceIds.fallbackId(context);
        }
        byte[] key = Md5Util.md5Hex(deviceId).getBytes();

        byte[] decrypted = AesCipher.decrypt(hex, key);
        String stat = new String(decrypted);
        String[] fields = stat.trim().split("\\|\\^\\|");
        if (fields.length >= 3) {
          data.setStatUa3n(fields[0]);
          data.setStatUa3c(fields[1]);
          data.setStatUakd(fields[2]);
          flag = true;
        } else {
          flag = false;
        }
      }
    } catch (Exception localException) {
      flag = false;
    }
    return flag;
  }
}
