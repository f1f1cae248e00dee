/*
 * Caches entities under keys of any type as weak references in a HashMap, so keys need consistent
 * equals and hashCode, and collected entities read back as null. A single ReentrantLock guards the
 * map. The a-variants and c(K) lock around one operation each. b(K) and b(K, T) assume the caller
 * already holds the lock through b() and c().
 */
package org.greenrobot.greendao.identityscope;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class c<K, T> implements a<K, T> {
    private final HashMap<K, Reference<T>> a;
    private final ReentrantLock b;

    public c() {
        this.a = new HashMap();
        this.b = new ReentrantLock();
    }

    @Override
    public T a(K key) {
        this.b.lock();

        Reference<T> reference;
        try {
            reference = this.a.get(key);
        } finally {
            this.b.unlock();
        }

        // Dereferencing happens outside the lock, so null covers both a missing key and a
        // collected entity.
        return reference != null?reference.get():null;
    }

    @Override
    public void a() {
        this.b.lock();

        try {
            this.a.clear();
        } finally {
            this.b.unlock();
        }

    }

    @Override
    public void a(int keepCountAtLeast) {

    }

    @Override
    public void a(Iterable<K> key) {
        this.b.lock();
        try {
            Iterator<K> e = key.iterator();
            while(e.hasNext()){
                this.a.remove(e.next());
            }
        } finally {
            this.b.unlock();
        }

    }

    @Override
    public void a(K key, T entity) {
        this.b.lock();

        try {
            this.a.put(key, new WeakReference(entity));
        } finally {
            this.b.unlock();
        }

    }

    @Override
    public T b(K key) {
        // HashMap is not thread-safe, so without an enclosing b()/c() pair this read can race with
        // puts on other threads.
        Reference<T> ref = this.a.get(key);
        return ref != null?ref.get():null;
    }

    @Override
    public void b() {
        this.b.lock();
    }

    @Override
    public void b(K key, T entity) {
        // Replaces any earlier reference for an equal key; the old entity is no longer reachable
        // through the cache.
        this.a.put(key, new WeakReference(entity));
    }

    @Override
    public void c() {
        this.b.unlock();
    }

    @Override
    public void c(K key) {
        this.b.lock();
        try {
            this.a.remove(key);
        } finally {
            this.b.unlock();
        }

    }

}
