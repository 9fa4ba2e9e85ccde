/*
 * Context-bound front for RsaKeyRepository. Each method first stores the repository singleton in a
 * field and then calls the matching static method, so the stored field is never read.
 */
package com.sollara.infra.auth.data;

import android.content.Context;

import com.sollara.infra.auth.config.AuthConfig;

public final class RsaKeyManager {
    private Context context;

    private RsaKeyRepository repository;

    public RsaKeyManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the stored set; missing entries come back as empty strings.
     */
    public final RsaPublicKey loadPublicKey() {
        this.repository = RsaKeyRepository.getInstance();
        return RsaKeyRepository.loadPublicKey(this.context);
    }

    public final void savePublicKey(RsaPublicKey publicKey) {
        this.repository = RsaKeyRepository.getInstance();
        RsaKeyRepository.savePublicKey(this.context, publicKey);
    }

    public final RsaPublicKey fetchPublicKey(AuthConfig authConfig) {
        this.repository = RsaKeyRepository.getInstance();
        return RsaKeyRepository.fetchPublicKey(authConfig);
    }

    public final boolean hasPublicKey() {
        this.repository = RsaKeyRepository.getInstance();
        return RsaKeyRepository.hasPublicKey(this.context);
    }
}
