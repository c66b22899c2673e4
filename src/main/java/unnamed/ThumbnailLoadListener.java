package unnamed;

import android.widget.ProgressBar;

class ThumbnailLoadListener implements agk {

    final MemeGridAdapter adapter;
    final ProgressBar progressBar;

    ThumbnailLoadListener(MemeGridAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    public boolean onLoadFailed(Exception error, String model, ahi target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Exception error, Object model, ahi target, boolean isFirstResource) {
        return onLoadFailed(error, (String) model, target, isFirstResource);
    }

    public boolean onResourceReady(adu resource, String model, ahi target, boolean isFirstResource, boolean isMemoryCache) {
        this.progressBar.setVisibility(8);
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, ahi target, boolean isFirstResource, boolean isMemoryCache) {
        return onResourceReady((adu) resource, (String) model, target, isFirstResource, isMemoryCache);
    }
}
