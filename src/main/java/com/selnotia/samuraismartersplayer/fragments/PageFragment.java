/*
 * Base for pager pages: subclasses put their loading in reload, which runs on every onResume and
 * again whenever the page becomes visible to the user.
 */
package com.selnotia.samuraismartersplayer.fragments;

import android.support.v4.app.Fragment;

/**
 * A page of the main pager whose list is loaded again each time the page is shown, so changes
 * made on other pages or screens appear.
 */
public abstract class PageFragment extends Fragment {

    protected abstract void reload();

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView. Without the getView check, reload
        // would run while the subclass's views are still null.
        if (isVisibleToUser && getView() != null) {
            reload();
        }
    }
}
