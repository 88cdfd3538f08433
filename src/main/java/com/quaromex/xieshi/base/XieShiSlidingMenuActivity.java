package com.quaromex.xieshi.base;

import com.quaromex.navigation.NavigationActivity;

/**
 * The base of the home screen and of the screens its menu leads to: a screen under the navigation bar.
 */
public abstract class XieShiSlidingMenuActivity extends NavigationActivity {
}
