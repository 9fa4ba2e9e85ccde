package com.drabenia.android.cybgm;

/**
 *
 * Helper class holding a key and a value
 *
 */
final class ShopItemPair {

    final CyBGMShopForm form;
    String key;
    String value;

    /**
     * Initializes the ShopItemPair object
     * 
     * @param key         the string key
     * @param value       the string value
     */
    ShopItemPair(CyBGMShopForm form, String key, String value) {
        this.form = form;
        this.key = key;
        this.value = value;
    }

    /**
     * Initializes the ShopItemPair object
     * 
     * @param form the parent Activity
     * @param key the string key
     * @param value the string value
     * @param ignored   unused place holder
     */
    ShopItemPair(CyBGMShopForm form, String key, String value, byte ignored) {
        // The byte argument is not used. It only gives package code a constructor separate from
        // the three-argument one.
        this(form, key, value);
    }
}
