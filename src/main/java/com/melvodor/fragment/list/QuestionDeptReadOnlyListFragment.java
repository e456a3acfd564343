/*
 * Shows the same department list as its parent but read-only: after the parent's setup, the row
 * tap listener it set is removed.
 */
package com.melvodor.fragment.list;

import android.view.View;

public class QuestionDeptReadOnlyListFragment extends QuestionDeptListFragment{

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView.setOnItemClickListener(null);
    }
}
