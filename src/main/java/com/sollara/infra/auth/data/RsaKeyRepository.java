package com.sollara.infra.auth.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.http.AuthResponse;
import com.sollara.infra.auth.http.AuthSession;
import com.sollara.infra.auth.http.HttpEndpoints;
import com.sollara.infra.auth.http.NameValuePair;

import java.util.StringTokenizer;

public class RsaKeyRepository
{
  private static String PREFS_NAME = "SOLLARA_COMMONDATA";

  private static volatile RsaKeyRepository instance = null;

  public static RsaKeyRepository getInstance()
  {
    if (instance == null) {
      synchronized (RsaKeyRepository.class) {
        if (instance == null) {
          instance = new RsaKeyRepository();
        }
      }
    }
    return instance;
  }

  public static RsaPublicKey loadPublicKey(Context paramContext) {
    RsaPublicKey rsaPublicKey = new RsaPublicKey();
    String empty = "";
    try {
      SharedPreferences sharedPreferences = paramContext.getSharedPreferences(PREFS_NAME, 0);
      rsaPublicKey.setCommonRsaPublicKey(sharedPreferences.getString("commonRsaPublicKey", empty));
      rsaPublicKey.setNateRsaPublicKey(sharedPreferences.getString("nateRsaPublicKey", empty));
      rsaPublicKey.setCyworldRsaPublicKey(sharedPreferences.getString("cyRsaPublicKey", empty));
      rsaPublicKey.setKeyVersion(sharedPreferences.getString("version", empty));
    }
    catch (Exception localException) {
    }
    return rsaPublicKey;
  }

  public static void clearPublicKey(Context paramContext)
  {
    String empty = "";
    try
    {
      SharedPreferences.Editor editor = paramContext.getSharedPreferences(PREFS_NAME, 0).edit();
      editor.putString("commonRsaPublicKey", empty);
      editor.putString("nateRsaPublicKey", empty);
      editor.putString("cyRsaPublicKey", empty);
      editor.putString("version", empty);
      editor.commit();
    }
    catch (Exception localException) {
    }
  }

  public static void savePublicKey(Context paramContext, RsaPublicKey paramRsaPublicKey)
  {
    try
    {
      SharedPreferences.Editor editor = paramContext.getSharedPreferences(PREFS_NAME, 0).edit();
      editor.putString("commonRsaPublicKey", paramRsaPublicKey.getCommonRsaPublicKey());
      editor.putString("nateRsaPublicKey", paramRsaPublicKey.getNateRsaPublicKey());
      editor.putString("cyRsaPublicKey", paramRsaPublicKey.getCyworldRsaPublicKey());
      editor.putString("version", paramRsaPublicKey.getKeyVersion());
      editor.commit();
    }
    catch (Exception localException)
    {
    }
  }

  public static boolean hasPublicKey(Context paramContext)
  {
    RsaPublicKey localRsaPublicKey = loadPublicKey(paramContext);
    return (localRsaPublicKey.getCommonRsaPublicKey() != null) && (localRsaPublicKey.getCommonRsaPublicKey().length() > 0) && (localRsaPublicKey.getKeyVersion() != null) && (localRsaPublicKey.getKeyVersion().length() > 0);
  }

  public static RsaPublicKey fetchPublicKey(AuthConfig paramAuthConfig)
  {
    try
    {
      String str1 = "";
      AuthSession localAuthSession = new AuthSession(paramAuthConfig);
      AuthResponse response = null;
      RsaPublicKey localRsaPublicKey = new RsaPublicKey();
      localRsaPublicKey.setCommonRsaPublicKey(str1);
      localRsaPublicKey.setNateRsaPublicKey(str1);
      localRsaPublicKey.setCyworldRsaPublicKey(str1);
      localRsaPublicKey.setKeyVersion(str1);

      String str2 = Integer.toString((int)(100000000.0D * Math.random()) / 1);
      if (str2.length() < 8) {
        str2 = "0" + str2;
      }
      String str4;
      try
      {
        String str3 = paramAuthConfig.getPubKeyUrl();
        response = localAuthSession.request(HttpEndpoints.PUBLIC_KEY, str3, new NameValuePair[] { new NameValuePair("rand", str2) });

        str4 = response.getBody();
      } catch (Exception localException1) { throw localException1;
      } finally {
        if (response != null) {
          response.release();
        }
      }
      localAuthSession.close();
      try
      {
        // The response echoes the random value first, then the keys and the version.
        StringTokenizer localStringTokenizer = new StringTokenizer(str4, "|^|");
        String[] arrayOfString = new String[localStringTokenizer.countTokens()];
        for (int i = 0; i < arrayOfString.length; i++) {
          arrayOfString[i] = localStringTokenizer.nextToken().trim();
        }
        if (!arrayOfString[0].equals(str2)) {
          throw new Exception();
        }
        localRsaPublicKey.setCommonRsaPublicKey(arrayOfString[1]);
        localRsaPublicKey.setNateRsaPublicKey(arrayOfString[2]);
        localRsaPublicKey.setCyworldRsaPublicKey(arrayOfString[3]);
        localRsaPublicKey.setKeyVersion(arrayOfString[4]);
      } catch (Exception localException2) {
        throw localException2;
      }

      return localRsaPublicKey;
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
