/* Stand-in for the obfuscator's anchor values: values that keep every real branch of the widgets. */
package com.ali.sec.minos.J2J;

public class CFOAnchorValues {
    public static int circleBoundsAnchor = 0;
    public static int circleStepAnchor = 0;
    public static int circleDrawAnchor = 0;
    public static int circleMeasureAnchor = 0;
    public static int maskDispatchDrawAnchor = 0;
    public static int finishInflateAnchor = 0;
    public static int rightIconAnchor = 0;
    public static int backClickAnchor = 0;
    public static int buttonIconAnchor = 0;
}
