/*
 * Named integer constants for AbstractSession, which implements this interface so that it and its
 * subclasses can use the names unqualified. As interface fields they are implicitly public, static
 * and final. DURATION_1000 and DURATION_1000_2 share the value 1000.
 */
package org.garlavio.cache;

public interface Durations {
    int DURATION_850 = 850;
    int DURATION_300 = 300;
    int DURATION_1200 = 1200;
    int DURATION_2000 = 2000;
    int DURATION_2200 = 2200;
    int DURATION_800 = 800;
    int DURATION_975 = 975;
    int DURATION_700 = 700;
    int DURATION_1600 = 1600;
    int DURATION_2300 = 2300;
    int DURATION_500 = 500;
    int DURATION_2100 = 2100;
    int DURATION_1000 = 1000;
    int DURATION_5000 = 5000;
    int DURATION_100 = 100;
    int DURATION_950 = 950;
    int DURATION_4000 = 4000;
    int DURATION_900 = 900;
    int DURATION_1500 = 1500;
    int DURATION_0 = 0;
    int DURATION_1000_2 = 1000;
    int DURATION_1100 = 1100;
    int DURATION_2500 = 2500;
    int DURATION_1700 = 1700;
    int DURATION_600 = 600;
    int DURATION_4100 = 4100;
}
