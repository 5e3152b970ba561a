/*
 * Partial Target2 that reports a fixed size, stores the request handed to it, and treats most
 * lifecycle callbacks as no-ops. onLoadFailed and onResourceReady are left to subclasses.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public abstract class BaseTarget<R> implements Target2<R> {
    public final int height;
    public Request request;
    public final int width;

    /**
     * Both dimensions are Integer.MIN_VALUE, the value the error message calls
     * Target#SIZE_ORIGINAL; they are stored only if Util.isValidDimensions accepts them.
     */
    public BaseTarget() {
        if (Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            this.width = Integer.MIN_VALUE;
            this.height = Integer.MIN_VALUE;
            return;
        }
        throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648");
    }

    @Override // target.Target2
    public final Request getRequest() {
        return this.request;
    }

    @Override // target.Target2
    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(this.width, this.height);
    }

    @Override // target.Target2
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override // target.Target2
    public final void setRequest(SingleRequest request) {
        this.request = request;
    }

    @Override // pd.g_2
    public final void onDestroy() {
    }

    @Override // target.Target2
    public final void onLoadCleared() {
    }

    @Override // pd.g_2
    public final void a() {
    }

    @Override // target.Target2
    public final void onStop() {
    }

    @Override // pd.g_2
    public final void n() {
    }
}
