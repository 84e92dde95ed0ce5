// Stand-in for the Fragmentation library: an androidx Fragment that starts fragments over itself in
// its container, receives results from them, and reports when it becomes visible to the user.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean resumed;
    private boolean supportVisible;
    private FragmentAnimator fragmentAnimator;
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    boolean isSupportVisible() {
        return supportVisible;
    }

    /** Visible means resumed, not hidden, and inside a visible parent fragment if any. */
    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null || (parent instanceof SupportFragment
                ? ((SupportFragment) parent).supportVisible
                : parent.isResumed() && !parent.isHidden());
        boolean visible = resumed && !isHidden() && parentVisible;
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    /** Animations for the fragments this one starts; without one the activity's are used. */
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /**
     * Adds the fragment to this one's container on the back stack and hides this one.
     */
    public void start(ISupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        Fragment to = (Fragment) toFragment;
        String tag = SupportActivity.tagOf(to);
        FragmentAnimator animator = fragmentAnimator;
        if (animator == null && getActivity() instanceof SupportActivity) {
            animator = ((SupportActivity) getActivity()).getFragmentAnimator();
        }
        FragmentTransaction ft = fm.beginTransaction();
        SupportActivity.setAnimations(ft, animator);
        ft.add(getId(), to, tag).hide(this).addToBackStack(tag);
        SupportActivity.commit(fm, ft);
    }

    /**
     * Starts the fragment; once it leaves the back stack, onFragmentResult gets the request code
     * and what it passed to setFragmentResult (RESULT_CANCELED and null if nothing).
     */
    public void startForResult(ISupportFragment toFragment, final int requestCode) {
        final Fragment to = (Fragment) toFragment;
        final FragmentManager fm = getParentFragmentManager();
        start(toFragment);
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            private boolean added = to.isAdded();

            @Override
            public void onBackStackChanged() {
                if (to.isAdded()) {
                    added = true;
                    return;
                }
                if (!added) {
                    return;
                }
                fm.removeOnBackStackChangedListener(this);
                if (isAdded()) {
                    SupportFragment from = to instanceof SupportFragment ? (SupportFragment) to : null;
                    onFragmentResult(requestCode,
                            from == null ? Activity.RESULT_CANCELED : from.resultCode,
                            from == null ? null : from.resultData);
                }
            }
        });
    }

    /** The result the fragment that started this one for a result gets when this one is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** Result of a fragment started with startForResult, after it was popped. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Pops the back stack down to the topmost fragment of that class, popping it too if
     * includeTargetFragment.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getParentFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        Fragment target = null;
        for (int i = fragments.size() - 1; i >= 0 && target == null; i--) {
            if (fragments.get(i).getClass() == targetFragmentClass) {
                target = fragments.get(i);
            }
        }
        if (target == null) {
            return;
        }
        int flags = includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0;
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (entry.getName() != null && entry.getName().equals(target.getTag())) {
                fm.popBackStack(entry.getId(), flags);
                SupportActivity.execute(fm);
                return;
            }
        }
        // The target was added without a back stack entry: everything on the stack is above it.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            SupportActivity.execute(fm);
        }
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = getView() != null ? getView() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
