/*
 * Empty abstract base type with no fields or methods.
 */
package com.huawei.music.download.entity;

public abstract class DownloadBase {
}
