/*
 * Keeps a back stack of BaseFragment objects, matched by their getTAG values, and lets callers
 * push, pop one, peek, or unwind to a tagged fragment. The tagged pop first checks that the tag is
 * present, which guarantees that its unwind loops stop. EXCLUSIVE keeps the tagged fragment on
 * top, while INCLUSIVE removes it as well.
 */
package com.privifen.tvboxhub.utility;

import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.Stack;

public class PrivifenFragmentStackManager {
    Stack<BaseFragment> fragments;

    public PrivifenFragmentStackManager() {
        if (this.fragments == null)
            this.fragments = new Stack<>();
    }

    public enum PopFormat {
        INCLUSIVE(0), EXCLUSIVE(1);
        final int value;

        PopFormat(int i) {
            this.value = i;
        }
    }

    public void pushFragment(BaseFragment fragment) {
        fragments.push(fragment);
    }

    public BaseFragment popFragment() {
        // Popping an already empty stack throws EmptyStackException; the method returns the new
        // top, or null once the stack is empty.
        fragments.pop();
        if (fragments.isEmpty())
            return null;
        return fragments.peek();
    }

    /**
     * Example: with A, B, C on the stack and C on top, tag A with EXCLUSIVE leaves only A, and
     * with INCLUSIVE leaves the stack empty; when several fragments share a tag, the unwind stops
     * at the topmost one.
     */
    public boolean popFragment(String tag, PopFormat popFormat) {
        if (!fragmentAdded(tag))
            return false;
        if (popFormat == PopFormat.EXCLUSIVE) {
            while (!fragments.peek().getTAG().equals(tag)) {
                fragments.pop();
            }
            return true;
        } else {
            while (!fragments.peek().getTAG().equals(tag)) {
                fragments.pop();
            }
            fragments.pop();
            return true;
        }
    }

    public BaseFragment topFragment() {
        // Throws EmptyStackException on an empty stack, so check isEmpty first.
        return fragments.peek();
    }

    public boolean isEmpty() {
        return fragments.isEmpty();
    }

    private boolean fragmentAdded(String tag) {
        for (BaseFragment fragment : fragments) {
            if (fragment.getTAG().equals(tag))
                return true;
        }
        return false;
    }

}
