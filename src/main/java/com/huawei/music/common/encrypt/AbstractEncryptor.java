package com.huawei.music.common.encrypt;

/**
 * 加密的抽象类
 */
public abstract class AbstractEncryptor extends CipherRegistry {

}
