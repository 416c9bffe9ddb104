/*
 * Client side of a Binder IPC interface. asInterface returns the in-process implementation when
 * the binder belongs to this process, and otherwise wraps the binder in Proxy. Each Proxy method
 * follows the same steps: write the interface token, write the arguments in a fixed order, make a
 * blocking transact with its own transaction code, rethrow any exception the remote side recorded,
 * and then read the reply. Both parcels are recycled in a finally block, so they are released even
 * when the transaction throws.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 银行使用的IPC通信
 */
public interface IServiceForBank extends IInterface {

    public static abstract class Stub extends Binder implements IServiceForBank {

        /**
         * A null binder yields null. queryLocalInterface returns an object only when a Binder in
         * this process registered this descriptor; in every other case, calls cross the process
         * boundary through Proxy.
         */
        static public IServiceForBank asInterface(IBinder binder) {
            IServiceForBank service = null;

            if (binder == null) {
                return null;

            }

            IInterface tmp = binder.queryLocalInterface("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
            if ((tmp != null) && ((tmp instanceof IServiceForBank))) {
                service = (IServiceForBank) tmp;
            } else {
                service = new Proxy(binder);
            }

            return service;
        }

        public static final class Proxy implements IServiceForBank {
            public IBinder binder;

            public Proxy(IBinder paramIBinder) {
                this.binder = paramIBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            /**
             * Reads one int from the reply and maps any non-zero value to true and zero to false.
             */
            public final boolean isReady() throws RemoteException {
                boolean isReady = false;
                Parcel bankParcel = Parcel.obtain();
                Parcel alipayParcel = Parcel.obtain();
                try {
                    bankParcel.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    // Flag 0 makes this a two-way call that blocks until the remote side replies.
                    // readException must come before the result is read, so that a remote failure
                    // surfaces as an exception instead of a misread value.
                    this.binder.transact(4, bankParcel, alipayParcel, 0);
                    alipayParcel.readException();
                    if (0 != alipayParcel.readInt()) {
                        isReady = true;
                    }
                } finally {
                    alipayParcel.recycle();
                    bankParcel.recycle();
                }
                return isReady;
            }

            /**
             * Returns the byte array that the remote side wrote back; createByteArray yields null
             * if the remote side wrote a null array.
             */
            public final byte[] transform(byte[] paramArrayOfByte) throws RemoteException {
                byte[] result = null;
                Parcel bankParcel = Parcel.obtain();
                Parcel alipayParcel = Parcel.obtain();
                try {
                    bankParcel.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    bankParcel.writeByteArray(paramArrayOfByte);
                    this.binder.transact(2, bankParcel, alipayParcel, 0);
                    alipayParcel.readException();
                    result = alipayParcel.createByteArray();
                } finally {
                    alipayParcel.recycle();
                    bankParcel.recycle();
                }
                return result;
            }

            public final boolean isRegistered(String paramString) throws RemoteException {
                boolean registered = false;
                Parcel bankParcel = Parcel.obtain();
                Parcel alipayParcel = Parcel.obtain();
                try {
                    bankParcel.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    bankParcel.writeString(paramString);
                    this.binder.transact(8, bankParcel, alipayParcel, 0);
                    alipayParcel.readException();
                    if (0 != alipayParcel.readInt()) {
                        registered = true;
                    }
                } finally {
                    alipayParcel.recycle();
                    bankParcel.recycle();
                }
                return registered;
            }

            /**
             * The remote side must read the byte array before the string, matching this write
             * order.
             */
            public final byte[] transformWithKey(byte[] paramArrayOfByte, String paramString)
                    throws RemoteException {
                byte[] result = null;
                Parcel bankParcel = Parcel.obtain();
                Parcel alipayParcel = Parcel.obtain();
                try {
                    bankParcel.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    bankParcel.writeByteArray(paramArrayOfByte);
                    bankParcel.writeString(paramString);
                    this.binder.transact(7, bankParcel, alipayParcel, 0);
                    alipayParcel.readException();
                    result = alipayParcel.createByteArray();
                } finally {
                    alipayParcel.recycle();
                    bankParcel.recycle();
                }
                return result;
            }

        }

    }

}
