/*
 * Gathers named integer values in one place: a long block of small int constants followed by int
 * arrays, with no methods, logic or instance state. Other code reads them by name. The int
 * constants are compile-time constants that javac copies into each reading class, while each array
 * is built once when the class is initialized and is then shared by every reader. The int
 * constants range from 0 to 64 and repeat freely, so a value alone cannot tell which constant
 * produced it. Every non-empty array lists its elements in strictly increasing order, and some
 * arrays hold exactly the same contents as others.
 */
package app.ui.ids;

/**
 * Declared final, so no subclass can add to or shadow these fields. No constructor is declared, so
 * Java supplies a public no-argument one and `new ResourceIds()` compiles, but the instance
 * carries no state because every member is static.
 */
public final class ResourceIds {
    /**
     * Each int field here is a static final primitive initialized with a literal, which makes it a
     * constant variable. javac writes the value itself into every class that reads it, so a
     * changed value reaches a reader only after that reader is recompiled. Reading one of these
     * ints also does not trigger initialization of this class, unlike reading one of the array
     * fields below.
     */
    public static final int attrIdA0 = 17;
    public static final int attrIdA1 = 11;
    public static final int attrIdA3 = 3;
    /**
     * Zero is shared by many constants, among them attrIdA4, attrIdD, attrIdD2, attrIdD4,
     * attrIdH3, attrIdO and attrIdZ0. An == test therefore cannot tell them apart, and two of them
     * used as case labels in one switch would fail to compile as duplicate labels.
     */
    public static final int attrIdA4 = 0;
    public static final int attrIdA5 = 18;
    /**
     * Starts an unbroken run of the suffix-6 names: attrIdA6 = 27, attrIdB6 = 28, and so on up to
     * attrIdZ6 = 52. The lowercase suffix-6 names fill 1 to 26 before it, so together they cover 1
     * through 52 with no gaps.
     */
    public static final int attrIdA6 = 27;
    public static final int attrIdB0 = 18;
    public static final int attrIdB1 = 12;
    public static final int attrIdB3 = 4;
    public static final int attrIdB5 = 19;
    public static final int attrIdB6 = 28;
    public static final int attrIdC0 = 19;
    public static final int attrIdC1 = 13;
    public static final int attrIdC3 = 5;
    public static final int attrIdC5 = 20;
    public static final int attrIdC6 = 29;
    /**
     * The uppercase names without a digit form two separate runs that both start at zero: attrIdD
     * through attrIdJ hold 0 to 6, and attrIdO through attrIdZ hold 0 to 11. As a result, attrIdD
     * and attrIdO are equal, as are attrIdJ and attrIdU, which are both 6.
     */
    public static final int attrIdD = 0;
    public static final int attrIdD0 = 20;
    public static final int attrIdD1 = 14;
    public static final int attrIdD2 = 0;
    public static final int attrIdD3 = 6;
    public static final int attrIdD4 = 0;
    public static final int attrIdD5 = 21;
    public static final int attrIdD6 = 30;
    public static final int attrIdE = 1;
    public static final int attrIdE0 = 21;
    public static final int attrIdE1 = 15;
    /**
     * The suffix-3 values jump here: attrIdD3 is 6 and attrIdE3 is 10. No uppercase suffix-3 name
     * holds 7, 8 or 9, so a missing value cannot be inferred from the neighbouring names.
     */
    public static final int attrIdE3 = 10;
    public static final int attrIdE4 = 1;
    public static final int attrIdE5 = 22;
    public static final int attrIdE6 = 31;
    public static final int attrIdF = 2;
    public static final int attrIdF0 = 22;
    public static final int attrIdF1 = 16;
    public static final int attrIdF2 = 0;
    public static final int attrIdF3 = 11;
    public static final int attrIdF4 = 2;
    public static final int attrIdF5 = 23;
    public static final int attrIdF6 = 32;
    public static final int attrIdG = 3;
    public static final int attrIdG0 = 23;
    public static final int attrIdG1 = 17;
    public static final int attrIdG2 = 1;
    public static final int attrIdG4 = 3;
    public static final int attrIdG5 = 24;
    public static final int attrIdG6 = 33;
    public static final int attrIdH = 4;
    public static final int attrIdH0 = 24;
    public static final int attrIdH1 = 18;
    public static final int attrIdH2 = 2;
    /**
     * From here the uppercase suffix-3 names restart at zero in short runs: H3 = 0 and I3 = 1; K3
     * = 0 and L3 = 1; N3 = 0 and O3 = 1; Q3 = 0, R3 = 1 and S3 = 2; U3 = 0, V3 = 1 and W3 = 2;
     * then Z3 = 0.
     */
    public static final int attrIdH3 = 0;
    public static final int attrIdH4 = 4;
    public static final int attrIdH5 = 25;
    public static final int attrIdH6 = 34;
    public static final int attrIdI = 5;
    public static final int attrIdI0 = 25;
    public static final int attrIdI1 = 19;
    public static final int attrIdI2 = 3;
    public static final int attrIdI3 = 1;
    public static final int attrIdI4 = 5;
    public static final int attrIdI6 = 35;
    public static final int attrIdJ = 6;
    public static final int attrIdJ0 = 26;
    public static final int attrIdJ2 = 4;
    public static final int attrIdJ4 = 6;
    /**
     * The suffix-5 values restart at zero here after attrIdH5 = 25. J5 through T5 then climb one
     * step at a time from 0 to 10.
     */
    public static final int attrIdJ5 = 0;
    public static final int attrIdJ6 = 36;
    public static final int attrIdK0 = 27;
    public static final int attrIdK1 = 0;
    public static final int attrIdK2 = 5;
    public static final int attrIdK3 = 0;
    public static final int attrIdK4 = 7;
    public static final int attrIdK5 = 1;
    public static final int attrIdK6 = 37;
    public static final int attrIdL0 = 28;
    public static final int attrIdL1 = 1;
    public static final int attrIdL2 = 6;
    public static final int attrIdL3 = 1;
    public static final int attrIdL4 = 8;
    public static final int attrIdL5 = 2;
    public static final int attrIdL6 = 38;
    public static final int attrIdM0 = 29;
    public static final int attrIdM2 = 7;
    public static final int attrIdM4 = 9;
    public static final int attrIdM5 = 3;
    public static final int attrIdM6 = 39;
    public static final int attrIdN0 = 30;
    public static final int attrIdN2 = 8;
    public static final int attrIdN3 = 0;
    public static final int attrIdN5 = 4;
    public static final int attrIdN6 = 40;
    public static final int attrIdO = 0;
    public static final int attrIdO0 = 31;
    public static final int attrIdO2 = 9;
    public static final int attrIdO3 = 1;
    public static final int attrIdO5 = 5;
    public static final int attrIdO6 = 41;
    public static final int attrIdP = 1;
    public static final int attrIdP0 = 32;
    public static final int attrIdP2 = 10;
    public static final int attrIdP5 = 6;
    public static final int attrIdP6 = 42;
    public static final int attrIdQ = 2;
    public static final int attrIdQ0 = 33;
    public static final int attrIdQ2 = 11;
    public static final int attrIdQ3 = 0;
    public static final int attrIdQ5 = 7;
    public static final int attrIdQ6 = 43;
    public static final int attrIdR = 3;
    public static final int attrIdR0 = 34;
    public static final int attrIdR2 = 12;
    public static final int attrIdR3 = 1;
    public static final int attrIdR4 = 0;
    public static final int attrIdR5 = 8;
    public static final int attrIdR6 = 44;
    public static final int attrIdS = 4;
    public static final int attrIdS0 = 35;
    public static final int attrIdS2 = 13;
    public static final int attrIdS3 = 2;
    public static final int attrIdS4 = 1;
    public static final int attrIdS5 = 9;
    public static final int attrIdS6 = 45;
    public static final int attrIdT = 5;
    public static final int attrIdT0 = 36;
    public static final int attrIdT2 = 14;
    public static final int attrIdT4 = 2;
    public static final int attrIdT5 = 10;
    public static final int attrIdT6 = 46;
    public static final int attrIdU = 6;
    public static final int attrIdU0 = 37;
    public static final int attrIdU2 = 15;
    public static final int attrIdU3 = 0;
    public static final int attrIdU4 = 3;
    /**
     * After attrIdT5 = 10 this value skips 11, and attrIdV5 = 14 skips 13. Both attrIdX5 and
     * attrIdZ5 fall back to 0, so the suffix-5 names are not one increasing sequence.
     */
    public static final int attrIdU5 = 12;
    public static final int attrIdU6 = 47;
    public static final int attrIdV = 7;
    /**
     * This value skips 38 after attrIdU0 = 37. No constant ending in 0 holds 38.
     */
    public static final int attrIdV0 = 39;
    public static final int attrIdV2 = 16;
    public static final int attrIdV3 = 1;
    public static final int attrIdV4 = 4;
    public static final int attrIdV5 = 14;
    public static final int attrIdV6 = 48;
    public static final int attrIdW = 8;
    public static final int attrIdW0 = 40;
    /**
     * The value jumps from 16 at attrIdV2 to 19 here. No suffix-2 name, uppercase or lowercase,
     * holds 17 or 18.
     */
    public static final int attrIdW2 = 19;
    public static final int attrIdW3 = 2;
    public static final int attrIdW4 = 5;
    public static final int attrIdW6 = 49;
    public static final int attrIdX = 9;
    public static final int attrIdX0 = 41;
    public static final int attrIdX2 = 20;
    public static final int attrIdX4 = 6;
    public static final int attrIdX5 = 0;
    public static final int attrIdX6 = 50;
    public static final int attrIdY = 10;
    public static final int attrIdY1 = 0;
    public static final int attrIdY4 = 7;
    public static final int attrIdY6 = 51;
    public static final int attrIdZ = 11;
    /**
     * The uppercase suffix-0 names climb from 17 at attrIdA0 to 41 at attrIdX0, skipping 38, and
     * this one drops back to 0.
     */
    public static final int attrIdZ0 = 0;
    public static final int attrIdZ1 = 1;
    public static final int attrIdZ2 = 0;
    public static final int attrIdZ3 = 0;
    public static final int attrIdZ5 = 0;
    public static final int attrIdZ6 = 52;
    /**
     * The lowercase suffix-0 names form two runs. attrIdLowerA0 through attrIdLowerE0 hold 12 to
     * 16, and attrIdLowerJ0 through attrIdLowerZ0 hold 0 to 16, so attrIdLowerA0 equals
     * attrIdLowerV0 and attrIdLowerE0 equals attrIdLowerZ0.
     */
    public static final int attrIdLowerA0 = 12;
    public static final int attrIdLowerA1 = 1;
    public static final int attrIdLowerA3 = 1;
    public static final int attrIdLowerA4 = 1;
    /**
     * No suffix-6 constant holds 0. The lowercase run starts at 1 here and climbs by one per
     * letter to 26 at attrIdLowerZ6.
     */
    public static final int attrIdLowerA6 = 1;
    /**
     * The suffix-7 values continue where the suffix-6 numbering ends at attrIdZ6 = 52: this is 53
     * and attrIdLowerB7 is 54.
     */
    public static final int attrIdLowerA7 = 53;
    public static final int attrIdLowerB0 = 13;
    public static final int attrIdLowerB1 = 2;
    public static final int attrIdLowerB3 = 2;
    public static final int attrIdLowerB4 = 2;
    public static final int attrIdLowerB6 = 2;
    public static final int attrIdLowerB7 = 54;
    public static final int attrIdLowerC0 = 14;
    public static final int attrIdLowerC1 = 3;
    public static final int attrIdLowerC2 = 0;
    public static final int attrIdLowerC6 = 3;
    /**
     * The value skips from 54 to 57. No constant anywhere holds 55 or 56, and the run then climbs
     * without gaps to 64 at attrIdLowerJ7, the largest int constant.
     */
    public static final int attrIdLowerC7 = 57;
    public static final int attrIdLowerD0 = 15;
    public static final int attrIdLowerD1 = 4;
    public static final int attrIdLowerD3 = 1;
    public static final int attrIdLowerD6 = 4;
    public static final int attrIdLowerD7 = 58;
    public static final int attrIdLowerE0 = 16;
    public static final int attrIdLowerE1 = 5;
    public static final int attrIdLowerE2 = 0;
    public static final int attrIdLowerE3 = 2;
    public static final int attrIdLowerE6 = 5;
    public static final int attrIdLowerE7 = 59;
    public static final int attrIdLowerF1 = 6;
    public static final int attrIdLowerF2 = 1;
    public static final int attrIdLowerF3 = 3;
    public static final int attrIdLowerF6 = 6;
    public static final int attrIdLowerF7 = 60;
    public static final int attrIdLowerG3 = 4;
    public static final int attrIdLowerG6 = 7;
    public static final int attrIdLowerG7 = 61;
    /**
     * This value sits outside the surrounding lowercase suffix-0 runs and equals attrIdLowerM0,
     * which is also 3.
     */
    public static final int attrIdLowerH0 = 3;
    public static final int attrIdLowerH3 = 6;
    public static final int attrIdLowerH6 = 8;
    public static final int attrIdLowerH7 = 62;
    public static final int attrIdLowerI1 = 0;
    public static final int attrIdLowerI3 = 7;
    public static final int attrIdLowerI5 = 0;
    public static final int attrIdLowerI6 = 9;
    public static final int attrIdLowerI7 = 63;
    public static final int attrIdLowerJ0 = 0;
    public static final int attrIdLowerJ1 = 1;
    public static final int attrIdLowerJ2 = 0;
    public static final int attrIdLowerJ3 = 8;
    public static final int attrIdLowerJ5 = 1;
    public static final int attrIdLowerJ6 = 10;
    public static final int attrIdLowerJ7 = 64;
    public static final int attrIdLowerK0 = 1;
    public static final int attrIdLowerK2 = 1;
    public static final int attrIdLowerK3 = 9;
    public static final int attrIdLowerK5 = 2;
    public static final int attrIdLowerK6 = 11;
    /**
     * The lowercase names without a digit form two zero-based runs. attrIdLowerL through
     * attrIdLowerS hold 0 to 7, and attrIdLowerV and attrIdLowerW hold 0 and 1.
     */
    public static final int attrIdLowerL = 0;
    public static final int attrIdLowerL0 = 2;
    public static final int attrIdLowerL1 = 0;
    public static final int attrIdLowerL2 = 2;
    public static final int attrIdLowerL5 = 3;
    public static final int attrIdLowerL6 = 12;
    /**
     * The suffix-7 numbering restarts at zero after reaching 64. attrIdLowerL7, attrIdLowerM7 and
     * attrIdLowerN7 hold 0, 1 and 2, so they equal the 0 to 2 values used by many other groups.
     */
    public static final int attrIdLowerL7 = 0;
    public static final int attrIdLowerM = 1;
    public static final int attrIdLowerM0 = 3;
    public static final int attrIdLowerM1 = 1;
    public static final int attrIdLowerM3 = 0;
    public static final int attrIdLowerM5 = 4;
    public static final int attrIdLowerM6 = 13;
    public static final int attrIdLowerM7 = 1;
    public static final int attrIdLowerN = 2;
    public static final int attrIdLowerN0 = 4;
    public static final int attrIdLowerN1 = 2;
    public static final int attrIdLowerN3 = 1;
    public static final int attrIdLowerN5 = 5;
    public static final int attrIdLowerN6 = 14;
    public static final int attrIdLowerN7 = 2;
    public static final int attrIdLowerO = 3;
    public static final int attrIdLowerO0 = 5;
    public static final int attrIdLowerO3 = 2;
    public static final int attrIdLowerO5 = 6;
    public static final int attrIdLowerO6 = 15;
    public static final int attrIdLowerP = 4;
    public static final int attrIdLowerP0 = 6;
    public static final int attrIdLowerP1 = 0;
    public static final int attrIdLowerP3 = 3;
    public static final int attrIdLowerP5 = 7;
    public static final int attrIdLowerP6 = 16;
    public static final int attrIdLowerQ = 5;
    public static final int attrIdLowerQ0 = 7;
    public static final int attrIdLowerQ1 = 1;
    public static final int attrIdLowerQ3 = 4;
    public static final int attrIdLowerQ5 = 8;
    public static final int attrIdLowerQ6 = 17;
    public static final int attrIdLowerR = 6;
    public static final int attrIdLowerR0 = 8;
    public static final int attrIdLowerR1 = 2;
    public static final int attrIdLowerR3 = 5;
    public static final int attrIdLowerR5 = 9;
    public static final int attrIdLowerR6 = 18;
    public static final int attrIdLowerS = 7;
    public static final int attrIdLowerS0 = 9;
    public static final int attrIdLowerS1 = 3;
    public static final int attrIdLowerS3 = 6;
    public static final int attrIdLowerS5 = 10;
    public static final int attrIdLowerS6 = 19;
    public static final int attrIdLowerT0 = 10;
    public static final int attrIdLowerT1 = 4;
    public static final int attrIdLowerT3 = 7;
    public static final int attrIdLowerT5 = 11;
    public static final int attrIdLowerT6 = 20;
    public static final int attrIdLowerU0 = 11;
    public static final int attrIdLowerU1 = 5;
    public static final int attrIdLowerU3 = 8;
    public static final int attrIdLowerU4 = 0;
    public static final int attrIdLowerU5 = 12;
    public static final int attrIdLowerU6 = 21;
    public static final int attrIdLowerV = 0;
    public static final int attrIdLowerV0 = 12;
    public static final int attrIdLowerV1 = 6;
    public static final int attrIdLowerV3 = 9;
    public static final int attrIdLowerV5 = 13;
    public static final int attrIdLowerV6 = 22;
    public static final int attrIdLowerW = 1;
    public static final int attrIdLowerW0 = 13;
    public static final int attrIdLowerW1 = 7;
    public static final int attrIdLowerW5 = 14;
    public static final int attrIdLowerW6 = 23;
    public static final int attrIdLowerX0 = 14;
    public static final int attrIdLowerX1 = 8;
    public static final int attrIdLowerX3 = 0;
    public static final int attrIdLowerX5 = 15;
    public static final int attrIdLowerX6 = 24;
    public static final int attrIdLowerY0 = 15;
    public static final int attrIdLowerY1 = 9;
    public static final int attrIdLowerY3 = 1;
    public static final int attrIdLowerY5 = 16;
    public static final int attrIdLowerY6 = 25;
    public static final int attrIdLowerZ0 = 16;
    public static final int attrIdLowerZ1 = 10;
    public static final int attrIdLowerZ3 = 2;
    public static final int attrIdLowerZ5 = 17;
    /**
     * The int block is declared in name order, not value order. Moving a declaration changes no
     * value, and every new value has to be written by hand.
     */
    public static final int attrIdLowerZ6 = 26;

    /**
     * Each array field is filled when the class is initialized, which happens once, on first
     * access to any array field. final fixes only the reference, so a write such as
     * styleableArrayA[0] = 1 changes the single shared array that every reader sees. This array
     * has 29 elements, so positions 0 to 28 are valid, and position 17 yields 2130969056.
     */
    public static final int[] styleableArrayA = {2130968643, 2130968650, 2130968651, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968897, 2130968916, 2130968917, 2130968941, 2130969036, 2130969044, 2130969052, 2130969053, 2130969056, 2130969073, 2130969097, 2130969220, 2130969300, 2130969369, 2130969379, 2130969380, 2130969488, 2130969492, 2130969585, 2130969597};
    /**
     * Has one element, so only position 0 is valid, and any larger index throws
     * ArrayIndexOutOfBoundsException. Its value, 16842931, is also the first element of
     * styleableArrayX2 and styleableArrayBigT1.
     */
    public static final int[] styleableArrayB = {16842931};
    public static final int[] styleableArrayC = {16843071};
    /**
     * Is the only empty array. Its length is 0, so a loop over it runs zero times and any indexed
     * read, even at position 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableArrayD = new int[0];
    public static final int[] styleableArrayE = {2130968643, 2130968650, 2130968810, 2130969036, 2130969492, 2130969597};
    public static final int[] styleableArrayF = {2130968963, 2130969085};
    public static final int[] styleableArrayG = {16842994, 2130968742, 2130968743, 2130969208, 2130969209, 2130969296, 2130969446, 2130969452};
    /**
     * Holds the same six values in the same order as styleableArrayB5. The two initializers create
     * two distinct arrays, so == between them is false while Arrays.equals is true, and a write to
     * one does not show in the other.
     */
    public static final int[] styleableArrayH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableArrayI = {16842960, 16843161};
    public static final int[] styleableArrayJ = {16843161, 16843849, 16843850, 16843851};
    public static final int[] styleableArrayK = {16842964, 16843919, 16844096, 2130968941, 2130968964, 2130969197, 2130969198, 2130969482};
    public static final int[] styleableArrayT = {2130969476, 2130969477, 2130969479, 2130969480};
    public static final int[] styleableArrayU = {2130969194, 2130969195};
    public static final int[] styleableArrayX = {16843033, 2130969467, 2130969583, 2130969584};
    public static final int[] styleableArrayY = {16843074, 2130969578, 2130969579, 2130969580};
    public static final int[] styleableArrayZ = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] styleableArrayBigA = {16842804, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968925, 2130968926, 2130968927, 2130968928, 2130968930, 2130968931, 2130968932, 2130968933, 2130968992, 2130969014, 2130969023, 2130969123, 2130969200, 2130969534, 2130969562};
    /**
     * After its first two elements it runs upward from 2130968576 but leaves out 2130968589, which
     * is absent here and appears in styleableArrayD4 instead. In arrays that mix sizes, such as
     * this one, the values below 17,000,000 come first because every array is in increasing order.
     */
    public static final int[] styleableArrayBigB = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968610, 2130968613, 2130968614, 2130968615, 2130968616, 2130968634, 2130968683, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968745, 2130968746, 2130968761, 2130968770, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968832, 2130968833, 2130968841, 2130968868, 2130968913, 2130968914, 2130968915, 2130968918, 2130968920, 2130968935, 2130968936, 2130968938, 2130968939, 2130968940, 2130969052, 2130969070, 2130969204, 2130969205, 2130969206, 2130969207, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969326, 2130969327, 2130969328, 2130969368, 2130969370, 2130969384, 2130969386, 2130969387, 2130969388, 2130969418, 2130969419, 2130969420, 2130969421, 2130969464, 2130969465, 2130969500, 2130969545, 2130969547, 2130969548, 2130969549, 2130969551, 2130969552, 2130969553, 2130969554, 2130969557, 2130969558, 2130969601, 2130969602, 2130969603, 2130969604, 2130969639, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657};
    public static final int[] styleableArrayBigC = {2130968644, 2130968654, 2130968656, 2130969054, 2130969254, 2130969306, 2130969638};
    public static final int[] styleableArrayBigK = {16843065, 2130969041, 2130969075, 2130969264, 2130969439, 2130969441, 2130969612, 2130969615, 2130969617};
    public static final int[] styleableArrayBigL = {2130968652, 2130968941, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130969045, 2130969319, 2130969321, 2130969322};
    public static final int[] styleableArrayBigM = {2130969092};
    public static final int[] styleableArrayBigN = {16843039, 16843840, 2130968652, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968670, 2130968671, 2130968672, 2130969029, 2130969319, 2130969321, 2130969322, 2130969325, 2130969429, 2130969433};
    public static final int[] styleableArrayF0 = {2130968618};
    public static final int[] styleableArrayG0 = {16843071, 16843072, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757, 2130968859, 2130968860, 2130968862, 2130968863, 2130968865};
    public static final int[] styleableArrayI0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968764, 2130968765, 2130968768, 2130968769, 2130968771, 2130968772, 2130968773, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968786, 2130968787, 2130968788, 2130968790, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968954, 2130969043, 2130969057, 2130969061, 2130969399, 2130969429, 2130969433, 2130969443, 2130969559, 2130969563};
    public static final int[] styleableArrayBigY0 = {2130968763, 2130968782, 2130968783, 2130968784, 2130969423, 2130969453, 2130969454};
    public static final int[] styleableArrayG1 = {2130969076, 2130969078, 2130969082};
    public static final int[] styleableArrayH1 = {2130968799, 2130968802};
    public static final int[] styleableArrayK1 = {2130968800, 2130969246, 2130969426};
    public static final int[] styleableArrayO1 = {2130968814, 2130968815, 2130968866, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968977, 2130969025, 2130969257, 2130969408, 2130969410, 2130969483, 2130969585, 2130969587, 2130969588, 2130969600};
    public static final int[] styleableArrayBigJ1 = {2130969131, 2130969132};
    public static final int[] styleableArrayBigM1 = {16843173, 16843551, 2130968619};
    public static final int[] styleableArrayBigN1 = {16843015, 2130968740, 2130968747, 2130968748};
    /**
     * Contains the long run 2130969136 to 2130969186 with 2130969178 left out. styleableArrayBigP1
     * and styleableArrayBigR1 leave out the same value, which appears only in styleableArrayBigT1.
     */
    public static final int[] styleableArrayBigO1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626, 2130968659, 2130968660, 2130968661, 2130968760, 2130968848, 2130968849, 2130968924, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969290, 2130969291, 2130969334, 2130969359, 2130969621, 2130969623, 2130969640};
    public static final int[] styleableArrayBigP1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968659, 2130968660, 2130968661, 2130968760, 2130968845, 2130968848, 2130968849, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969125, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969190};
    public static final int[] styleableArrayBigQ1 = {2130968851, 2130969363};
    /**
     * Matches styleableArrayBigO1 element for element except for three additions and one removal.
     * It adds 16843189, 16843190 and 2130968912, and it drops the final 2130969640. An index that
     * is valid for one of these two arrays therefore does not select the same value in the other.
     */
    public static final int[] styleableArrayBigR1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626, 2130968659, 2130968660, 2130968661, 2130968760, 2130968848, 2130968849, 2130968912, 2130968924, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969290, 2130969291, 2130969334, 2130969359, 2130969621, 2130969623};
    public static final int[] styleableArrayBigS1 = {2130969118, 2130969481};
    public static final int[] styleableArrayBigT1 = {16842931, 2130969128, 2130969129, 2130969130, 2130969178, 2130969188, 2130969189};
    public static final int[] styleableArrayBigU1 = {2130968633, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968898, 2130968899};
    public static final int[] styleableArrayBigV1 = {2130968631, 2130968632, 2130968657, 2130968817, 2130968929, 2130969028, 2130969463, 2130969566};
    public static final int[] styleableArrayBigW1 = {2130968813, 2130968941, 2130968974, 2130969043, 2130969443, 2130969450};
    public static final int[] styleableArrayBigX1 = {2130968662, 2130968663};
    public static final int[] styleableArrayA2 = {16842766, 2130968652, 2130968653, 2130968682, 2130968941, 2130968954, 2130968983, 2130968984, 2130969043, 2130969055, 2130969256, 2130969375, 2130969399, 2130969429, 2130969433, 2130969443, 2130969632};
    public static final int[] styleableArrayB2 = {2130968662};
    public static final int[] styleableArrayD2 = {2130969106, 2130969201};
    public static final int[] styleableArrayG2 = {2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021};
    public static final int[] styleableArrayH2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969013, 2130969022, 2130969023, 2130969024, 2130969628};
    public static final int[] styleableArrayI2 = {16843017, 16843264, 2130969026};
    public static final int[] styleableArrayM2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] styleableArrayN2 = {16843173, 16844052};
    public static final int[] styleableArrayO2 = {2130968624, 2130968699, 2130968867, 2130968888, 2130969317, 2130969401, 2130969402, 2130969405, 2130969642};
    public static final int[] styleableArrayP2 = {2130969319, 2130969321, 2130969322, 2130969325};
    public static final int[] styleableArrayQ2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968890, 2130969027, 2130969290, 2130969292, 2130969621, 2130969623};
    public static final int[] styleableArrayR2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968890, 2130969027, 2130969290, 2130969292, 2130969621, 2130969623, 2130969644, 2130969645, 2130969646, 2130969647};
    public static final int[] styleableArrayS2 = {2130968890, 2130968924, 2130969027, 2130969116, 2130969292, 2130969334, 2130969336, 2130969337, 2130969338, 2130969339, 2130969456, 2130969621};
    public static final int[] styleableArrayT2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968890, 2130969027, 2130969290, 2130969292, 2130969621, 2130969623, 2130969643, 2130969644, 2130969645, 2130969646};
    public static final int[] styleableArrayU2 = {2130969027, 2130969292, 2130969293, 2130969294, 2130969309, 2130969311, 2130969312, 2130969625, 2130969626, 2130969627};
    /**
     * Its run from 2130969136 upward skips both 2130969167 and 2130969178, unlike the run in
     * styleableArrayBigO1, which skips only the latter.
     */
    public static final int[] styleableArrayV2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968659, 2130968660, 2130968661, 2130968760, 2130968848, 2130968849, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969255, 2130969259, 2130969263, 2130969267};
    public static final int[] styleableArrayW2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968917, 2130968919, 2130969260, 2130969442};
    public static final int[] styleableArrayX2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] styleableArrayY2 = {2130969072, 2130969077};
    public static final int[] styleableArrayZ2 = {16843436, 16843437};
    public static final int[] styleableArrayBigA2 = {2130968645, 2130968646, 2130968647, 2130968648};
    public static final int[] styleableArrayBigB2 = {2130969223, 2130969224, 2130969225, 2130969226, 2130969227};
    public static final int[] styleableArrayBigC2 = {16843296};
    public static final int[] styleableArrayBigE2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968876, 2130968941, 2130969056, 2130969058, 2130969059, 2130969060, 2130969062, 2130969063, 2130969399, 2130969429, 2130969433, 2130969484, 2130969485};
    public static final int[] styleableArrayBigY2 = {2130968762, 2130969423, 2130969454};
    /**
     * Its last element, 2130969660, is below Integer.MAX_VALUE (2147483647), so it is a legal int
     * literal without an L suffix.
     */
    public static final int[] styleableArrayC3 = {16843277, 2130968900, 2130968901, 2130968902, 2130968903, 2130969305, 2130969385, 2130969658, 2130969659, 2130969660};
    public static final int[] styleableArrayL3 = {16843191, 16843192, 16843193, 16843194, 2130969090, 2130969099, 2130969100, 2130969107, 2130969108, 2130969112};
    public static final int[] styleableArrayW3 = {16843237, 2130968754, 2130968764, 2130968766, 2130968767, 2130968768, 2130969399, 2130969429, 2130969433, 2130969478, 2130969484, 2130969485};
    /**
     * Has the same two values as styleableArrayBigJ3. They are still separate array objects, and
     * 2130969634 alone makes up styleableArrayF5.
     */
    public static final int[] styleableArrayBigG3 = {2130968747, 2130969634};
    public static final int[] styleableArrayBigJ3 = {2130968747, 2130969634};
    /**
     * This pair, 2130969429 followed by 2130969433, also appears as adjacent elements inside
     * styleableArrayA2, styleableArrayBigN, styleableArrayI0, styleableArrayW3, styleableArrayN4,
     * styleableArrayBigE2, styleableArrayBigN4 and styleableArrayBigY5.
     */
    public static final int[] styleableArrayBigM3 = {2130969429, 2130969433};
    public static final int[] styleableArrayBigP3 = {16843958, 16844159, 2130969200};
    public static final int[] styleableArrayBigT3 = {16842804, 16844159, 2130969200};
    public static final int[] styleableArrayBigX3 = {2130968801, 2130969117};
    public static final int[] styleableArrayBigY3 = {2130969299, 2130969489, 2130969586};
    public static final int[] styleableArrayC4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] styleableArrayD4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968623, 2130968852, 2130969062, 2130969063, 2130969307, 2130969440, 2130969606};
    public static final int[] styleableArrayE4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969374, 2130969486};
    public static final int[] styleableArrayF4 = {2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273};
    public static final int[] styleableArrayG4 = {2130968626, 2130968924, 2130969289, 2130969291, 2130969334, 2130969621};
    public static final int[] styleableArrayH4 = {2130969310, 2130969313};
    public static final int[] styleableArrayI4 = {2130968629, 2130968889, 2130969125, 2130969275, 2130969290, 2130969444};
    public static final int[] styleableArrayJ4 = {2130968904, 2130969126};
    public static final int[] styleableArrayK4 = {2130969530, 2130969531, 2130969532};
    public static final int[] styleableArrayL4 = {2130968652, 2130968941, 2130969089, 2130969094, 2130969095, 2130969098, 2130969110, 2130969111, 2130969112, 2130969122, 2130969261};
    public static final int[] styleableArrayM4 = {2130969035, 2130969262};
    public static final int[] styleableArrayN4 = {16842964, 16842973, 16843039, 2130968941, 2130969035, 2130969089, 2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969109, 2130969112, 2130969261, 2130969429, 2130969433};
    public static final int[] styleableArrayO4 = {2130968798, 2130969529};
    public static final int[] styleableArrayP4 = {2130968921, 2130968922, 2130968923, 2130969199, 2130969251, 2130969258, 2130969295, 2130969303, 2130969314, 2130969607, 2130969608, 2130969609};
    public static final int[] styleableArrayQ4 = {16843126, 16843465, 2130969316};
    public static final int[] styleableArrayR4 = {2130969475};
    public static final int[] styleableArrayS4 = {16842972, 16843551, 2130969167, 2130969290, 2130969640};
    public static final int[] styleableArrayT4 = {2130969246};
    public static final int[] styleableArrayV4 = {2130969265, 2130969637};
    public static final int[] styleableArrayW4 = {2130969318, 2130969324};
    public static final int[] styleableArrayX4 = {16842948, 16842987, 16842993, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130969127, 2130969397, 2130969462, 2130969468};
    public static final int[] styleableArrayY4 = {2130969086};
    public static final int[] styleableArrayZ4 = {2130968669};
    public static final int[] styleableArrayBigB4 = {16842970, 16843039, 16843296, 16843364, 2130968803, 2130968844, 2130968907, 2130969030, 2130969064, 2130969124, 2130969381, 2130969382, 2130969416, 2130969417, 2130969487, 2130969496, 2130969641};
    public static final int[] styleableArrayBigC4 = {2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881};
    public static final int[] styleableArrayBigN4 = {2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130969429, 2130969433, 2130969484, 2130969485};
    public static final int[] styleableArrayBigO4 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969032, 2130969033, 2130969120, 2130969121, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969575, 2130969576, 2130969577, 2130969581, 2130969612, 2130969613, 2130969614, 2130969616};
    public static final int[] styleableArrayBigP4 = {2130969458, 2130969459, 2130969460};
    public static final int[] styleableArrayBigQ4 = {16843039, 2130968608, 2130968627, 2130968649, 2130968652, 2130968653, 2130968941, 2130969252};
    public static final int[] styleableArrayBigZ4 = {16842930, 16843126, 16843131, 16843362, 2130969369};
    public static final int[] styleableArrayA5 = {16842960, 2130968850};
    public static final int[] styleableArrayB5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableArrayC5 = {16843161};
    public static final int[] styleableArrayD5 = {2130968908};
    public static final int[] styleableArrayE5 = {16843044, 16843045, 16843074, 2130969445, 2130969466, 2130969498, 2130969499, 2130969501, 2130969572, 2130969573, 2130969574, 2130969611, 2130969618, 2130969619};
    public static final int[] styleableArrayF5 = {2130969634};
    public static final int[] styleableArrayG5 = {16842754, 16842994, 16843087};
    /**
     * Holds 26 values running from 2130969502 to 2130969528 with 2130969525 left out. Position 23
     * therefore holds 2130969526 rather than 2130969525.
     */
    public static final int[] styleableArrayH5 = {2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969526, 2130969527, 2130969528};
    public static final int[] styleableArrayBigI5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969014, 2130969023, 2130969534, 2130969562};
    public static final int[] styleableArrayBigW5 = {2130969560};
    public static final int[] styleableArrayBigY5 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968965, 2130969037, 2130969038, 2130969039, 2130969040, 2130969048, 2130969049, 2130969050, 2130969051, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969360, 2130969361, 2130969362, 2130969371, 2130969372, 2130969373, 2130969429, 2130969433, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969493, 2130969494, 2130969495};
    public static final int[] styleableArrayK7 = {16842804, 2130968952, 2130968953};
    public static final int[] styleableArrayO7 = {16842927, 16843072, 2130968741, 2130968811, 2130968812, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130969220, 2130969221, 2130969253, 2130969261, 2130969297, 2130969298, 2130969369, 2130969488, 2130969490, 2130969491, 2130969585, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596};
    public static final int[] styleableArrayP7 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968652};
    public static final int[] styleableArrayQ7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] styleableArrayR7 = {16842960, 2130968640, 2130968846, 2130968847, 2130968937, 2130969126, 2130969287, 2130969334, 2130969469, 2130969620, 2130969622};
    public static final int[] styleableArrayS7 = {2130968850, 2130969390, 2130969391, 2130969392, 2130969393};
    public static final int[] styleableArrayT7 = {16842752, 16842970, 2130969320, 2130969323, 2130969564};
    public static final int[] styleableArrayU7 = {16842964, 2130968652, 2130968653};
    /**
     * Has one element, 16842948, which is also the first element of styleableArrayBigO1,
     * styleableArrayBigP1, styleableArrayBigR1, styleableArrayV2 and styleableArrayX4.
     */
    public static final int[] styleableArrayV7 = {16842948};
    /**
     * Is the last array field, with three increasing elements, so positions 0 to 2 are valid. Its
     * middle value, 16842994, is also the first element of styleableArrayG and appears in
     * styleableArrayG5.
     */
    public static final int[] styleableArrayW7 = {16842960, 16842994, 16842995};

}
