/*
 * Lets a caller reach the photo platform service through a binder, in the same process or another.
 * The caller turns the service's binder into an IPhotoPlatformClient with Stub.asInterface. In
 * another process, each call passes through Proxy into the service's Stub.onTransact, which
 * dispatches on the transaction code to the service's own implementation of the four methods.
 * Proxy and onTransact share DESCRIPTOR and the TRANSACTION_ codes, so both sides must change
 * together.
 */
package com.drarevio.mercury;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.drarevio.mercury.data.UserData;

/**
 * What another app can ask the photo platform service once it has bound it: the user's state and
 * linked accounts, and listeners for user, sync and link state changes
 */
public interface IPhotoPlatformClient extends IInterface
{
    /** Local-side IPC implementation stub class */
    public abstract static class Stub extends Binder
            implements IPhotoPlatformClient
    {
        /**
         * Used when the service lives in another process. Each method writes its arguments in
         * exactly the order onTransact reads them back, then waits for the reply, which carries
         * any exception the service threw before the result.
         */
        private static class Proxy implements IPhotoPlatformClient {
            /**
             * The service's binder, from another process; every proxied call transacts on it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void registerListener(IPhotoPlatformClientListener listener)
                    throws RemoteException {
                // Both parcels come from a shared pool and are recycled in the finally block, so
                // they go back even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The receiving side's enforceInterface checks this token before it reads any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener travels as its binder, so the service calls back into it.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags of 0 make this a blocking two-way call that returns only once the
                    // reply is filled.
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    // Rethrows here any exception that onTransact wrote into the reply, before the
                    // reply is used.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unregisterListener(IPhotoPlatformClientListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public UserData getUserData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserData, _data, _reply, 0);
                    _reply.readException();
                    // A leading 0 stands for a null result.
                    if (_reply.readInt() != 0) {
                        return UserData.CREATOR.createFromParcel(_reply);
                    }
                    return null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getUserState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserState, _data, _reply, 0);
                    _reply.readException();
                    // The int is passed through unchanged; its meaning is set by the service's
                    // implementation.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The interface token. It is also the answer to INTERFACE_TRANSACTION, so both sides must
         * hold exactly this string.
         */
        private static final String DESCRIPTOR = "com.drarevio.mercury.IPhotoPlatformClient";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION; getUserData, for example, is
         * FIRST_CALL_TRANSACTION + 2.
         */
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getUserData = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getUserState = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and a caller
            // in the same process skips Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPhotoPlatformClient asInterface(IBinder obj)
        {
            // A null binder gives a null interface, not a Proxy.
            if (obj == null) return null;

            // In the same process this returns the service object itself, whose calls run directly
            // without parcels. Otherwise the binder is wrapped in a Proxy.
            IInterface iIface = obj.queryLocalInterface(DESCRIPTOR);
            if (iIface != null && iIface instanceof IPhotoPlatformClient) {
                return (IPhotoPlatformClient) iIface;
            }

            return new Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code) {
            // Lets a caller ask which interface this binder implements.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case Stub.TRANSACTION_registerListener: {
                // Throws SecurityException when the token written by the caller differs from
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                IPhotoPlatformClientListener listener =
                        IPhotoPlatformClientListener.Stub.asInterface(data.readStrongBinder());
                registerListener(listener);
                reply.writeNoException();
                return true;
            }
            case Stub.TRANSACTION_unregisterListener: {
                data.enforceInterface(DESCRIPTOR);
                IPhotoPlatformClientListener listener =
                        IPhotoPlatformClientListener.Stub.asInterface(data.readStrongBinder());
                unregisterListener(listener);
                reply.writeNoException();
                return true;
            }
            case Stub.TRANSACTION_getUserData: {
                data.enforceInterface(DESCRIPTOR);
                UserData result = getUserData();
                // The no-exception marker goes before the result, matching Proxy, which calls
                // readException before it reads the result.
                reply.writeNoException();
                // A result is written as 1 followed by its fields. A null result is written as 0
                // alone, and Proxy then returns null.
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case Stub.TRANSACTION_getUserState: {
                data.enforceInterface(DESCRIPTOR);
                int result = getUserState();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            }
            // Any other code goes to Binder.onTransact, which handles the system codes and returns
            // false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * In the service these run when a proxied call arrives, on a binder thread of the service's
     * process, not its main thread.
     */
    public void registerListener(IPhotoPlatformClientListener listener) throws RemoteException;

    public void unregisterListener(IPhotoPlatformClientListener listener) throws RemoteException;

    public UserData getUserData() throws RemoteException;

    public int getUserState() throws RemoteException;
}
