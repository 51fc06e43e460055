/*
 * Defines the Binder contract for asking another process to load data by unb, area and sector, by
 * matricula, or with a reservation, and to send the unload. Stub is the receiving side: it checks
 * the descriptor token, reads arguments in the order the Proxy wrote them, and calls the matching
 * abstract method. Proxy is the calling side: it packs arguments into a Parcel, makes a blocking
 * transact with a transaction code, and rethrows any exception written back. asInterface picks
 * between the two, so a caller gets either the local object or a Proxy.
 */
package br.com.evmevo.service.remoteapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CargaDescargaInterface extends IInterface {

    void doCharge(int unb, int area, int sector) throws RemoteException;

    void doChargeReserva(int unb, int area, int sector, String matricula) throws RemoteException;

    void doDischarge() throws RemoteException;

    void doChargeByMatricula(String  matricula) throws RemoteException;

    abstract class Stub extends Binder implements CargaDescargaInterface {

        /**
         * Token written first in every request and checked by enforceInterface; both sides must
         * use the identical string or calls are rejected.
         */
        private static final String DESCRIPTOR = "br.com.evmevo.service.remoteapi.CargaDescargaInterface";
        /**
         * Codes count up from IBinder.FIRST_CALL_TRANSACTION, which is 1. Renumbering them breaks
         * callers built against these values.
         */
        static final int TRANSACTION_doCharge = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_doChargeReserva = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_doDischarge = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_doChargeByMatricula = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface returns the object
         * itself, which lets asInterface skip the Proxy within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an br.com.evmevo.service.remoteapi.CargaDescargaInterface interface,
         * generating a proxy if needed.
         */
        public static CargaDescargaInterface asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached with the same
            // descriptor; calls then go straight to the object without any parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof CargaDescargaInterface))) {
                return ((CargaDescargaInterface) iin);
            }
            // The binder is remote, so it is wrapped and each method call becomes a transaction.
            return new CargaDescargaInterface.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_doCharge: {
                    // Throws SecurityException if the request's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match the Proxy's write order exactly (unb, area,
                    // sector); swapping two reads would silently swap the values.
                    int unb = data.readInt();
                    int area = data.readInt();
                    int sector = data.readInt();
                    this.doCharge(unb, area, sector);
                    // Marks success in the reply so the Proxy's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doChargeReserva: {
                    data.enforceInterface(DESCRIPTOR);
                    int unb = data.readInt();
                    int area = data.readInt();
                    int sector = data.readInt();
                    // This is null if the caller passed a null matricula.
                    String matricula = data.readString();
                    this.doChargeReserva(unb, area, sector, matricula);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doDischarge: {
                    data.enforceInterface(DESCRIPTOR);
                    this.doDischarge();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doChargeByMatricula: {
                    data.enforceInterface(DESCRIPTOR);
                    String matricula = data.readString();
                    this.doChargeByMatricula(matricula);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements CargaDescargaInterface {

            /**
             * The binder every call is sent through; asBinder also returns it.
             */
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
            public void doCharge(int unb, int area, int sector) throws RemoteException {
                // Both Parcels come from a shared pool and are handed back by recycle in the
                // finally block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(unb);
                    _data.writeInt(area);
                    _data.writeInt(sector);
                    // Flags 0 makes this a blocking call that returns only after the remote
                    // onTransact has finished.
                    mRemote.transact(Stub.TRANSACTION_doCharge, _data, _reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply; otherwise
                    // returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doChargeReserva(int unb, int area, int sector, String matricula) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(unb);
                    _data.writeInt(area);
                    _data.writeInt(sector);
                    // Written after the three ints to match the Stub's read order; a null
                    // matricula is carried as null.
                    _data.writeString(matricula);
                    mRemote.transact(Stub.TRANSACTION_doChargeReserva, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doDischarge() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_doDischarge, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doChargeByMatricula(String matricula) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(matricula);
                    mRemote.transact(Stub.TRANSACTION_doChargeByMatricula, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

}
