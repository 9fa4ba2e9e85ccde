/*
 * Holds the four strings of a server RSA key set. Every field starts as an empty string, so a
 * getter returns null only after its setter was given null.
 */
package com.sollara.infra.auth.data;

public final class RsaPublicKey {
    private String commonRsaPublicKey = "";

    private String nateRsaPublicKey = "";

    private String cyworldRsaPublicKey = "";

    private String keyVersion = "";

    public final String getCommonRsaPublicKey() {
        return this.commonRsaPublicKey;
    }

    public final void setCommonRsaPublicKey(String commonRsaPublicKey) {
        this.commonRsaPublicKey = commonRsaPublicKey;
    }

    public final String getNateRsaPublicKey() {
        return this.nateRsaPublicKey;
    }

    public final void setNateRsaPublicKey(String nateRsaPublicKey) {
        this.nateRsaPublicKey = nateRsaPublicKey;
    }

    public final String getCyworldRsaPublicKey() {
        return this.cyworldRsaPublicKey;
    }

    public final void setCyworldRsaPublicKey(String cyworldRsaPublicKey) {
        this.cyworldRsaPublicKey = cyworldRsaPublicKey;
    }

    public final String getKeyVersion() {
        return this.keyVersion;
    }

    public final void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    /**
     * Lists all four values, full key text included, and labels the nate and cyworld keys as
     * nateAuthPublicKey and cyworldAuthPublicKey.
     */
    @Override
    public final String toString() {
        return "RSAPublicKey [commonRsaPublicKey=" + this.commonRsaPublicKey + ", cyworldAuthPublicKey=" + this.cyworldRsaPublicKey + ", keyVersion=" + this.keyVersion + ", nateAuthPublicKey=" + this.nateRsaPublicKey + "]";
    }
}
