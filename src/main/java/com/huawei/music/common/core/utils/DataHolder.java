package com.huawei.music.common.core.utils;

/**
 * An holder to recode some data
 *
 */
public class DataHolder {

    /**
     * Mutable holder with no checks: every String field starts null and size starts 0.
     */
    private String key;

    private String value;

    private String label;

    private String url;

    private int size;

    /**
     * Getter method
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Setter method
     *
     * @param label the label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Getter method
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Setter method
     *
     * @param value the value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Getter method
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Setter method
     *
     * @param url the url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Getter method
     *
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets key.
     *
     * @param key the key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Getter method
     *
     * @return the size
     */
    public int getSize() {
        return size;
    }
}
