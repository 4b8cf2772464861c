/*
 * Runs onLazyLoad once per view lifetime, at the first moment the fragment is both resumed and
 * marked visible; onResume and setUserVisibleHint each recheck, so whichever of the two arrives
 * last starts the load.
 */
package com.evdeza.papa.base;

/**
 * 懒加载的Fragment：页面第一次对用户可见（已resume且可见）时调用onLazyLoad，视图重建后再调用一次。
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean lazyLoaded;

    protected abstract void onLazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that, once the view is rebuilt and the fragment is resumed and visible again,
        // onLazyLoad runs again.
        lazyLoaded = false;
    }

    private void tryLazyLoad() {
        if (!lazyLoaded && isResumed() && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }
}
