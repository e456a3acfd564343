/*
 * Defines the bottom tabs of the main screen, pairing each with a position index, a label, an icon
 * selector and the fragment class shown for it. Labels are read through AppContext when the enum
 * is first used, so the application instance must exist by then and the label text stays fixed
 * afterwards. JavaScript.goMy sends the my tab's index as tab_index.
 */
package com.melvodor.common;

import android.support.v4.app.Fragment;

import com.melvodor.control.R;
import com.melvodor.fragment.AccountFragment;
import com.melvodor.fragment.HomeFragment;
import com.melvodor.fragment.QuestionFragment;

public enum  MainTabEnum {

    home(0, AppContext.getInstance().getString(R.string.str_main_tab_name_home), R.drawable.sl_main_bottom_tab_home,
            HomeFragment.class),

    question(2, AppContext.getInstance().getString(R.string.str_main_tab_name_question),
            R.drawable.sl_main_bottom_tab_question, QuestionFragment.class),

    my(3, AppContext.getInstance().getString(R.string.str_main_tab_name_my),
            R.drawable.sl_main_bottom_tab_my, AccountFragment.class);

    /**
     * Position value, distinct from the ordinal: question has index 2 but ordinal 1, and the
     * indices are 0, 2 and 3.
     */
    private int index;

    private String name;

    private int icon;

    /**
     * Fragment class to create for the tab; restricted to support-library Fragment subclasses.
     */
    private Class<? extends Fragment> frag;

    private MainTabEnum(int index, String name, int icon, Class<? extends Fragment> frag) {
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
