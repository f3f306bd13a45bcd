package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A listener that a store's caller hands over the binder; this side keeps it as it arrives.
 */
public interface DownloadListener extends IInterface {

    abstract class Stub extends Binder implements DownloadListener {

        private static final String DESCRIPTOR = "app.download.aidl.DownloadListener";

        public Stub() {
            // Registers this stub under DESCRIPTOR, so asInterface in the same process finds it
            // through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The local listener, or one that holds the remote binder. */
        public static DownloadListener asInterface(final IBinder binder) {
            // A null binder gives a null listener.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DownloadListener) {
                return (DownloadListener) local;
            }
            // A remote binder is wrapped, not cast. The wrapper only hands back that binder, since
            // the interface declares no calls.
            return new DownloadListener() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
