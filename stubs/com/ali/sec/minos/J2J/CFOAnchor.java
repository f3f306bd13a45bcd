/* Stand-in for the obfuscator's anchor class: values that keep every real branch of the checks. */
package com.ali.sec.minos.J2J;

public class CFOAnchor {
    public static int deviceCheckAnchor = 0;
    public static int cameraCheckAnchor = 0;
}
