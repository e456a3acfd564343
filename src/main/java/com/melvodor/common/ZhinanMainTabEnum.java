/*
 * Defines the bottom tabs of the second main screen, each pairing a position index, a label, an
 * icon selector and a fragment class. Labels are read through AppContext when the enum is first
 * used, so the application instance must exist by then. Declared order differs from index order:
 * the indices are 0, 4 and 3 while the ordinals are 0, 1 and 2.
 */
package com.melvodor.common;

import android.support.v4.app.Fragment;

import com.melvodor.control.R;
import com.melvodor.fragment.list.ZhinanQuestionListFragment;
import com.melvodor.fragment.zhinan.ZhinanAccountFragment;
import com.melvodor.fragment.zhinan.ZhinanCourseHomeFragment;

public enum ZhinanMainTabEnum {

    home(0, AppContext.getInstance().getString(R.string.app_name), R.drawable.sl_main_bottom_tab_zhinan,
            ZhinanCourseHomeFragment.class),

    /**
     * Index 4 although this is the second declared constant, so index and ordinal cannot be used
     * in place of each other.
     */
    queston(4, AppContext.getInstance().getString(R.string.str_home_question),
            R.drawable.sl_main_bottom_tab_question,ZhinanQuestionListFragment.class),

    my(3, AppContext.getInstance().getString(R.string.str_main_tab_name_my),
            R.drawable.sl_main_bottom_tab_my, ZhinanAccountFragment.class);

    /**
     * Position value used for this tab, separate from the ordinal.
     */
    private int index;

    private String name;

    private int icon;

    private Class<? extends Fragment> frag;

    private ZhinanMainTabEnum(int index, String name, int icon, Class<? extends Fragment> frag) {
        this.index = index;
        this.name = name;
        this.icon = icon;
        this.frag = frag;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public Class<? extends Fragment> getFrag() {
        return frag;
    }

}
