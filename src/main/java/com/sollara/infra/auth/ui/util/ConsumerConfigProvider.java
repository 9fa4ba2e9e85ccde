/*
 * Reads the consumer key and secret from string resources and writes them into the object returned
 * by AuthConfigHolder.getConfig(). That same object is changed in place and returned, so anyone
 * else holding it also sees the new values.
 */
package com.sollara.infra.auth.ui.util;

import android.content.Context;

import com.drabenia.android.cybgm.R;
import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.config.AuthConfigHolder;

/** 컨슈머 설정값 제공 클래스. */
public final class ConsumerConfigProvider {

    /**
     * 설정값 객체를 생성한다.
     * 
     * @param context
     *            대상 컨텍스트
     * @return 설정값 객체
     */
    public static AuthConfig createConsumerConfig(Context context) {
        String consumerKey = context.getResources().getString(R.string.sklogin_consumer_key);
        String consumerSecret = context.getResources().getString(R.string.sklogin_consumer_key_secret);

        AuthConfig config = AuthConfigHolder.getConfig();
        config.setConsumerKey(consumerKey);
        config.setConsumerSecret(consumerSecret);

        return config;
    }
}
