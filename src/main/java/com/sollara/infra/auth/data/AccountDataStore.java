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

  private static volatile UserData userData = null;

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

  public static void saveIsSaveId(Context paramContext, boolean paramBoolean) {
    try {
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("SOLLARA_ACCOUNTDATA", 0).edit();
      localEditor.putBoolean("USER_ISSAVEID", paramBoolean);
      localEditor.commit();

      userData.setSaveId(paramBoolean);
    } catch (Exception localException) {
    }
  }

  public static void saveAutoLogin(Context paramContext, String paramString) {
    try {
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("SOLLARA_ACCOUNTDATA", 0).edit();
      localEditor.putString("USER_AUTOLOGIN", paramString);
      localEditor.commit();

      userData.setAutoLogin(paramString);
    } catch (Exception localException) {
    }
  }

  public static void resetCookieExpiredTime() {
    try {
      userData.setCookieExpiredTime(0L);
    } catch (Exception localException) {
    }
  }
  public final void saveUserData(Context paramContext, UserData paramUserData) {
    try {
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("SOLLARA_ACCOUNTDATA", 0).edit();

      localEditor.putString("USER_NATE_ID", paramUserData.getUserNateId());
      localEditor.putString("USER_CYWORLD_ID", paramUserData.getUserCyId());
      localEditor.putString("AUTHED_USER_ID", paramUserData.getUserId());
      localEditor.putString("AUTHED_USER_NAME", paramUserData.getUserName());
      localEditor.putString("AUTHED_USER_TYPE", paramUserData.getUserType());
      localEditor.putString("AUTHED_SSO", paramUserData.getSso());
      localEditor.putString("AUTHED_ACCESS_TOKEN", paramUserData.getAuthToken());
      localEditor.putString("AUTHED_ACCESS_TOKEN_SECRET", paramUserData.getAuthTokenSecret());
      localEditor.putString("AUTHED_NATE_UNITED_YN", paramUserData.getUnitedYn());
      localEditor.putString("AUTHED_CYWORLD_UNITED_YN", paramUserData.getLinkUnitedYn());
      localEditor.putString("AUTHED_LOGIN_USER_TYPE", paramUserData.getLoginUserType());
      localEditor.commit();

      userData.setUserNateId(paramUserData.getUserNateId());
      userData.setUserCyId(paramUserData.getUserCyId());
      userData.setUserId(paramUserData.getUserId());
      userData.setUserName(paramUserData.getUserName());
      userData.setUserType(paramUserData.getUserType());
      userData.setSso(paramUserData.getSso());
      userData.setAuthToken(paramUserData.getAuthToken());
      userData.setAuthTokenSecret(paramUserData.getAuthTokenSecret());
      userData.setUnitedYn(paramUserData.getUnitedYn());
      userData.setLinkUnitedYn(paramUserData.getLinkUnitedYn());
      userData.setLoginUserType(paramUserData.getLoginUserType());
      userData.setCookieExpiredTime(0L);
      if (saveStatData(paramContext, paramUserData.getStatUa3n(), paramUserData.getStatUa3c(), paramUserData.getStatUakd())) {
        userData.setStatUa3n(paramUserData.getStatUa3n());
        userData.setStatUa3c(paramUserData.getStatUa3c());
        userData.setStatUakd(paramUserData.getStatUakd());
      } else {
        userData.setStatUa3n("");
        userData.setStatUa3c("");
        userData.setStatUakd("");
      }
    } catch (Exception localException2) {
    }
  }

  public static UserData loadUserData(Context paramContext) {
    if ((userData.getUserId() == null) || (userData.getUserId().equals("")) || (userData.getUserName() == null) || (userData.getUserName().equals(""))) {
      try {
        SharedPreferences sharedPreferences = paramContext.getSharedPreferences("SOLLARA_ACCOUNTDATA", 0);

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

        if (!loadStatData(paramContext, userData)) {
          userData.setStatUa3n("");
          userData.setStatUa3c("");
          userData.setStatUakd("");
        }
      } catch (Exception localException) {
      }
    }
    return userData;
  }

  public static void clearUserData(Context paramContext) {
    try {
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("SOLLARA_ACCOUNTDATA", 0);
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      String str;
      if (localSharedPreferences.getBoolean("USER_ISSAVEID", true)) {
        str = localSharedPreferences.getString("AUTHED_USER_TYPE", "");
        if ("".equals(str)) {
          localEditor.putString("USER_NATE_ID", "");
          localEditor.putString("USER_CYWORLD_ID", "");
        } else if ("CYWORLD".equals(str)) {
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

  public static boolean isLoggedIn(Context paramContext) {
    boolean flag = false;
    UserData localUserData = loadUserData(paramContext);
    if (localUserData != null) {
      String str1 = "isLogin......authToken=" + localUserData.getAuthToken();
      String str2 = "isLogin......authTokenSecret=" + localUserData.getAuthTokenSecret();
      if ((localUserData.getAuthToken() != null) && (!"".equals(localUserData.getAuthToken())) && (localUserData.getAuthTokenSecret() != null) && (!"".equals(localUserData.getAuthTokenSecret())))
      {
        flag = true;
      }
    }
    return flag;
  }

  public static String getUserId(Context paramContext) {
    UserData localUserData = loadUserData(paramContext);
    String str1 = localUserData.getUserId();
    if (str1 != null && str1.indexOf("@") == -1) {
      "CYWORLD".equals(localUserData.getUserType());
    }
    return str1;
  }

  public final String buildUserAgent(Context paramContext, AuthConfig paramAuthConfig)
  {
    StringBuffer localStringBuffer;
    synchronized (this) {
      int i = Build.VERSION.SDK_INT;

      String str1 = DeviceIds.primaryId(paramContext);
      if (str1 == null) {
        str1 = DeviceIds.fallbackId(paramContext);
      }
      String str2 = paramAuthConfig.getConsumerKey();
      String str3 = "1.0";
      try {
        str3 = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
      }

      localStringBuffer = new StringBuffer();
      localStringBuffer.append("Android");
      localStringBuffer.append(";").append(i);
      localStringBuffer.append(";").append(Md5Util.md5Hex(str1));
      localStringBuffer.append(";").append(str2);
      localStringBuffer.append(";").append(str3);
    }
    return localStringBuffer.toString();
  }

  private boolean ensureDirectory(File paramFile) {
    if (paramFile.exists())
      return true;
    if (!ensureDirectory(paramFile.getParentFile())) {
      return false;
    }
    return paramFile.mkdir();
  }

  // Stores the three stat cookies encrypted with a key derived from the device id.
  private boolean saveStatData(Context paramContext, String paramString1, String paramString2, String paramString3) {
    boolean flag = false;
    try {
      File localFile1 = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.sollara/.nomedia");
      ensureDirectory(localFile1);

      String str1 = paramString1 + "|^|" + paramString2 + "|^|" + paramString3;

      String str2 = DeviceIds.primaryId(paramContext);
      if (str2 == null) {
        str2 = DeviceIds.fallbackId(paramContext);
      }
      byte[] arrayOfByte = Md5Util.md5Hex(str2).getBytes();

      byte[] arrayOfByte2 = new AesCipher().encrypt(str1, arrayOfByte);

      String str3 = AesCipher.toHex(arrayOfByte2);

      File localFile2 = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.sollara/stat_data.dat");
      BufferedWriter localBufferedWriter = new BufferedWriter(new FileWriter(localFile2));
      localBufferedWriter.write(str3);
      localBufferedWriter.flush();
      localBufferedWriter.close();

      flag = true;
    } catch (Exception localException) {
      String str4 = "통계쿠키 저장 중 에러 발생 : " + localException.getMessage();
      flag = false;
    }
    return flag;
  }

  private static boolean loadStatData(Context paramContext, UserData paramUserData) {
    boolean flag = false;
    try {
      File localFile1 = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.sollara/stat_data.dat");
      if (localFile1.exists()) {
        BufferedReader localBufferedReader = new BufferedReader(new FileReader(localFile1));
        String str1 = localBufferedReader.readLine();
        localBufferedReader.close();

        String str2 = DeviceIds.primaryId(paramContext);
        if (str2 == null) {
          str2 = DeviceIds.fallbackId(paramContext);
        }
        byte[] arrayOfByte1 = Md5Util.md5Hex(str2).getBytes();

        AesCipher localAesCipher = new AesCipher();
        byte[] arrayOfByte2 = AesCipher.decrypt(str1, arrayOfByte1);
        String str3 = new String(arrayOfByte2);
        String[] arrayOfString = str3.trim().split("\\|\\^\\|");
        if (arrayOfString.length >= 3) {
          paramUserData.setStatUa3n(arrayOfString[0]);
          paramUserData.setStatUa3c(arrayOfString[1]);
          paramUserData.setStatUakd(arrayOfString[2]);
          flag = true;
        } else {
          flag = false;
        }
      }
    } catch (Exception localException) {
      String str4 = "통계쿠키 로드 중 에러 발생 : " + localException.getMessage();
      flag = false;
    }
    return flag;
  }
}
