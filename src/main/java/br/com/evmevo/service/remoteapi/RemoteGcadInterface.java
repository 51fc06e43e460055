/*
 * Defines a one-method Binder contract through which one process tells another that a package
 * changed. Stub receives onPackageChanged transactions and calls the abstract method. Proxy sends
 * them with no arguments and waits for the reply. asInterface returns the local object when it is
 * in the same process and a Proxy otherwise.
 */
package br.com.evmevo.service.remoteapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteGcadInterface extends IInterface {
    void onPackageChanged() throws RemoteException;

    abstract class Stub extends Binder implements RemoteGcadInterface {

        /**
         * Token each request starts with; both processes must use the same string or
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "br.com.evmevo.service.remoteapi.RemoteGcadInterface";
        /**
         * The only call code, equal to IBinder.FIRST_CALL_TRANSACTION, which caller and receiver
         * must agree on.
         */
        static final int TRANSACTION_onPackageChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        // Construct the stub and attach it to the interface.
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an br.com.evmevo.service.remoteapi.RemoteGcadInterface interface,
         * generating a proxy if needed.
         */
        public static RemoteGcadInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Finds the object attached by the Stub constructor when the binder is in this
            // process, which avoids parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteGcadInterface))) {
                return ((RemoteGcadInterface) iin);
            }
            return new RemoteGcadInterface.Stub.Proxy(obj);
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
                    // Throws SecurityException when the token is not DESCRIPTOR; the request
                    // carries no other data to read.
                    data.enforceInterface(DESCRIPTOR);
                    this.onPackageChanged();
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteGcadInterface {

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
                // The pooled Parcels are recycled in finally whether the call succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Blocking call with flags 0 that returns once the remote onTransact has run.
                    mRemote.transact(Stub.TRANSACTION_onPackageChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

    }

}
