package com.melratec.mate.lib.app;

/** The same edge-swipe screen, as the base of the screens that host fragment pages. */
public class SwipeBaseActivity extends SwipeBackActivity {
}
