/*
 * Reads two device identifiers through static helpers. primaryId turns any exception, such as one
 * from a missing permission or a null service, into null. fallbackId maps a missing Android id to
 * an empty string, so only primaryId may return null.
 */
package com.sollara.infra.util.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Identifiers of this device, stable across runs.
 */
public final class DeviceIds {

    private DeviceIds() {
    }

    /** The telephony device id, or null when there is none or it may not be read. */
    public static String primaryId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /** The Android id, or "" when there is none. */
    public static String fallbackId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
