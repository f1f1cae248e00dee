/*
 * Caches entities under primitive long keys as weak references in a LongHashMap, so an entity that
 * nothing else holds can be collected, and lookups then return null. One ReentrantLock guards the
 * map. The a-variants of get, put, remove and clear take and release the lock around each call.
 * The b-variants of get and put use the map directly, so the caller must bracket them with b() and
 * c(). The Long-key overrides unbox their key and hand off to the long overloads.
 */
package org.greenrobot.greendao.identityscope;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.internal.LongHashMap;

public class b<T> implements a<Long, T> {
    private final LongHashMap<Reference<T>> a;
    private final ReentrantLock b;

    public b() {
        this.a = new LongHashMap();
        this.b = new ReentrantLock();
    }

    public T a(long key) {
        this.b.lock();

        Reference<T> reference;
        try {
            reference = this.a.get(key);
        } finally {
            this.b.unlock();
        }

        // The reference is read after unlocking, and its referent may already be cleared, so null
        // means either no entry or a collected entity.
        return reference != null?reference.get():null;
    }

    @Override
    public T a(Long key) {
        // Unboxing a null key throws NullPointerException before the lock is taken.
        return this.a(key.longValue());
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
        // Passed straight to the map without taking the lock.
        this.a.reserveRoom(keepCountAtLeast);
    }

    public void a(long key, T entity) {
        this.b.lock();

        try {
            this.a.put(key, new WeakReference(entity));
        } finally {
            this.b.unlock();
        }

    }

    @Override
    public void a(Iterable<Long> key) {
        this.b.lock();
        try {
            Iterator<Long> e = key.iterator();
            while(e.hasNext()){
                this.a.remove(e.next());
            }
        } finally {
            this.b.unlock();
        }

    }

    @Override
    public void a(Long key, T entity) {
        this.a(key.longValue(), entity);
    }

    public T b(long key) {
        Reference<T> ref = this.a.get(key);
        return ref != null?ref.get():null;
    }

    @Override
    public T b(Long key) {
        return this.b(key.longValue());
    }

    @Override
    public void b() {
        this.b.lock();
    }

    public void b(long key, T entity) {
        this.a.put(key, new WeakReference(entity));
    }

    @Override
    public void b(Long key, T entity) {
        this.b(key.longValue(), entity);
    }

    @Override
    public void c() {
        // A ReentrantLock throws IllegalMonitorStateException when a thread that does not hold it
        // unlocks it, so each c() must follow a b() on the same thread.
        this.b.unlock();
    }

    @Override
    public void c(Long key) {
        this.b.lock();
        try {
            this.a.remove(key);
        } finally {
            this.b.unlock();
        }

    }
}
