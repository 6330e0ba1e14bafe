/*
 * Makes the first grid item span four columns and every other item one, so with four spans it
 * fills its own row.
 */
package com.nortatec.app.frame.fragment;

class HomeGridSpanSizeLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final HomeGridFragment homeGridFragment;

    HomeGridSpanSizeLookup(HomeGridFragment fragment) {
        super();
        homeGridFragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return position != 0 ? 1 : 4;
    }
}
