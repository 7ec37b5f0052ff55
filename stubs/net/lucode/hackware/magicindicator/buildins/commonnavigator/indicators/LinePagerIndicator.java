// Stand-in for the MagicIndicator LinePagerIndicator: only its width-mode constant, which the project's own indicator takes.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

public class LinePagerIndicator {
    /** The indicator is drawn at the width it is given, not at the title's width. */
    public static final int MODE_EXACTLY = 2;
}
