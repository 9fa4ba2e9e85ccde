/*
 * Maps login outcomes to numeric result codes, and those codes to user-facing Korean messages.
 * syncSession checks whether a saved user's account type suits the app's configured service type.
 * reportStatus turns a server failure string plus a status number into a code, and getMessage
 * renders any code from either method as text. 200 means success and yields an empty message. The
 * class keeps no state, so one instance can serve every call.
 */
package com.sollara.infra.auth.oauth;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.data.UserData;

public final class AuthResultMapper implements AuthService {

  @Override
  public final int syncSession(AuthConfig authCredentials, UserData userData) {
    // Stays 200 when the saved data has no SSO value or no rule below matches, e.g. app service
    // type "NCALL".
    int authMessage = 200;

    if (null == authCredentials) {
      authMessage = 400;
    } else {
      // A null userData throws here and is reported as 500 by the catch below.
      try {
        String userType = userData.getUserType();
        String token = userData.getAuthToken();
        String tokenSecret = userData.getAuthTokenSecret();
        String sso = userData.getSso();
        String appServiceType = authCredentials.getServiceType();

        if (!(null == sso) && !"".equals(sso)) {
          // With an SSO value present, a missing service type cannot be checked and gives 400.
          if (null == appServiceType || "".equals(appServiceType)) {
            return 400;
          }

          if (!"NCALL".equals(appServiceType)) {
            // A Cyworld account using a Nate service needs One ID conversion or Nate terms agreement
            if ("NATE".equals(appServiceType) && "CYWORLD".equals(userType)) {
              if ("CO".equals(sso)) {
                // A united flag of "Y" selects 803, and anything else, null included, selects 801;
                // the other SSO value below repeats the same pairing.
                if ("Y".equals(userData.getUnitedYn())) {
                  return 803;
                } else {
                  return 801;
                }
              } else if ("NO".equals(sso)) {
                if ("Y".equals(userData.getUnitedYn())) {
                  return 803;
                } else {
                  return 801;
                }
              }
            }

            // A Nate account using a Cyworld service needs One ID conversion or Cyworld terms agreement
            if ("CYWORLD".equals(appServiceType) && "NATE".equals(userType)) {
              if ("NO".equals(sso)) {
                // This branch reads the linked flag instead: "Y" gives 804, and any other value
                // gives 802.
                if ("Y".equals(userData.getLinkUnitedYn())) {
                  return 804;
                } else {
                  return 802;
                }
              } else if ("CO".equals(sso)) {
                if ("Y".equals(userData.getLinkUnitedYn())) {
                  return 804;
                } else {
                  return 802;
                }
              }
            }

            // NC counts as already linked. NO reads the Nate flag and returns 803/801. Every
            // other value, CO included, reads the Cyworld flag and returns 804/802, as the
            // branches above pair them.
            if ("NATECYWORLD".equals(appServiceType) && !"NC".equals(sso)) {
              // Trace: with sso "NO" and a null united flag, this branch returns 801.
              if ("NO".equals(sso)) {
                if ("Y".equals(userData.getUnitedYn())) {
                  return 803;
                } else {
                  return 801;
                }
              } else if ("Y".equals(userData.getLinkUnitedYn())) {
                return 804;
              } else {
                return 802;
              }
            }
          }
        }
      } catch (Exception e) {
        // Any runtime failure in the reads above maps to 500 instead of propagating.
        authMessage = 500;
      }
    }

    return authMessage;
  }

  /**
   * The token argument carries the server's failure text; it is trimmed and then matched exactly
   * against the known messages in the order written, each match returning its own code. Only when
   * nothing matches does status decide: 200 together with a non-empty tokenSecret means success.
   */
  @Override
  public final int reportStatus(String appServiceType, int status, String token, String tokenSecret) {
    int authMessage = 400;

    try {
      // A null or empty token gives 400 at once, before any message is compared.
      if (null == token || "".equals(token)) {
        return 400;
      }

      // Trimming lets " OTP_USER " match the bare form and return 810.
      token = token.trim();
      // This check and the next four accept both the prefixed failure text and the bare word.
      if ("OAuth Failed: [AUTH]OTP_USER".equals(token) || "OTP_USER".equals(token)) {
        return 810;
      }

      if ("OAuth Failed: [AUTH]BFA_USER".equals(token) || "BFA_USER".equals(token)) {
        return 820;
      }

      if ("OAuth Failed: [AUTH]ABUSE_USER".equals(token) || "ABUSE_USER".equals(token)) {
        return 830;
      }

      if ("OAuth Failed: [AUTH]WAIT_USER".equals(token) || "WAIT_USER".equals(token)) {
        return 840;
      }

      if ("OAuth Failed: [AUTH]STOP_USER".equals(token) || "STOP_USER".equals(token)) {
        return 850;
      }

      if ("OAuth Failed: Invalid consumer".equals(token) || "OAuth Failed: Invalid consumer key".equals(token)) {
        return 900;
      }

      if ("OAuth Failed: INVALID Key Version".equals(token)) {
        return 901;
      }

      if ("OAuth Failed: [AUTH]WRONG_ID_PWD".equals(token)) {
        // The wrong-ID text splits on whether a service type was given: none gives 902 and any
        // value gives 911. The wrong-parameter check below splits into 903 and 912 the same way.
        if (null == appServiceType || "".equals(appServiceType)) {
          return 902;
        }

        return 911;
      }

      if ("OAuth Failed: [AUTH]WRONG_PARAM".equals(token)) {
        if (null == appServiceType || "".equals(appServiceType)) {
          return 903;
        }

        return 912;
      }

      if ("OAuth Failed: [AUTH]OTP_KEY_ERROR".equals(token)) {
        return 913;
      }

      if ("OAuth Failed: [AUTH]OTP_KEY_ERROR_LIMIT".equals(token)) {
        return 914;
      }

      if ("OAuth Failed: [AUTH]EMAIL_NOT_AUTH_USER".equals(token)) {
        return 930;
      }

      if ("OAuth Failed: [AUTH]SERVICE_NOT_AGREE_USER".equals(token)) {
        return 931;
      }

      if ("OAuth Failed: [AUTH]INVALID_TICKET".equals(token)) {
        return 1100;
      }

      if ("OAuth Failed: [AUTH]AUTHKEY_VERIFICATION_FAILED".equals(token)) {
        return 1101;
      }

      if ("OAuth Failed: [AUTH]SMS_VERIFY_LIMIT_EXCEEDED".equals(token)) {
        return 1102;
      }

      if ("OAuth Failed: [AUTH]SMS_VERIFY_TIME_OVER".equals(token)) {
        return 1103;
      }

      if ("OAuth Failed: [AUTH]INVALID_PHONE_INFO".equals(token)) {
        return 1104;
      }

      if ("OAuth Failed: [AUTH]BANNED_USERNAME".equals(token)) {
        return 1105;
      }

      // Trace: status 200 with tokenSecret "" returns 400, and so does status 401 with a secret
      // present.
      if (status == 200 && null != tokenSecret && !"".equals(tokenSecret)) {
        return 200;
      } else {
        return authMessage;
      }
    } catch (Exception e) {
      // Unexpected runtime failures map to 500.
      authMessage = 500;
      return authMessage;
    }
  }

  @Override
  public final String getMessage(int reason) {
    switch (reason) {
      case 200:
        return "";
      case 400:
        return "죄송합니다.\n일시적으로 서비스 이용이 불가능합니다.\n잠시 후 다시 이용해 주세요.";
      case 501:
        return "인터넷에 연결할 수 없습니다. 네트웍 상태를 확인 후 다시 이용해 주세요.";
      case 502:
        return "국제로밍지역 서비스 불가";
      case 800:
        return "네이트/싸이월드 연동이 되어 있지 않아, 서비스 사용이 불가합니다.\n연동 후 이용해 주세요.";
      case 801:
        return "해당 서비스를 이용하기 위해서는, One ID 전환이 필요합니다.\n웹에서 로그인 후 OneID 전환을 해주세요.";
      case 802:
        return "해당 서비스를 이용하기 위해서는, One ID 전환이 필요합니다.\n웹에서 로그인 후 OneID 전환을 해주세요.";
      case 803:
        return "해당 서비스를 이용하기 위해서는, 네이트 약관동의가 필요합니다.\n웹에서 로그인 후 약관동의를 해주세요.";
      case 804:
        return "해당 서비스를 이용하기 위해서는, 싸이월드 약관동의가 필요합니다.\n웹에서 로그인 후 약관동의를 해주세요.";
      case 820:
        return "비밀번호를 5회 이상 다르게 입력하였습니다. 계속 이용하시려면, 확인 버튼을 눌러주세요.";
      case 830:
        return "회원님은 개인정보 보호를 위하여 본인확인이 필요합니다. 계속 이용하시려면, 확인 버튼을 눌러주세요.";
      case 840:
        return "서류제출과 관리자 승인 후 정상적인 서비스 이용이 가능합니다.";
      case 850:
        return "회원님은 서비스 이용 제한이 되어 있어 사용이 불가합니다.\n자세한 내용은 네이트/싸이월드 고객센터에 문의해주세요.";
      case 900:
        return "서비스 제공 권한이 없는 사업자입니다.\n자세한 내용은 네이트/싸이월드 고객센터에 문의해주시기 바랍니다.";
      case 901:
        return "로그인에 실패했습니다.\n다시 로그인해 주세요.";
      case 902:
        return "아이디 또는 비밀번호가 일치하지 않습니다.\n확인 후 다시 입력해 주세요.";
      case 903:
        return "아이디 또는 비밀번호가 일치하지 않습니다.\n확인 후 다시 입력해 주세요.";
      case 911:
        return "U-OTP 인증번호는 7자리 숫자입니다.\n다시 입력해주세요.";
      case 912:
        return "U-OTP 인증번호는 7자리 숫자입니다.\n다시 입력해주세요";
      case 913:
        return "U-OTP 인증번호가 올바르지 않습니다.\n다시 로그인해 주세요.";
      case 914:
        return "U-OTP 최대 인증오류 횟수를 초과하였습니다.\nU-OTP 프로그램의 인증키오류횟수초기화 메뉴를 이용하여 오류횟수 초기화 후 다시 입력하여 주세요.";
      case 930:
        return "회원님은 가입 신청중입니다.\n전송된 이메일을 확인하여, 가입신청 완료를 해주세요.";
      case 931:
        return "회원님은 네이트/싸이월드 이용약관에 동의 후 사용이 가능합니다.";
      case 1101:
        return "잘못된 인증번호 입니다. 다시 입력해 주세요.";
      case 1102:
        return "SMS 인증번호 검증 횟수가 초과 되었습니다.\n24시간 이후에 시도해주세요.";
      case 1103:
        return "SMS 인증번호 검증 시간이 만료되었습니다.\n인증번호 재전승을 해주세요.";
      case 1104:
        return "입력하신 휴대폰 번호 및 통신사 정보를 확인해 주세요.";
      case 1105:
        return "입력하신 이름으로는 서비스 이용이 불가합니다.\n다른 이름 정보를 입력해 주세요.";
      default:
        return "죄송합니다.\n일시적으로 서비스 이용이 불가능합니다.\n잠시 후 다시 이용해 주세요.";
    }
  }
}
