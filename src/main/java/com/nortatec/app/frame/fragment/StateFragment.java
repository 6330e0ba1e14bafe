/*
 * Keeps a subclass's state in the fragment's arguments Bundle under one key, so the state outlives
 * view destruction on the back stack as well as instance saves. State is captured through
 * onSaveState only while a view exists and is replayed through onRestoreState in
 * onActivityCreated. When no saved state is found there, onFirstCreate runs instead.
 */
package com.nortatec.app.frame.fragment;

import android.os.Bundle;

public abstract class StateFragment extends BaseFragment {
    private String stateKey = "bundle_key";

    Bundle savedState;

    private void saveToArguments() {
        // With no view, the earlier savedState is kept, so a save after onDestroyView writes the
        // state captured when the view was destroyed.
        if (getView() != null) savedState = createState();
        if (savedState != null) {
            Bundle b = getArguments();
            // Nothing is stored if the fragment was created without arguments, and
            // restoreFromArguments then finds nothing.
            if (b != null) b.putBundle(stateKey, savedState);
        }
    }

    private boolean restoreFromArguments() {
        Bundle b = getArguments();
        if (b != null) savedState = b.getBundle(stateKey);
        if (savedState != null) {
            applyRestoredState();
            return true;
        }
        return false;
    }

    private void applyRestoredState() {
        if (savedState == null) return;
        onRestoreState(savedState);
    }

    private Bundle createState() {
        Bundle b = new Bundle();
        onSaveState(b);
        return b;
    }

    protected void onRestoreState(Bundle savedState) {
    }

    protected void onFirstCreate() {
    }

    protected void onSaveState(Bundle outState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!restoreFromArguments()) {
            onFirstCreate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveToArguments();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveToArguments();
    }

}
