/*
 * Gathers named int constants in one interface so any class can refer to them as Codes.CODE_x, or
 * unqualified after implementing it. Each name ends in its own value, with N standing for a minus
 * sign. A name ending in _B repeats the value of the same name without the suffix. Since every
 * field is a compile-time constant, the compiler copies the values into the classes that read
 * them.
 */
package org.garlavio.outline2;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written below
 * add nothing. A changed value reaches a caller only after that caller is recompiled, because the
 * number was copied into its class file.
 */
public interface Codes {
	
 	public static final int CODE_1302 = 1302;
	public static final int CODE_700 = 700;

    /**
     * Same value as CODE_700, so the two cannot both be case labels in one switch, and an int
     * comparison cannot tell which name was meant.
     */
    public static final int CODE_700_B = 700;

    public static final int CODE_204 = 204;

    public static final int CODE_820 = 820;

    public static final int CODE_1110 = 1110;

    public static final int CODE_1208 = 1208;

    public static final int CODE_903 = 903;

    public static final int CODE_1251 = 1251;

    public static final int CODE_722 = 722;

    public static final int CODE_1360 = 1360;

    public static final int CODE_1108 = 1108;

    public static final int CODE_622 = 622;

    public static final int CODE_570 = 570;

    public static final int CODE_732 = 732;

    public static final int CODE_3 = 3;

    public static final int CODE_790 = 790;

    public static final int CODE_623 = 623;

    public static final int CODE_300 = 300;

    public static final int CODE_604 = 604;

    public static final int CODE_632 = 632;

    public static final int CODE_1156 = 1156;

    public static final int CODE_1050 = 1050;

    public static final int CODE_631 = 631;

    public static final int CODE_521 = 521;

    public static final int CODE_1303 = 1303;

    public static final int CODE_721 = 721;

    /**
     * The only negative value here; the N stands in its name because a minus sign cannot appear in
     * a Java identifier.
     */
    public static final int CODE_N1 = -1;

    public static final int CODE_1053 = 1053;

    public static final int CODE_306 = 306;

    public static final int CODE_307 = 307;

    public static final int CODE_602 = 602;

    public static final int CODE_703 = 703;

    public static final int CODE_308 = 308;

    public static final int CODE_1260 = 1260;

    public static final int CODE_303 = 303;

    public static final int CODE_123 = 123;

    public static final int CODE_841 = 841;

    public static final int CODE_1301 = 1301;

    public static final int CODE_781 = 781;

    public static final int CODE_222 = 222;

    public static final int CODE_302 = 302;

    public static final int CODE_201 = 201;

    public static final int CODE_500 = 500;

    public static final int CODE_109 = 109;

    public static final int CODE_2 = 2;

    public static final int CODE_106 = 106;

    /**
     * Equal to CODE_1260, so a test against either name matches both, because only the int value
     * reaches the comparison.
     */
    public static final int CODE_1260_B = 1260;

    /**
     * Zero is also the default of an int field that is never assigned, so such a field already
     * compares equal to CODE_0.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_701 = 701;

    public static final int CODE_626 = 626;

    public static final int CODE_1258 = 1258;

    public static final int CODE_702 = 702;

    public static final int CODE_1256 = 1256;

    public static final int CODE_1210 = 1210;

    public static final int CODE_1001 = 1001;

    public static final int CODE_660 = 660;

    public static final int CODE_101 = 101;

    public static final int CODE_1200 = 1200;

    public static final int CODE_1 = 1;

    public static final int CODE_100 = 100;

    public static final int CODE_1150 = 1150;

    public static final int CODE_664 = 664;

    public static final int CODE_108 = 108;

    public static final int CODE_1310 = 1310;

    public static final int CODE_1300 = 1300;

    public static final int CODE_131 = 131;

    public static final int CODE_20 = 20;

    public static final int CODE_1353 = 1353;

    public static final int CODE_1021 = 1021;

    public static final int CODE_1153 = 1153;

    public static final int CODE_1100 = 1100;

    public static final int CODE_709 = 709;

    /**
     * Duplicates CODE_1310; a switch or any table keyed by the int value sees a single entry for
     * both names.
     */
    public static final int CODE_1310_B = 1310;

    public static final int CODE_829 = 829;

    public static final int CODE_107 = 107;

    public static final int CODE_351 = 351;

    public static final int CODE_134 = 134;

    public static final int CODE_760 = 760;

    public static final int CODE_720 = 720;

    /**
     * Equal to CODE_1210, so the two are interchangeable wherever the number alone is compared.
     */
    public static final int CODE_1210_B = 1210;

    public static final int CODE_301 = 301;

    public static final int CODE_770 = 770;

    public static final int CODE_772 = 772;

    public static final int CODE_704 = 704;

    public static final int CODE_121 = 121;

    public static final int CODE_739 = 739;

    public static final int CODE_135 = 135;

    public static final int CODE_662 = 662;

    public static final int CODE_126 = 126;

    public static final int CODE_599 = 599;

    public static final int CODE_1160 = 1160;

    public static final int CODE_1358 = 1358;

    public static final int CODE_1102 = 1102;

    public static final int CODE_850 = 850;

    public static final int CODE_572 = 572;

    public static final int CODE_630 = 630;

    public static final int CODE_1051 = 1051;

    public static final int CODE_1151 = 1151;

    public static final int CODE_730 = 730;

    public static final int CODE_811 = 811;

    public static final int CODE_1252 = 1252;

    public static final int CODE_352 = 352;

    public static final int CODE_9 = 9;

    /**
     * Repeats CODE_721; code that switches on the value needs one case label that covers both
     * names.
     */
    public static final int CODE_721_B = 721;

    public static final int CODE_607 = 607;

    public static final int CODE_621 = 621;

    public static final int CODE_221 = 221;

    public static final int CODE_10 = 10;

    public static final int CODE_522 = 522;

    public static final int CODE_1158 = 1158;

    public static final int CODE_1202 = 1202;

    public static final int CODE_8 = 8;

    public static final int CODE_571 = 571;

    public static final int CODE_762 = 762;

    public static final int CODE_852 = 852;

    public static final int CODE_624 = 624;

    /**
     * Holds the same number as CODE_701, so nothing at run time shows which of the two a caller
     * used.
     */
    public static final int CODE_701_B = 701;

    public static final int CODE_771 = 771;

    public static final int CODE_734 = 734;

    public static final int CODE_1250 = 1250;

    public static final int CODE_750 = 750;

    public static final int CODE_625 = 625;

    public static final int CODE_5 = 5;

    public static final int CODE_550 = 550;

    public static final int CODE_1203 = 1203;

    /**
     * Equal to CODE_1110; the pair stays interchangeable only while both literals are kept the
     * same.
     */
    public static final int CODE_1110_B = 1110;

    public static final int CODE_125 = 125;

    public static final int CODE_1106 = 1106;

    public static final int CODE_600 = 600;

    public static final int CODE_127 = 127;

    public static final int CODE_309 = 309;

    public static final int CODE_102 = 102;

    public static final int CODE_7 = 7;

    public static final int CODE_1308 = 1308;

    /**
     * Same value as CODE_10; putting both as case labels in one switch is a compile error.
     */
    public static final int CODE_10_B = 10;

    public static final int CODE_661 = 661;

    public static final int CODE_1000 = 1000;

    public static final int CODE_104 = 104;

    public static final int CODE_1352 = 1352;

    public static final int CODE_1253 = 1253;

    public static final int CODE_1356 = 1356;

    /**
     * Duplicates CODE_1160, so comparisons against either constant give the same result.
     */
    public static final int CODE_1160_B = 1160;

    public static final int CODE_606 = 606;

    public static final int CODE_6 = 6;

    public static final int CODE_731 = 731;

    public static final int CODE_603 = 603;

    public static final int CODE_520 = 520;

    public static final int CODE_124 = 124;

    public static final int CODE_200 = 200;

    public static final int CODE_601 = 601;

    public static final int CODE_122 = 122;

    /**
     * Equal to CODE_722; one case label handles both names in a switch.
     */
    public static final int CODE_722_B = 722;

    /**
     * Repeats CODE_1360, so a lookup keyed by the int value cannot keep the two apart.
     */
    public static final int CODE_1360_B = 1360;

    public static final int CODE_4 = 4;

    public static final int CODE_202 = 202;

    public static final int CODE_1306 = 1306;

    public static final int CODE_902 = 902;

    public static final int CODE_900 = 900;

    public static final int CODE_1103 = 1103;

    public static final int CODE_821 = 821;

    public static final int CODE_132 = 132;

    public static final int CODE_826 = 826;

    public static final int CODE_794 = 794;

    public static final int CODE_105 = 105;

    public static final int CODE_1206 = 1206;

    public static final int CODE_824 = 824;

    public static final int CODE_1152 = 1152;

    public static final int CODE_1052 = 1052;

    public static final int CODE_1350 = 1350;

    public static final int CODE_133 = 133;

    public static final int CODE_792 = 792;

    public static final int CODE_822 = 822;

    public static final int CODE_350 = 350;

}
