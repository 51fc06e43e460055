/*
 * Carries a charge status or a discharge status, each a single int, from one process to another
 * over Binder. A caller turns an IBinder into this interface with Stub.asInterface. In the same
 * process it gets the local object back; otherwise it gets a Proxy that writes the interface token
 * and the int into a Parcel and transacts. On the receiving side Stub.onTransact checks the token,
 * reads the int and calls the matching abstract method, so a service implements the two setters by
 * extending Stub. Both sides must agree on the descriptor and the transaction codes.
 */
package br.com.evmevo.service.remoteapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the sales app's status service, laid out like CargaDescargaInterface. The
 * codes sent are those of CargaDescargaEnum and DescargaEnum.
 */
public interface VendasCargaDescargaInterface extends IInterface {

    void setStatusCarga(int status) throws RemoteException;

    void setStatusDescarga(int status) throws RemoteException;

    abstract class Stub extends Binder implements VendasCargaDescargaInterface {

        /**
         * The Proxy writes this token first and enforceInterface checks it, so both processes must
         * use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "br.com.evmevo.service.remoteapi.VendasCargaDescargaInterface";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: Carga is +0 and Descarga is +1. This
         * order is the contract between the two processes, so swapping them would send each status
         * to the other method.
         */
        static final int TRANSACTION_setStatusCarga = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setStatusDescarga = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
            // asInterface returns it directly for in-process callers instead of wrapping it in a
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an br.com.evmevo.service.remoteapi.VendasCargaDescargaInterface
         * interface, generating a proxy if needed.
         */
        public static VendasCargaDescargaInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null answer means the binder lives in this process, so calls can skip
            // marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof VendasCargaDescargaInterface))) {
                return ((VendasCargaDescargaInterface) iin);
            }
            // The binder belongs to another process, so calls have to go through Parcels.
            return new VendasCargaDescargaInterface.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the token string and no other
                // work.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setStatusCarga: {
                    // Rejects the call when the caller's token is not DESCRIPTOR, before the int
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.setStatusCarga(data.readInt());
                    // Lets the Proxy's readException return normally after a successful call.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStatusDescarga: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setStatusDescarga(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code gets Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements VendasCargaDescargaInterface {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void setStatusCarga(int status) throws RemoteException {
                transactInt(Stub.TRANSACTION_setStatusCarga, status);
            }

            @Override
            public void setStatusDescarga(int status) throws RemoteException {
                transactInt(Stub.TRANSACTION_setStatusDescarga, status);
            }

            /**
             * Both setters share this path: the token, then the int, then transact with flags 0,
             * which waits for the reply. readException rethrows an exception that the service
             * wrote into the reply.
             */
            private void transactInt(int code, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(value);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both Parcels come from a pool and go back to it on every path, including a
                    // RemoteException thrown by transact.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
