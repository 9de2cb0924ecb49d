/*
 * Defines a binder interface through which a service pushes user, sync and link state changes to a
 * client listener, possibly in another process. A caller obtains a listener with Stub.asInterface,
 * and across processes that yields a Proxy. The Proxy writes the interface token and the arguments
 * into a Parcel and sends them under a fixed transaction code. On the receiving side, the Stub's
 * onTransact checks the token, reads the arguments back in the same order and calls the matching
 * abstract method that the client implements. Every call is one-way, so the sender does not wait
 * and gets no reply or remote exception back.
 */
package com.drarevio.mercury;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Users should implement this when they wish to receive user, sync and
 * link state change events from the photo platform service
 */
public interface IPhotoPlatformClientListener extends IInterface
{
    /** Local-side IPC implementation stub class */
    public abstract static class Stub extends Binder
            implements IPhotoPlatformClientListener
    {
        private static class Proxy implements IPhotoPlatformClientListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            // Each call wraps the far binder anew, so two proxies of one binder are one listener.
            @Override public boolean equals(Object o) {
                return o instanceof Proxy && ((Proxy) o).mRemote.equals(mRemote);
            }

            @Override public int hashCode() {
                return mRemote.hashCode();
            }

            public void onUserStateChanged(int state) throws RemoteException {
                // Parcels come from a shared pool; the finally block returns this one even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.drarevio.mercury.IPhotoPlatformClientListener");
                    _data.writeInt(state);
                    // FLAG_ONEWAY with a null reply parcel makes the call asynchronous, so a slow
                    // or blocked listener cannot stall the sender.
                    mRemote.transact(Stub.TRANSACTION_userStateChanged, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onSyncStateChanged(boolean syncing) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.drarevio.mercury.IPhotoPlatformClientListener");
                    // Booleans travel as ints, 1 for true and 0 for false; onTransact turns any
                    // nonzero value back into true.
                    _data.writeInt(syncing ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_syncStateChanged, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onLinkStateChanged(boolean linking, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.drarevio.mercury.IPhotoPlatformClientListener");
                    _data.writeInt(linking ? 1 : 0);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_linkStateChanged, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override public void onLinkStateChangedWithId(int type, String id, int state)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.drarevio.mercury.IPhotoPlatformClientListener");
                    _data.writeInt(type);
                    // The string sits between two ints, and onTransact must read type, id and
                    // state in exactly this order or the values shift.
                    _data.writeString(id);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_linkStateChangedWithId, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Both sides write and check this token, so enforceInterface refuses a parcel that carries
         * a different one.
         */
        private static final String DESCRIPTOR =
                "com.drarevio.mercury.IPhotoPlatformClientListener";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match on sender and receiver;
         * renumbering one side alone would route calls to the wrong method.
         */
        static final int TRANSACTION_userStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_syncStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_linkStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_linkStateChangedWithId = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub()
        {
            // Registers this object under the descriptor so that asInterface, called in the same
            // process, finds it through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when the binder belongs to this
         * process, and a new Proxy otherwise, so in-process calls skip marshalling.
         */
        public static IPhotoPlatformClientListener asInterface(IBinder obj)
        {
            if (obj == null) return null;

            IInterface iIface = obj.queryLocalInterface(DESCRIPTOR);
            if (iIface != null && iIface instanceof IPhotoPlatformClientListener) {
                return (IPhotoPlatformClientListener) iIface;
            }

            return new Stub.Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code) {
            // Answers the standard descriptor query by writing the descriptor into the reply.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case Stub.TRANSACTION_userStateChanged:
                data.enforceInterface(DESCRIPTOR);
                int state = data.readInt();
                onUserStateChanged(state);
                return true;
            case Stub.TRANSACTION_syncStateChanged:
                data.enforceInterface(DESCRIPTOR);
                boolean syncing = data.readInt() != 0;
                onSyncStateChanged(syncing);
                return true;
            case Stub.TRANSACTION_linkStateChanged:
                data.enforceInterface(DESCRIPTOR);
                boolean linking = data.readInt() != 0;
                int linkState = data.readInt();
                onLinkStateChanged(linking, linkState);
                return true;
            case Stub.TRANSACTION_linkStateChangedWithId:
                data.enforceInterface(DESCRIPTOR);
                int type = data.readInt();
                String id = data.readString();
                int currentState = data.readInt();
                onLinkStateChangedWithId(type, id, currentState);
                return true;
            }
            // Codes not listed here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    public void onUserStateChanged(int state) throws RemoteException;

    public void onSyncStateChanged(boolean syncing) throws RemoteException;

    public void onLinkStateChanged(boolean linking, int state) throws RemoteException;

    public void onLinkStateChangedWithId(int type, String id, int state) throws RemoteException;
}
