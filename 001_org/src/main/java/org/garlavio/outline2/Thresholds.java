/*
 * Integer constants named after their own values, taken in by classes that implement the
 * interface, such as AbstractDiagnostic. Interface fields are implicitly public, static and final.
 */
package org.garlavio.outline2;

public interface Thresholds
{
    final int VALUE_800 = 800;
    final int VALUE_900 = 900;
    final int VALUE_850 = 850;
    final int VALUE_1200 = 1200;
    final int VALUE_1500 = 1500;
    final int VALUE_4100 = 4100;
    final int VALUE_1700 = 1700;
    final int VALUE_5000 = 5000;
    final int VALUE_2100 = 2100;
    final int VALUE_1000 = 1000;
    final int VALUE_2300 = 2300;
    final int VALUE_100 = 100;
    final int VALUE_950 = 950;
    final int VALUE_1100 = 1100;
    final int VALUE_0 = 0;
    final int VALUE_700 = 700;
    final int VALUE_2500 = 2500;
    final int VALUE_4000 = 4000;
    final int VALUE_600 = 600;
    final int VALUE_2200 = 2200;
    final int VALUE_500 = 500;
    final int VALUE_1600 = 1600;
    final int VALUE_975 = 975;
    final int VALUE_2000 = 2000;
    /**
     * Same value as VALUE_1000; both names refer to 1000.
     */
    final int VALUE_1000_B = 1000;
    final int VALUE_300 = 300;
}
