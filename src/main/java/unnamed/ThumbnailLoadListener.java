/*
 * Glide listener that hides a grid cell's spinner once a network GIF is ready and does nothing on
 * failure, so the spinner stays visible then. The untyped overrides cast their arguments and pass
 * them to typed overloads; returning false lets Glide still set the resource or the error on the
 * target.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ThumbnailLoadListener implements RequestListener {

    final MemeGridAdapter adapter;
    final ProgressBar progressBar;

    ThumbnailLoadListener(MemeGridAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    public boolean onLoadFailed(Exception error, String model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onException(Exception error, Object model, Target target, boolean isFirstResource) {
        // The cast expects a String model, which is what MemeGridAdapter passes when it loads a
        // URL.
        return onLoadFailed(error, (String) model, target, isFirstResource);
    }

    public boolean onResourceReady(GlideDrawable resource, String model, Target target, boolean isFirstResource, boolean isMemoryCache) {
        this.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFirstResource, boolean isMemoryCache) {
        return onResourceReady((GlideDrawable) resource, (String) model, target, isFirstResource, isMemoryCache);
    }
}
