/*
 * Entity for one name/value row that PairDao reads and writes.
 */
package com.huawei.music.framework.core.storage;

/**
 * One name/value row of the pair table in music_framework.db.
 */
public class Pair {
    /**
     * Boxed so it can be null: PairDao treats a null id as not yet stored and fills it in after
     * insert.
     */
    private Long id;

    private String name;

    private String value;

    public Pair() {
    }

    public Pair(Long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
