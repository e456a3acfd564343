package com.melvodor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (set in robolectric.properties): the built-in
 * shadow keeps tabs in a list of its own and adds no tab views to the TabWidget, which the main
 * pages' tab hosts fill and read.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** The same for the tab specs, whose indicators the built-in shadow keeps to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
