// Stand-in for the Fragmentation library: an AppCompatActivity that stacks SupportFragments in a
// container through the support FragmentManager and routes back presses to the one on top.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;

    /** Animations for the transactions this activity makes; null means none. */
    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /**
     * Adds the fragment to the container, hiding whatever the container showed before.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment to = (Fragment) toFragment;
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction();
        if (allowAnim) {
            setAnimations(ft, fragmentAnimator);
        }
        ft.add(containerId, to, tag);
        for (Fragment f : fm.getFragments()) {
            if (f.getId() == containerId && !f.isHidden()) {
                ft.hide(f);
            }
        }
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        commit(fm, ft);
    }

    /**
     * Replaces the fragments in the container of the topmost fragment with this one.
     */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment top = null;
        for (Fragment f : fm.getFragments()) {
            if (f.getId() != 0) {
                top = f;
            }
        }
        if (top == null) {
            throw new IllegalStateException("There is no fragment to replace");
        }
        Fragment to = (Fragment) toFragment;
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction();
        setAnimations(ft, fragmentAnimator);
        ft.replace(top.getId(), to, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        commit(fm, ft);
    }

    /**
     * Shows the fragment and hides the other fragments of its container.
     */
    public void showHideFragment(ISupportFragment showFragment) {
        showHide(showFragment, null);
    }

    /**
     * Shows one fragment and hides the other.
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        showHide(showFragment, hideFragment);
    }

    private void showHide(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment show = (Fragment) showFragment;
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hideFragment == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != show && f.getId() == show.getId() && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        } else if (hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        commit(fm, ft);
    }

    /** Pops the top entry of the back stack. */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        execute(fm);
    }

    /**
     * The topmost visible SupportFragment (its children first) gets the back press; if none
     * consumes it, onBackPressedSupport decides.
     */
    @Override
    public void onBackPressed() {
        if (dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Back press no fragment consumed: pops when more than one fragment is on the back stack,
     * otherwise finishes the activity.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    private static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).isSupportVisible()) {
                return dispatchBackPressed(f.getChildFragmentManager())
                        || ((SupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }

    /** A tag unique to the instance; it also names the fragment's back stack entry. */
    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
    }

    static void setAnimations(FragmentTransaction ft, FragmentAnimator animator) {
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
    }

    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        execute(fm);
    }

    /**
     * Runs the pending transactions now. Inside a lifecycle callback the manager is already
     * executing and picks them up itself when the current transaction ends.
     */
    static void execute(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // already executing transactions, or the host is gone
        }
    }
}
