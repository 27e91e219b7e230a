/*
 * Binder client that fetches an Account from a remote service using transaction code 2.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class AccountServiceProxy extends BaseBinderProxy implements AccountAccessor {
    public AccountServiceProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }

    public final Account getAccount() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        Parcel reply = callRemote(data, 2);
        Parcelable.Creator<Account> creator = Account.CREATOR;
        int flag = ParcelUtil.flag;
        // The reply starts with an int marker: 0 gives null, and any other value means an Account
        // parcel follows, which is read with Account.CREATOR.
        Account account = (Account) (reply.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(reply));
        reply.recycle();
        return account;
    }
}
