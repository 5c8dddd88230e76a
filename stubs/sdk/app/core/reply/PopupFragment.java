/*
 * Stand-in for the pop-up page base of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): a page shown over another one, inside a container of the outer page's view, that tells
 * a listener when it is shown and hidden.
 */
package app.core.reply;

import app.core.base.BaseFragment;

public abstract class PopupFragment extends BaseFragment {

    /** True to go into the outer support Fragment, false into the outer platform Fragment. */
    public boolean mHostMode;
    public boolean mAnimated;
    public VisibilityListener mVisibilityListener;
    public android.app.Fragment mOuter;
    public android.support.v4.app.Fragment mOuterSupport;

    public interface VisibilityListener {
        void onShown(BaseFragment fragment);

        void onHidden(BaseFragment fragment);
    }

    public void setAnimated(boolean animated) {
        mAnimated = animated;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        mVisibilityListener = listener;
    }

    public void show(android.app.Fragment outer, android.support.v4.app.Fragment outerSupport, int containerId) {
        mOuter = outer;
        mOuterSupport = outerSupport;
        if (mHostMode) {
            android.support.v4.app.FragmentTransaction transaction = outerSupport.getChildFragmentManager().beginTransaction();
            if (mAnimated) {
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            transaction.add(containerId, getFragment()).commitAllowingStateLoss();
        } else {
            android.app.FragmentTransaction transaction = outer.getChildFragmentManager().beginTransaction();
            if (mAnimated) {
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            }
            transaction.add(containerId, getFragment2()).commitAllowingStateLoss();
        }
        if (mVisibilityListener != null) {
            mVisibilityListener.onShown(this);
        }
    }

    public void hide() {
        if (mHostMode) {
            mOuterSupport.getChildFragmentManager().beginTransaction().remove(getFragment()).commitAllowingStateLoss();
        } else {
            mOuter.getChildFragmentManager().beginTransaction().remove(getFragment2()).commitAllowingStateLoss();
        }
        if (mVisibilityListener != null) {
            mVisibilityListener.onHidden(this);
        }
    }
}
