package app.core.common.model;

/** A language pack's client key and the secret that its download token must carry. */
public class PackInfo {
    /**
     * Both values are fixed at construction; the class has no setters.
     */
    private final String secretKey;
    private final String packSecret;

    public PackInfo(String secretKey, String packSecret) {
        this.secretKey = secretKey;
        this.packSecret = packSecret;
    }

    public String getSecretKey() { return secretKey; }
    public String getPackSecret() { return packSecret; }
}
