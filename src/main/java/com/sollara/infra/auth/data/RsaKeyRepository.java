/*
 * Stores the server's RSA key set (common, nate and cyworld keys plus a version) in
 * SOLLARA_COMMONDATA preferences under four fixed keys, and fetches a fresh set over HTTP.
 * fetchPublicKey only returns the new set; a caller must pass it to savePublicKey before
 * hasPublicKey or loadPublicKey can see it. All methods are static, so the singleton instance
 * carries no state.
 */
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

  /**
   * Never returns null: on an exception, fields not yet read keep their empty defaults.
   */
  public static RsaPublicKey loadPublicKey(Context context) {
    RsaPublicKey rsaPublicKey = new RsaPublicKey();
    String empty = "";
    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      rsaPublicKey.setCommonRsaPublicKey(sharedPreferences.getString("commonRsaPublicKey", empty));
      rsaPublicKey.setNateRsaPublicKey(sharedPreferences.getString("nateRsaPublicKey", empty));
      rsaPublicKey.setCyworldRsaPublicKey(sharedPreferences.getString("cyRsaPublicKey", empty));
      rsaPublicKey.setKeyVersion(sharedPreferences.getString("version", empty));
    }
    catch (Exception localException) {
    }
    return rsaPublicKey;
  }

  /**
   * Blanks the four entries instead of removing them, which still makes hasPublicKey return false.
   */
  public static void clearPublicKey(Context context)
  {
    String empty = "";
    try
    {
      SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
      editor.putString("commonRsaPublicKey", empty);
      editor.putString("nateRsaPublicKey", empty);
      editor.putString("cyRsaPublicKey", empty);
      editor.putString("version", empty);
      editor.commit();
    }
    catch (Exception localException) {
    }
  }

  public static void savePublicKey(Context context, RsaPublicKey publicKey)
  {
    try
    {
      SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
      editor.putString("commonRsaPublicKey", publicKey.getCommonRsaPublicKey());
      editor.putString("nateRsaPublicKey", publicKey.getNateRsaPublicKey());
      editor.putString("cyRsaPublicKey", publicKey.getCyworldRsaPublicKey());
      editor.putString("version", publicKey.getKeyVersion());
      editor.commit();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Only the common key and the version must be non-empty; the nate and cyworld keys may be blank.
   */
  public static boolean hasPublicKey(Context context)
  {
    RsaPublicKey publicKey = loadPublicKey(context);
    return (publicKey.getCommonRsaPublicKey() != null) && (publicKey.getCommonRsaPublicKey().length() > 0) && (publicKey.getKeyVersion() != null) && (publicKey.getKeyVersion().length() > 0);
  }

  /**
   * Sends a random rand value and accepts the reply only if its first token equals it. Any
   * failure, such as a network error, a mismatched echo or fewer than five tokens, is rethrown
   * unchanged through sneakyThrow.
   */
  public static RsaPublicKey fetchPublicKey(AuthConfig config)
  {
    try
    {
      String empty = "";
      AuthSession session = new AuthSession(config);
      AuthResponse response = null;
      RsaPublicKey publicKey = new RsaPublicKey();
      publicKey.setCommonRsaPublicKey(empty);
      publicKey.setNateRsaPublicKey(empty);
      publicKey.setCyworldRsaPublicKey(empty);
      publicKey.setKeyVersion(empty);

      // Math.random() lies in [0,1), so the product is 0 to 99999999; a 7-digit result such as
      // 1234567 becomes "01234567".
      String rand = Integer.toString((int)(100000000.0D * Math.random()) / 1);
      if (rand.length() < 8) {
        rand = "0" + rand;
      }
      String body;
      try
      {
        String url = config.getPubKeyUrl();
        response = session.request(HttpEndpoints.PUBLIC_KEY, url, new NameValuePair[] { new NameValuePair("rand", rand) });

        body = response.getBody();
      } catch (Exception localException1) { throw localException1;
      } finally {
        // Released whether or not reading the body succeeded.
        if (response != null) {
          response.release();
        }
      }
      session.close();
      try
      {
        // The response echoes the random value first, then the keys and the version.
        StringTokenizer tokenizer = new StringTokenizer(body, "|^|");
        // StringTokenizer treats '|' and '^' each as a delimiter and skips empty runs. The
        // separators therefore yield no empty tokens, and a blank field in the reply would shift
        // every later field.
        String[] tokens = new String[tokenizer.countTokens()];
        for (int i = 0; i < tokens.length; i++) {
          tokens[i] = tokenizer.nextToken().trim();
        }
        // A mismatch throws, so a reply carrying another rand value never reaches the setters.
        if (!tokens[0].equals(rand)) {
          throw new Exception();
        }
        publicKey.setCommonRsaPublicKey(tokens[1]);
        publicKey.setNateRsaPublicKey(tokens[2]);
        publicKey.setCyworldRsaPublicKey(tokens[3]);
        publicKey.setKeyVersion(tokens[4]);
      } catch (Exception localException2) {
        throw localException2;
      }

      return publicKey;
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
