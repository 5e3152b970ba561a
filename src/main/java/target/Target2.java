/*
 * Callback contract for a Glide image load. It covers a size query, start, failure, ready, cleared
 * and stop notifications, and a slot for the request driving the load.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;

import app.lifecycle.g_2;

public interface Target2<R> extends g_2 {
    void getSize(SizeReadyCallback cb);

    void onLoadCleared();

    void onLoadFailed(Drawable errorDrawable);

    void onLoadStarted(Drawable placeholder);

    void onResourceReady(Object resource);

    void onStop();

    Request getRequest();

    void setRequest(SingleRequest request);
}
