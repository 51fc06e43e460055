/*
 * Defines a one-call package-change notification as a Binder contract under its own descriptor, so
 * the receiving side checks for this token rather than the one in RemoteGcadInterface. Stub checks
 * the token and then dispatches onPackageChanged to the abstract method. Proxy sends the call
 * synchronously, and asInterface chooses between the local object and a Proxy.
 */
package br.com.evmevo.service.remoteapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteMessengerInterface extends IInterface {
    public void onPackageChanged() throws RemoteException;

    abstract class Stub extends Binder implements RemoteMessengerInterface {

        public Stub() {
            // DESCRIPTOR is declared at the end of Stub; as a compile-time constant it can be used
            // here regardless of where it appears.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an br.com.evmevo.service.remoteapi.RemoteMessengerInterface interface,
         * generating a proxy if needed.
         */
        public static RemoteMessengerInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the attached object directly when the binder is local, so no Parcel is used.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteMessengerInterface))) {
                return ((RemoteMessengerInterface) iin);
            }
            return new RemoteMessengerInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPackageChanged: {
                    // Throws SecurityException when the request's token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.onPackageChanged();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unrecognised codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteMessengerInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPackageChanged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Blocking call with no arguments; readException then rethrows any exception
                    // the remote side recorded.
                    mRemote.transact(Stub.TRANSACTION_onPackageChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled Parcels are returned even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        private static final String DESCRIPTOR = "br.com.evmevo.service.remoteapi.RemoteMessengerInterface";
        static final int TRANSACTION_onPackageChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
    }

}
