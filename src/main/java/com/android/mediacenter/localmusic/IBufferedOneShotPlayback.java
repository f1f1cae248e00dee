/*
 * Defines the remote interface for one-shot buffered playback together with its Binder plumbing:
 * BufferedPlaybackStub turns incoming transactions into calls on an implementation, and
 * BufferedPlaybackProxy turns calls into transactions on a remote IBinder. Callers get an instance
 * through asInterface, which returns the stub itself within one process and a proxy otherwise.
 * Each call writes the descriptor token and then its arguments; the stub checks the token, runs
 * the method, and writes a no-exception header followed by the result, which the proxy reads back
 * in that same order.
 */
package com.android.mediacenter.localmusic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.mediacenter.data.bean.SongBean;

/**
 * IBufferedOneShotPlayback
 */
public interface IBufferedOneShotPlayback extends IInterface {
    /**
     * Transaction codes shared by onTransact and the proxy: play 1, stop 2, getDuration 3,
     * getPosition 4, isPlaying 5, isPrepared 6, getCurrentPath 7, releasePlayer 8. Both sides
     * must use the same numbers.
     */
    void stop() throws RemoteException;

    /**
     * A null songBean is allowed; it crosses the binder as a 0 marker with no body.
     */
    void play(SongBean songBean) throws RemoteException;

    long getDuration() throws RemoteException;

    long getPosition() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPrepared() throws RemoteException;

    String getCurrentPath() throws RemoteException;

    void releasePlayer() throws RemoteException;

    /**
     * BufferedPlaybackStub
     */
    abstract class BufferedPlaybackStub extends Binder implements IBufferedOneShotPlayback {

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, which is
         * how asInterface avoids parceling for callers in the same process.
         */
        public BufferedPlaybackStub() {
            attachInterface(this, "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
        }

        /**
         * Returns null for a null binder. A binder whose local interface is registered under the
         * descriptor is returned as is, and any other binder, such as one from another process, is
         * wrapped in a new proxy on every call.
         */
        public static IBufferedOneShotPlayback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(
                    "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");

                // The instanceof test makes sure that a local object registered under this
                // descriptor is cast only when it really implements this interface.
                if (iInterface != null && iInterface instanceof IBufferedOneShotPlayback) {
                    return (IBufferedOneShotPlayback) iInterface;
                } else {
                    return new BufferedPlaybackProxy(iBinder);
                }
            }
        }

        /**
         * Returns the proxy's static defaultImpl, which the proxies use only when transact reports
         * a code as not handled.
         */
        public static IBufferedOneShotPlayback getDefaultImpl() {
            return BufferedPlaybackProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by its code; the data and reply layouts here must mirror
         * the proxy methods below field for field.
         */
        @Override
        public boolean onTransact(
            int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This one code is answered before the switch by writing the descriptor into reply,
            // with no interface check.
            if (code != 1598968902) {
                switch (code) {
                    case 1: {
                        // enforceInterface throws when the caller's token does not match the
                        // descriptor, so no method runs for a mismatched interface.
                        data.enforceInterface(
                            "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                        SongBean songBean;
                        // An int flag comes before the bean: 0 means null, and any other value
                        // means a SongBean body follows and is rebuilt with SongBean.CREATOR.
                        if (data.readInt() != 0) {
                            songBean = SongBean.CREATOR.createFromParcel(data);
                        } else {
                            songBean = null;
                        }

                        // Passes the bean to the play implemented by the subclass; in
                        // ServiceBinder this loads it as the player's source.
                        play(songBean);
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        data.enforceInterface(
                            "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                        stop();
                        reply.writeNoException();
                        return true;
                    }
                    case 3: {
                        data.enforceInterface(
                            "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                        long duration = getDuration();
                        // The status goes before the value because the proxy calls readException
                        // and then readLong; swapping the two writes would misread the reply.
                        reply.writeNoException();
                        reply.writeLong(duration);
                        return true;
                    }
                    case 4: {
                        data.enforceInterface(
                            "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                        long position = getPosition();
                        reply.writeNoException();
                        reply.writeLong(position);
                        return true;
                    }
                    case 5: {
                        data.enforceInterface(
                            "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                        boolean playing = isPlaying();
                        reply.writeNoException();
                        // Booleans travel as ints: true is written as 1, and the proxy's readInt()
                        // != 0 turns that 1 back into true.
                        reply.writeInt(playing ? 1 : 0);
                        return true;
                    }
                    case 6: {
                        data.enforceInterface(
                            "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                        boolean prepared = isPrepared();
                        reply.writeNoException();
                        reply.writeInt(prepared ? 1 : 0);
                        return true;
                    }
                    case 7: {
                        data.enforceInterface(
                            "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                        String path = getCurrentPath();
                        reply.writeNoException();
                        // The path may be null; writeString and the proxy's readString carry a
                        // null through unchanged.
                        reply.writeString(path);
                        return true;
                    }
                    case 8: {
                        data.enforceInterface(
                            "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                        releasePlayer();
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        // Unknown codes go to Binder.onTransact, which handles the framework's own
                        // codes and otherwise reports the call as not handled.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Returning true tells the framework that this code was handled.
                reply.writeString("com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                return true;
            }
        }

        /**
         * BufferedPlaybackProxy
         */
        private static class BufferedPlaybackProxy implements IBufferedOneShotPlayback {
            /**
             * Fallback implementation shared by all proxies and used when the remote end does not
             * handle a code; while it is null, an unhandled call reads the reply as usual.
             */
            public static IBufferedOneShotPlayback defaultImpl;

            /**
             * Binder of the remote stub; every call below is a transact on it with flags 0.
             */
            private IBinder remote;

            BufferedPlaybackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void stop() throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, so they
                // go back to the pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(
                        "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                    // transact blocks until the stub replies, because flags 0 does not request a
                    // one-way call.
                    boolean handled = this.remote.transact(2, data, reply, 0);

                    if (!handled && BufferedPlaybackStub.getDefaultImpl() != null) {
                        BufferedPlaybackStub.getDefaultImpl().stop();
                    } else {
                        // readException rethrows an exception that the stub side reported;
                        // otherwise it consumes the status header.
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play(SongBean songBean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(
                        "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                    // Writes the same 1 or 0 marker that onTransact case 1 reads; for example, a
                    // null bean sends only the token and a 0.
                    if (songBean != null) {
                        data.writeInt(1);
                        songBean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    boolean handled = this.remote.transact(1, data, reply, 0);

                    if (!handled && null != BufferedPlaybackStub.getDefaultImpl()) {
                        BufferedPlaybackStub.getDefaultImpl().play(songBean);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so asBinder gives back the
                // object the proxy was built from.
                return this.remote;
            }

            @Override
            public long getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(
                        "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                    boolean handled = this.remote.transact(3, data, reply, 0);

                    if (!handled && BufferedPlaybackStub.getDefaultImpl() != null) {
                        // When the fallback is used, the remote reply is ignored and the
                        // fallback's value is returned instead.
                        return BufferedPlaybackStub.getDefaultImpl().getDuration();
                    } else {
                        reply.readException();
                        // Read after readException, in the order onTransact case 3 writes them.
                        return reply.readLong();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(
                        "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                    boolean handled = this.remote.transact(4, data, reply, 0);

                    if (!handled && BufferedPlaybackStub.getDefaultImpl() != null) {
                        return BufferedPlaybackStub.getDefaultImpl().getPosition();
                    } else {
                        reply.readException();
                        return reply.readLong();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(
                        "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                    // Code 5 must match case 5 in onTransact; a different number here would run a
                    // different method on the stub side.
                    boolean handled = remote.transact(5, data, reply, 0);

                    if (!handled && BufferedPlaybackStub.getDefaultImpl() != null) {
                        return BufferedPlaybackStub.getDefaultImpl().isPlaying();
                    } else {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPrepared() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(
                        "com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                    boolean handled = remote.transact(6, data, reply, 0);

                    if (!handled && BufferedPlaybackStub.getDefaultImpl() != null) {
                        return BufferedPlaybackStub.getDefaultImpl().isPrepared();
                    } else {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCurrentPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                    boolean handled = remote.transact(7, data, reply, 0);

                    if (!handled && BufferedPlaybackStub.getDefaultImpl() != null) {
                        return BufferedPlaybackStub.getDefaultImpl().getCurrentPath();
                    } else {
                        reply.readException();
                        return reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void releasePlayer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.android.mediacenter.localmusic.IBufferedOneShotPlaybackService");
                    boolean handled = remote.transact(8, data, reply, 0);

                    if (!handled && BufferedPlaybackStub.getDefaultImpl() != null) {
                        BufferedPlaybackStub.getDefaultImpl().releasePlayer();
                    } else {
                        // Only the status header comes back for this void call.
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
