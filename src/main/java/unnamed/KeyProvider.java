package unnamed;

import com.huawei.music.common.encrypt.ProviderRegistry;

/**
 * 密钥提供者类
 *
 */
public abstract class KeyProvider extends ProviderRegistry {
    /** 通过密钥获取加密类
     * @return ByteCipher
     */
    public abstract ByteCipher getCipher();
}
