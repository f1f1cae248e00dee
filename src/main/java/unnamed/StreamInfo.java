/*
 * Mutable holder for a song's stream decryption settings, filled by StreamHelper; every field
 * starts non-null, with encryptType defaulting to "0" and the rest empty.
 */
package unnamed;

public class StreamInfo {
    /**
     * 版权类型
     */
    private String copyRightType = "";

    /**
     * 密钥
     */
    private String secretKey = "";

    /**
     * 加密的类型
     */
    private String encryptType = "0";

    private String visitControl = "";

    /**
     * iv 初始化向量
     */
    private String iv = "";

    public String getCopyRightType() {
        return copyRightType;
    }

    public void setCopyRightType(String copyRightType) {
        this.copyRightType = copyRightType;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getVisitControl() {
        return visitControl;
    }

    /**
     * encryptType has only this setter, so nothing in this class reads it back.
     */
    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getIv() {
        return iv;
    }

    public void setVisitControl(String visitControl) {
        this.visitControl = visitControl;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }
}
