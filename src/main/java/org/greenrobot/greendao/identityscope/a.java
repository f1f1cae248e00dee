package org.greenrobot.greendao.identityscope;

/**
 * Keyed cache of entities guarded by an explicit lock. The {@code b} variants of get and put do not lock by themselves;
 * callers wrap them between {@link #b()} and {@link #c()}.
 */
public interface a<K, T> {

    // Get, taking the lock.
    T a(K key);
    // Lock.
    void b();
    // Unlock.
    void c();
    // Remove, taking the lock.
    void c(K key);

    // Clear all entries.
    void a();
    // Capacity hint for the given number of entries.
    void a(int count);
    // Remove all given keys, taking the lock.
    void a(Iterable<K> key);
    // Put, taking the lock.
    void a(K key, T entity);
    // Get without locking.
    T b(K key);
    // Put without locking.
    void b(K key, T entity);
}
