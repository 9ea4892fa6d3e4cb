/*
 * Declares a flat set of named int constants for use by code that implements or refers to this
 * interface. Every field of an interface is implicitly public, static and final, so the modifiers
 * written here only repeat the defaults. Because each value is a compile-time constant, Java
 * copies it into the classes that use it, so those classes must be recompiled after a value
 * changes. All values except CODE_131 and CODE_MINUS_1 are written as hex literals. Eleven names
 * ending in _ALT hold the same value as the name without that suffix.
 */
package org.garlavio.cache;

/**
 * A class that implements Codes can use these names unqualified; any other class writes them as
 * Codes.CODE_x.
 */
public interface Codes {

	/**
	 * Besides CODE_MINUS_1, the only value written in decimal; in the hex form used elsewhere it
	 * would be 0x83.
	 */
	public static final int CODE_131 = 131;

	/**
	 * 0x4ec is 4*256 + 14*16 + 12 = 1260, the number in the name; CODE_1260_ALT holds the same
	 * value.
	 */
	public static final int CODE_1260 = 0x4ec;

	public static final int CODE_1258 = 0x4ea;

	/**
	 * 0x335 is 3*256 + 3*16 + 5 = 821.
	 */
	public static final int CODE_821 = 0x335;

	public static final int CODE_739 = 0x2e3;

	public static final int CODE_750 = 0x2ee;

	public static final int CODE_1051 = 0x41b;

	public static final int CODE_1356 = 0x54c;

	public static final int CODE_701 = 0x2bd;

	public static final int CODE_1110 = 0x456;

	public static final int CODE_7 = 0x7;

	public static final int CODE_602 = 0x25a;

	public static final int CODE_109 = 0x6d;

	public static final int CODE_101 = 0x65;

	public static final int CODE_731 = 0x2db;

	public static final int CODE_350 = 0x15e;

	public static final int CODE_770 = 0x302;

	public static final int CODE_1 = 0x1;

	public static final int CODE_102 = 0x66;

	public static final int CODE_734 = 0x2de;

	public static final int CODE_604 = 0x25c;

	public static final int CODE_352 = 0x160;

	public static final int CODE_820 = 0x334;

	public static final int CODE_1360 = 0x550;

	public static final int CODE_625 = 0x271;

	public static final int CODE_902 = 0x386;

	public static final int CODE_1050 = 0x41a;

	public static final int CODE_841 = 0x349;

	public static final int CODE_8 = 0x8;

	public static final int CODE_308 = 0x134;

	public static final int CODE_303 = 0x12f;

	public static final int CODE_1001 = 0x3e9;

	public static final int CODE_732 = 0x2dc;

	/**
	 * The one negative value, so unlike the other codes it cannot serve directly as an array
	 * index.
	 */
	public static final int CODE_MINUS_1 = -1;

	public static final int CODE_1252 = 0x4e4;

	public static final int CODE_127 = 0x7f;

	public static final int CODE_730 = 0x2da;

	public static final int CODE_792 = 0x318;

	public static final int CODE_1000 = 0x3e8;

	public static final int CODE_703 = 0x2bf;

	public static final int CODE_661 = 0x295;

	public static final int CODE_1300 = 0x514;

	public static final int CODE_601 = 0x259;

	public static final int CODE_760 = 0x2f8;

	public static final int CODE_781 = 0x30d;

	public static final int CODE_1302 = 0x516;

	public static final int CODE_811 = 0x32b;

	public static final int CODE_1350 = 0x546;

	public static final int CODE_20 = 0x14;

	public static final int CODE_721 = 0x2d1;

	public static final int CODE_826 = 0x33a;

	public static final int CODE_104 = 0x68;

	public static final int CODE_302 = 0x12e;

	public static final int CODE_1100 = 0x44c;

	public static final int CODE_520 = 0x208;

	public static final int CODE_1053 = 0x41d;

	public static final int CODE_1158 = 0x486;

	public static final int CODE_1310 = 0x51e;

	public static final int CODE_5 = 0x5;

	public static final int CODE_772 = 0x304;

	public static final int CODE_1303 = 0x517;

	public static final int CODE_722 = 0x2d2;

	public static final int CODE_2 = 0x2;

	public static final int CODE_607 = 0x25f;

	public static final int CODE_1203 = 0x4b3;

	public static final int CODE_221 = 0xdd;

	public static final int CODE_500 = 0x1f4;

	public static final int CODE_10 = 0xa;

	public static final int CODE_790 = 0x316;

	public static final int CODE_762 = 0x2fa;

	/**
	 * Zero is also the default of an unassigned int field, so a field holding CODE_0 cannot be
	 * told apart from one never set.
	 */
	public static final int CODE_0 = 0x0;

	public static final int CODE_309 = 0x135;

	public static final int CODE_1301 = 0x515;

	public static final int CODE_121 = 0x79;

	public static final int CODE_3 = 0x3;

	public static final int CODE_306 = 0x132;

	public static final int CODE_771 = 0x303;

	public static final int CODE_822 = 0x336;

	public static final int CODE_704 = 0x2c0;

	public static final int CODE_300 = 0x12c;

	public static final int CODE_135 = 0x87;

	public static final int CODE_1021 = 0x3fd;

	public static final int CODE_1102 = 0x44e;

	public static final int CODE_824 = 0x338;

	public static final int CODE_134 = 0x86;

	/**
	 * Same value as CODE_1260, so the two compare equal and cannot both be case labels in one
	 * switch, which Java rejects as a duplicate label.
	 */
	public static final int CODE_1260_ALT = 0x4ec;

	public static final int CODE_624 = 0x270;

	public static final int CODE_626 = 0x272;

	public static final int CODE_1152 = 0x480;

	public static final int CODE_900 = 0x384;

	public static final int CODE_1052 = 0x41c;

	public static final int CODE_1160 = 0x488;

	public static final int CODE_107 = 0x6b;

	public static final int CODE_700 = 0x2bc;

	public static final int CODE_1210 = 0x4ba;

	public static final int CODE_630 = 0x276;

	public static final int CODE_105 = 0x69;

	public static final int CODE_133 = 0x85;

	public static final int CODE_702 = 0x2be;

	public static final int CODE_222 = 0xde;

	public static final int CODE_1308 = 0x51c;

	/**
	 * Equals CODE_1160 (0x488 = 4*256 + 8*16 + 8); the same switch restriction applies.
	 */
	public static final int CODE_1160_ALT = 0x488;

	public static final int CODE_720 = 0x2d0;

	public static final int CODE_9 = 0x9;

	public static final int CODE_1250 = 0x4e2;

	public static final int CODE_1306 = 0x51a;

	/**
	 * Equals CODE_1310, since 0x51e is 5*256 + 1*16 + 14.
	 */
	public static final int CODE_1310_ALT = 0x51e;

	public static final int CODE_1353 = 0x549;

	public static final int CODE_1256 = 0x4e8;

	/**
	 * Equals CODE_700 (0x2bc = 512 + 176 + 12).
	 */
	public static final int CODE_700_ALT = 0x2bc;

	public static final int CODE_100 = 0x64;

	public static final int CODE_631 = 0x277;

	public static final int CODE_606 = 0x25e;

	/**
	 * Equals CODE_10; both are 0xa.
	 */
	public static final int CODE_10_ALT = 0xa;

	public static final int CODE_1253 = 0x4e5;

	public static final int CODE_1153 = 0x481;

	public static final int CODE_1156 = 0x484;

	/**
	 * 0x257 is 512 + 80 + 7 = 599, one below CODE_600 (0x258).
	 */
	public static final int CODE_599 = 0x257;

	public static final int CODE_106 = 0x6a;

	public static final int CODE_1251 = 0x4e3;

	public static final int CODE_351 = 0x15f;

	public static final int CODE_852 = 0x354;

	public static final int CODE_301 = 0x12d;

	public static final int CODE_6 = 0x6;

	public static final int CODE_1208 = 0x4b8;

	/**
	 * Equals CODE_721.
	 */
	public static final int CODE_721_ALT = 0x2d1;

	public static final int CODE_1200 = 0x4b0;

	public static final int CODE_1206 = 0x4b6;

	public static final int CODE_623 = 0x26f;

	public static final int CODE_550 = 0x226;

	public static final int CODE_571 = 0x23b;

	public static final int CODE_621 = 0x26d;

	public static final int CODE_201 = 0xc9;

	/**
	 * Equals CODE_722.
	 */
	public static final int CODE_722_ALT = 0x2d2;

	/**
	 * Equals CODE_1360, since 0x550 is 5*256 + 5*16.
	 */
	public static final int CODE_1360_ALT = 0x550;

	public static final int CODE_200 = 0xc8;

	public static final int CODE_709 = 0x2c5;

	public static final int CODE_662 = 0x296;

	/**
	 * 0x47f is 1024 + 112 + 15 = 1151, one above CODE_1150 (0x47e).
	 */
	public static final int CODE_1151 = 0x47f;

	public static final int CODE_850 = 0x352;

	public static final int CODE_1202 = 0x4b2;

	public static final int CODE_600 = 0x258;

	public static final int CODE_660 = 0x294;

	public static final int CODE_126 = 0x7e;

	public static final int CODE_603 = 0x25b;

	public static final int CODE_1103 = 0x44f;

	public static final int CODE_122 = 0x7a;

	public static final int CODE_632 = 0x278;

	public static final int CODE_521 = 0x209;

	public static final int CODE_522 = 0x20a;

	public static final int CODE_1108 = 0x454;

	public static final int CODE_132 = 0x84;

	public static final int CODE_572 = 0x23c;

	public static final int CODE_903 = 0x387;

	public static final int CODE_202 = 0xca;

	public static final int CODE_570 = 0x23a;

	public static final int CODE_1150 = 0x47e;

	/**
	 * Equals CODE_1110 (0x456 = 1024 + 80 + 6).
	 */
	public static final int CODE_1110_ALT = 0x456;

	public static final int CODE_307 = 0x133;

	public static final int CODE_124 = 0x7c;

	public static final int CODE_794 = 0x31a;

	/**
	 * Equals CODE_1210 (0x4ba = 1024 + 176 + 10).
	 */
	public static final int CODE_1210_ALT = 0x4ba;

	public static final int CODE_1358 = 0x54e;

	public static final int CODE_123 = 0x7b;

	public static final int CODE_4 = 0x4;

	public static final int CODE_664 = 0x298;

	public static final int CODE_622 = 0x26e;

	/**
	 * Equals CODE_701, one more than CODE_700_ALT.
	 */
	public static final int CODE_701_ALT = 0x2bd;

	public static final int CODE_1352 = 0x548;

	public static final int CODE_108 = 0x6c;

	public static final int CODE_1106 = 0x452;

	public static final int CODE_125 = 0x7d;

	public static final int CODE_204 = 0xcc;

	/**
	 * 0x33d is 3*256 + 3*16 + 13 = 829.
	 */
	public static final int CODE_829 = 0x33d;

}
