/*
 * Holds 166 public static final int arrays of attribute ids, each built once by the class's static
 * initializer and then read by callers directly through the field name and an array position.
 * There are no methods and no instance state, so the only shared state is these arrays themselves.
 * Values fall in two numeric bands, one starting at 16842752 and one starting at 2130968576.
 * Within each array the ids run in strictly ascending order. Four arrays are empty, and several
 * arrays repeat values found in others, sometimes entirely, while each array remains a separate
 * object.
 */
package fma.resources;

/**
 * Styleable attribute id arrays.
 */
public final class StyleableIds {
    /**
     * Each of the 166 fields is a blank final, so the static block must assign every one of them
     * exactly once, or the class will not compile. A field added here therefore needs a matching
     * assignment in that block. Fields are declared in the same sequence the block assigns them:
     * lower A–Z, upper A–Z, then the 0-suffixed and 1-suffixed runs in the same pattern, and
     * finally lower A2–J2. Keeping that order makes it easy to pair a declaration with its
     * assignment.
     */
    public static final int[] styleableLowerA;
    public static final int[] styleableLowerB;
    public static final int[] styleableLowerC;
    public static final int[] styleableLowerD;
    public static final int[] styleableLowerE;
    public static final int[] styleableLowerF;
    public static final int[] styleableLowerG;
    public static final int[] styleableLowerH;
    public static final int[] styleableLowerI;
    public static final int[] styleableLowerJ;
    public static final int[] styleableLowerK;
    public static final int[] styleableLowerL;
    public static final int[] styleableLowerM;
    public static final int[] styleableLowerN;
    public static final int[] styleableLowerO;
    public static final int[] styleableLowerP;
    public static final int[] styleableLowerQ;
    public static final int[] styleableLowerR;
    public static final int[] styleableLowerS;
    public static final int[] styleableLowerT;
    public static final int[] styleableLowerU;
    public static final int[] styleableLowerV;
    public static final int[] styleableLowerW;
    public static final int[] styleableLowerX;
    public static final int[] styleableLowerY;
    public static final int[] styleableLowerZ;
    public static final int[] styleableUpperA;
    public static final int[] styleableUpperB;
    public static final int[] styleableUpperC;
    public static final int[] styleableUpperD;
    public static final int[] styleableUpperE;
    public static final int[] styleableUpperF;
    public static final int[] styleableUpperG;
    public static final int[] styleableUpperH;
    public static final int[] styleableUpperI;
    public static final int[] styleableUpperJ;
    public static final int[] styleableUpperK;
    public static final int[] styleableUpperL;
    public static final int[] styleableUpperM;
    public static final int[] styleableUpperN;
    public static final int[] styleableUpperO;
    public static final int[] styleableUpperP;
    public static final int[] styleableUpperQ;
    public static final int[] styleableUpperR;
    public static final int[] styleableUpperS;
    public static final int[] styleableUpperT;
    public static final int[] styleableUpperU;
    public static final int[] styleableUpperV;
    public static final int[] styleableUpperW;
    public static final int[] styleableUpperX;
    public static final int[] styleableUpperY;
    public static final int[] styleableUpperZ;
    /**
     * The 0-suffixed run starts here and repeats the lower-then-upper pattern of the unsuffixed
     * run. Names in this run differ from earlier names only by the digit, for example
     * styleableLowerA0 and styleableLowerA. The arrays they hold are unrelated in size and
     * content: styleableLowerA has 29 entries and styleableLowerA0 has 13.
     */
    public static final int[] styleableLowerA0;
    public static final int[] styleableLowerB0;
    public static final int[] styleableLowerC0;
    public static final int[] styleableLowerD0;
    public static final int[] styleableLowerE0;
    public static final int[] styleableLowerF0;
    public static final int[] styleableLowerG0;
    public static final int[] styleableLowerH0;
    public static final int[] styleableLowerI0;
    public static final int[] styleableLowerJ0;
    public static final int[] styleableLowerK0;
    public static final int[] styleableLowerL0;
    public static final int[] styleableLowerM0;
    public static final int[] styleableLowerN0;
    public static final int[] styleableLowerO0;
    public static final int[] styleableLowerP0;
    public static final int[] styleableLowerQ0;
    public static final int[] styleableLowerR0;
    public static final int[] styleableLowerS0;
    public static final int[] styleableLowerT0;
    public static final int[] styleableLowerU0;
    public static final int[] styleableLowerV0;
    public static final int[] styleableLowerW0;
    public static final int[] styleableLowerX0;
    public static final int[] styleableLowerY0;
    public static final int[] styleableLowerZ0;
    public static final int[] styleableUpperA0;
    public static final int[] styleableUpperB0;
    public static final int[] styleableUpperC0;
    public static final int[] styleableUpperD0;
    public static final int[] styleableUpperE0;
    public static final int[] styleableUpperF0;
    public static final int[] styleableUpperG0;
    public static final int[] styleableUpperH0;
    public static final int[] styleableUpperI0;
    public static final int[] styleableUpperJ0;
    public static final int[] styleableUpperK0;
    public static final int[] styleableUpperL0;
    public static final int[] styleableUpperM0;
    public static final int[] styleableUpperN0;
    public static final int[] styleableUpperO0;
    public static final int[] styleableUpperP0;
    public static final int[] styleableUpperQ0;
    public static final int[] styleableUpperR0;
    public static final int[] styleableUpperS0;
    public static final int[] styleableUpperT0;
    public static final int[] styleableUpperU0;
    public static final int[] styleableUpperV0;
    public static final int[] styleableUpperW0;
    public static final int[] styleableUpperX0;
    public static final int[] styleableUpperY0;
    public static final int[] styleableUpperZ0;
    public static final int[] styleableLowerA1;
    public static final int[] styleableLowerB1;
    public static final int[] styleableLowerC1;
    public static final int[] styleableLowerD1;
    public static final int[] styleableLowerE1;
    public static final int[] styleableLowerF1;
    public static final int[] styleableLowerG1;
    public static final int[] styleableLowerH1;
    public static final int[] styleableLowerI1;
    public static final int[] styleableLowerJ1;
    public static final int[] styleableLowerK1;
    public static final int[] styleableLowerL1;
    public static final int[] styleableLowerM1;
    public static final int[] styleableLowerN1;
    public static final int[] styleableLowerO1;
    public static final int[] styleableLowerP1;
    public static final int[] styleableLowerQ1;
    public static final int[] styleableLowerR1;
    public static final int[] styleableLowerS1;
    public static final int[] styleableLowerT1;
    public static final int[] styleableLowerU1;
    public static final int[] styleableLowerV1;
    public static final int[] styleableLowerW1;
    public static final int[] styleableLowerX1;
    public static final int[] styleableLowerY1;
    public static final int[] styleableLowerZ1;
    public static final int[] styleableUpperA1;
    public static final int[] styleableUpperB1;
    public static final int[] styleableUpperC1;
    public static final int[] styleableUpperD1;
    public static final int[] styleableUpperE1;
    public static final int[] styleableUpperF1;
    public static final int[] styleableUpperG1;
    public static final int[] styleableUpperH1;
    public static final int[] styleableUpperI1;
    public static final int[] styleableUpperJ1;
    public static final int[] styleableUpperK1;
    public static final int[] styleableUpperL1;
    public static final int[] styleableUpperM1;
    public static final int[] styleableUpperN1;
    public static final int[] styleableUpperO1;
    public static final int[] styleableUpperP1;
    public static final int[] styleableUpperQ1;
    public static final int[] styleableUpperR1;
    public static final int[] styleableUpperS1;
    public static final int[] styleableUpperT1;
    public static final int[] styleableUpperU1;
    public static final int[] styleableUpperV1;
    public static final int[] styleableUpperW1;
    public static final int[] styleableUpperX1;
    public static final int[] styleableUpperY1;
    public static final int[] styleableUpperZ1;
    public static final int[] styleableLowerA2;
    public static final int[] styleableLowerB2;
    public static final int[] styleableLowerC2;
    public static final int[] styleableLowerD2;
    public static final int[] styleableLowerE2;
    public static final int[] styleableLowerF2;
    public static final int[] styleableLowerG2;
    public static final int[] styleableLowerH2;
    public static final int[] styleableLowerI2;
    /**
     * This is the last declared field, and it is assigned last in the static block. Appending a
     * new field after it and its assignment after styleableLowerJ2's keeps the declaration order
     * and the assignment order in step.
     */
    public static final int[] styleableLowerJ2;
    static {
        // This assignment opens the static initializer. The JVM runs that initializer once per
        // class loader, the first time the class is initialized. Because these fields are arrays
        // rather than compile-time constants, the first read of any field triggers that run. Each
        // array is read by position, so inserting or removing an id shifts every later index. Ids
        // are also shared across arrays at different positions. For example, 2130968941 sits at
        // index 12 here but at index 3 in styleableLowerK, so an index valid for one array says
        // nothing about another.
        styleableLowerA = new int[] {
                2130968643, 2130968650, 2130968651, 2130968853, 2130968854,
                2130968855, 2130968856, 2130968857, 2130968858, 2130968897,
                2130968916, 2130968917, 2130968941, 2130969036, 2130969044,
                2130969052, 2130969053, 2130969056, 2130969073, 2130969097,
                2130969220, 2130969300, 2130969369, 2130969379, 2130969380,
                2130969488, 2130969492, 2130969585, 2130969597
        };
        // A one-entry array has only index 0. Reading styleableLowerB[1] throws
        // ArrayIndexOutOfBoundsException rather than returning a default.
        styleableLowerB = new int[] { 16842931 };
        styleableLowerC = new int[] { 16843071 };
        // This is an empty array, not null: its length is 0, so a loop over it runs zero times and
        // any indexed read such as [0] throws ArrayIndexOutOfBoundsException. Code that takes a
        // length or iterates needs no null check for this field.
        styleableLowerD = new int[0];
        // The six entries include five ids also found in styleableLowerA, but at other positions.
        // For example, 2130969036 is index 3 here and index 13 there. The one id not in
        // styleableLowerA, 2130968810, falls at index 2, so the ascending order places it between
        // the shared ids.
        styleableLowerE = new int[] {
                2130968643, 2130968650, 2130968810, 2130969036, 2130969492,
                2130969597
        };
        styleableLowerF = new int[] { 2130968963, 2130969085 };
        // In arrays that mix both bands, ascending order puts every id from the lower band before
        // every id from the upper band. Here 16842994 is at index 0, and the upper-band ids fill
        // indices 1 to 7.
        styleableLowerG = new int[] {
                16842994, 2130968742, 2130968743, 2130969208, 2130969209,
                2130969296, 2130969446, 2130969452
        };
        // The contents match styleableUpperN1 value for value, but each field holds its own array
        // created with new int[]. As a result, == between the two is false while Arrays.equals is
        // true, and a write into one array leaves the other unchanged.
        styleableLowerH = new int[] {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533
        };
        styleableLowerI = new int[] { 16842960, 16843161 };
        // 16843161 also appears in styleableLowerI, where it is at index 1, and in
        // styleableUpperO1, where it is the sole entry. Here it sits at index 0, ahead of three
        // higher ids.
        styleableLowerJ = new int[] {
                16843161, 16843849, 16843850, 16843851
        };
        // Three lower-band ids occupy indices 0 to 2. 2130968941 follows at index 3, and it is
        // also present in several other arrays at different positions.
        styleableLowerK = new int[] {
                16842964, 16843919, 16844096, 2130968941, 2130968964,
                2130969197, 2130969198, 2130969482
        };
        styleableLowerL = new int[] {
                2130969476, 2130969477, 2130969479, 2130969480
        };
        styleableLowerM = new int[] { 2130969194, 2130969195 };
        styleableLowerN = new int[] {
                16843033, 2130969467, 2130969583, 2130969584
        };
        styleableLowerO = new int[] {
                16843074, 2130969578, 2130969579, 2130969580
        };
        // All seven entries are from the lower band. 16842804 at index 0 is also the first entry
        // of styleableLowerQ, styleableUpperG, styleableUpperY0, styleableUpperY1 and
        // styleableLowerA2.
        styleableLowerP = new int[] {
                16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
                16843667
        };
        // There are 21 entries. Index 0 holds a lower-band id, and indices 1 to 5 hold the
        // unbroken run 2130968635 to 2130968639, so index i maps to 2130968634 + i for i from 1 to
        // 5. At index 6 the run breaks and jumps to 2130968925.
        styleableLowerQ = new int[] {
                16842804, 2130968635, 2130968636, 2130968637, 2130968638,
                2130968639, 2130968925, 2130968926, 2130968927, 2130968928,
                2130968930, 2130968931, 2130968932, 2130968933, 2130968992,
                2130969014, 2130969023, 2130969123, 2130969200, 2130969534,
                2130969562
        };
        // This is the largest array in the class, with 125 entries, and it holds the smallest
        // upper-band value, 2130968576, at index 2. From index 2 to index 14 the entry equals
        // 2130968574 + i: index 14 is 2130968588. At index 15 the value is 2130968590, not
        // 2130968589, because the run skips one id. A formula that derives positions from values
        // therefore fails beyond that point.
        styleableLowerR = new int[] {
                16842839, 16842926, 2130968576, 2130968577, 2130968578,
                2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
                2130968590, 2130968591, 2130968592, 2130968593, 2130968594,
                2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
                2130968600, 2130968601, 2130968602, 2130968603, 2130968604,
                2130968605, 2130968606, 2130968610, 2130968613, 2130968614,
                2130968615, 2130968616, 2130968634, 2130968683, 2130968735,
                2130968736, 2130968737, 2130968738, 2130968739, 2130968745,
                2130968746, 2130968761, 2130968770, 2130968818, 2130968819,
                2130968820, 2130968821, 2130968822, 2130968823, 2130968824,
                2130968832, 2130968833, 2130968841, 2130968868, 2130968913,
                2130968914, 2130968915, 2130968918, 2130968920, 2130968935,
                2130968936, 2130968938, 2130968939, 2130968940, 2130969052,
                2130969070, 2130969204, 2130969205, 2130969206, 2130969207,
                2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
                2130969215, 2130969216, 2130969217, 2130969218, 2130969326,
                2130969327, 2130969328, 2130969368, 2130969370, 2130969384,
                2130969386, 2130969387, 2130969388, 2130969418, 2130969419,
                2130969420, 2130969421, 2130969464, 2130969465, 2130969500,
                2130969545, 2130969547, 2130969548, 2130969549, 2130969551,
                2130969552, 2130969553, 2130969554, 2130969557, 2130969558,
                2130969601, 2130969602, 2130969603, 2130969604, 2130969639,
                2130969648, 2130969649, 2130969650, 2130969651, 2130969652,
                2130969653, 2130969654, 2130969655, 2130969656, 2130969657
        };
        // The single id 2130969395 also appears in styleableLowerR1 at index 15, so reading it
        // there needs that array's own position, not index 0.
        styleableLowerS = new int[] { 2130969395 };
        // There are seven entries, all from the upper band. The gaps between neighbours vary
        // widely, from 2 to more than 300, so no position can be computed from a value.
        styleableLowerT = new int[] {
                2130968644, 2130968654, 2130968656, 2130969054, 2130969254,
                2130969306, 2130969638
        };
        styleableLowerU = new int[] {
                16843065, 2130969041, 2130969075, 2130969264, 2130969439,
                2130969441, 2130969612, 2130969615, 2130969617
        };
        // There are eleven entries. Indices 8 to 10 hold 2130969319, 2130969321 and 2130969322.
        // styleableLowerX and styleableLowerT0 hold the same three ids followed by 2130969325, but
        // this array ends without 2130969325.
        styleableLowerV = new int[] {
                2130968652, 2130968941, 2130968978, 2130968979, 2130968980,
                2130968981, 2130968982, 2130969045, 2130969319, 2130969321,
                2130969322
        };
        styleableLowerW = new int[] { 2130969092 };
        // There are 18 entries. Two lower-band ids come first, so the upper-band block begins at
        // index 2. That block includes the run 2130968664 to 2130968668 at indices 3 to 7, which
        // is interrupted before 2130968670.
        styleableLowerX = new int[] {
                16843039, 16843840, 2130968652, 2130968664, 2130968665,
                2130968666, 2130968667, 2130968668, 2130968670, 2130968671,
                2130968672, 2130969029, 2130969319, 2130969321, 2130969322,
                2130969325, 2130969429, 2130969433
        };
        // The eight entries form one unbroken run, so index i holds 2130968674 + i. Index 0 is
        // 2130968674 and index 7 is 2130968681.
        styleableLowerY = new int[] {
                2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
                2130968679, 2130968680, 2130968681
        };
        // There are 35 entries. Index 0 is the lower-band id 16842766, and indices 1 to 34 form an
        // unbroken run where index i holds 2130968699 + i. For example, index 1 is 2130968700 and
        // index 34 is 2130968733.
        styleableLowerZ = new int[] {
                16842766, 2130968700, 2130968701, 2130968702, 2130968703,
                2130968704, 2130968705, 2130968706, 2130968707, 2130968708,
                2130968709, 2130968710, 2130968711, 2130968712, 2130968713,
                2130968714, 2130968715, 2130968716, 2130968717, 2130968718,
                2130968719, 2130968720, 2130968721, 2130968722, 2130968723,
                2130968724, 2130968725, 2130968726, 2130968727, 2130968728,
                2130968729, 2130968730, 2130968731, 2130968732, 2130968733
        };
        // A single-entry array: index 0 is the only valid position.
        styleableUpperA = new int[] { 2130968618 };
        styleableUpperB = new int[] {
                2130968642, 2130969084, 2130969533, 2130969629
        };
        styleableUpperC = new int[] { 2130968749, 2130968750 };
        styleableUpperD = new int[] { 2130969383, 2130969438 };
        // There are 13 entries. Two lower-band ids lead, and the last five, 2130968859 to
        // 2130968865 with gaps, also appear in styleableUpperG1. There they sit at indices 0 to 6
        // along with the two ids this array skips.
        styleableUpperE = new int[] {
                16843071, 16843072, 2130968751, 2130968752, 2130968753,
                2130968755, 2130968756, 2130968757, 2130968859, 2130968860,
                2130968862, 2130968863, 2130968865
        };
        styleableUpperF = new int[] {
                2130968759, 2130968945, 2130969074, 2130969079, 2130969080,
                2130969081, 2130969083, 2130969396, 2130969406, 2130969427,
                2130969428, 2130969455, 2130969461
        };
        // There are 42 entries. Seven lower-band ids fill indices 0 to 6, and the upper-band ids
        // start at index 7 with 2130968764. The trailing ids 2130969429 and 2130969433 also end up
        // in styleableUpperW0 and several other arrays, each at its own index.
        styleableUpperG = new int[] {
                16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
                16843237, 2130968764, 2130968765, 2130968768, 2130968769,
                2130968771, 2130968772, 2130968773, 2130968775, 2130968776,
                2130968777, 2130968778, 2130968779, 2130968780, 2130968781,
                2130968786, 2130968787, 2130968788, 2130968790, 2130968803,
                2130968804, 2130968805, 2130968806, 2130968807, 2130968808,
                2130968809, 2130968954, 2130969043, 2130969057, 2130969061,
                2130969399, 2130969429, 2130969433, 2130969443, 2130969559,
                2130969563
        };
        styleableUpperH = new int[] {
                2130968763, 2130968782, 2130968783, 2130968784, 2130969423,
                2130969453, 2130969454
        };
        styleableUpperI = new int[] {
                2130968794, 2130968795, 2130968796, 2130968797
        };
        styleableUpperJ = new int[] {
                2130969076, 2130969078, 2130969082
        };
        styleableUpperK = new int[] { 2130968799, 2130968802 };
        styleableUpperL = new int[] {
                2130968800, 2130969246, 2130969426
        };
        styleableUpperM = new int[] {
                2130968814, 2130968815, 2130968866, 2130968966, 2130968967,
                2130968968, 2130968969, 2130968970, 2130968971, 2130968972,
                2130968977, 2130969025, 2130969257, 2130969408, 2130969410,
                2130969483, 2130969585, 2130969587, 2130969588, 2130969600
        };
        styleableUpperN = new int[] {
                2130969131, 2130969132
        };
        // This array equals styleableUpperP with 16843087 prepended. As a result, 2130968825 is at
        // index 1 here and index 0 in styleableUpperP, and 2130968839 is at index 2 here and index
        // 1 there.
        styleableUpperO = new int[] {
                16843087, 2130968825, 2130968839
        };
        styleableUpperP = new int[] {
                2130968825, 2130968839
        };
        styleableUpperQ = new int[] {
                16843173, 16843551, 2130968619
        };
        styleableUpperR = new int[] {
                16843015, 2130968740, 2130968747, 2130968748
        };
        // There are 110 entries. styleableUpperV holds almost the same ids but adds 16843189,
        // 16843190 and 2130968912 and drops 2130969640, so positions diverge between the two
        // arrays.
        styleableUpperS = new int[] {
                16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
                16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
                16843702, 16843770, 16843840, 2130968626, 2130968659, 2130968660,
                2130968661, 2130968760, 2130968848, 2130968849, 2130968924,
                2130968994, 2130968995, 2130968996, 2130968997, 2130968998,
                2130968999, 2130969000, 2130969001, 2130969002, 2130969003,
                2130969004, 2130969005, 2130969006, 2130969008, 2130969009,
                2130969010, 2130969011, 2130969012, 2130969136, 2130969137,
                2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
                2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
                2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
                2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
                2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
                2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
                2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
                2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
                2130969184, 2130969185, 2130969186, 2130969290, 2130969291,
                2130969334, 2130969359, 2130969621, 2130969623, 2130969640
        };
        // There are 86 entries that overlap heavily with styleableUpperS. This array adds 16842965
        // to 16842969 near the start, so a shared id such as 16843039 sits at index 7 here but
        // index 9 in styleableUpperS.
        styleableUpperT = new int[] {
                16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
                16842972, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843840, 2130968659, 2130968660, 2130968661,
                2130968760, 2130968845, 2130968848, 2130968849, 2130968994,
                2130968995, 2130968996, 2130968997, 2130968998, 2130968999,
                2130969000, 2130969001, 2130969002, 2130969003, 2130969004,
                2130969005, 2130969006, 2130969008, 2130969009, 2130969010,
                2130969011, 2130969012, 2130969125, 2130969136, 2130969137,
                2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
                2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
                2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
                2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
                2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
                2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
                2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
                2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
                2130969184, 2130969185, 2130969186, 2130969190
        };
        styleableUpperU = new int[] { 2130968851, 2130969363 };
        // There are 112 entries. Because 16843189 and 16843190 are inserted at indices 13 and 14,
        // every later shared id sits two places further along than in styleableUpperS. For
        // example, 16843551 is index 13 there and index 15 here.
        styleableUpperV = new int[] {
                16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
                16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
                16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843701, 16843702, 16843770, 16843840, 2130968626,
                2130968659, 2130968660, 2130968661, 2130968760, 2130968848,
                2130968849, 2130968912, 2130968924, 2130968994, 2130968995,
                2130968996, 2130968997, 2130968998, 2130968999, 2130969000,
                2130969001, 2130969002, 2130969003, 2130969004, 2130969005,
                2130969006, 2130969008, 2130969009, 2130969010, 2130969011,
                2130969012, 2130969136, 2130969137, 2130969138, 2130969139,
                2130969140, 2130969141, 2130969142, 2130969143, 2130969144,
                2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
                2130969150, 2130969151, 2130969152, 2130969153, 2130969154,
                2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
                2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
                2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
                2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
                2130969175, 2130969176, 2130969177, 2130969179, 2130969180,
                2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
                2130969186, 2130969290, 2130969291, 2130969334, 2130969359,
                2130969621, 2130969623
        };
        styleableUpperW = new int[] {
                2130969118, 2130969481
        };
        styleableUpperX = new int[] {
                16842931, 2130969128, 2130969129, 2130969130, 2130969178,
                2130969188, 2130969189
        };
        styleableUpperY = new int[] {
                2130968633, 2130968891, 2130968892, 2130968893, 2130968894,
                2130968895, 2130968896, 2130968898, 2130968899
        };
        styleableUpperZ = new int[] {
                2130968973, 2130969034, 2130969067
        };
        // The 13 entries are a subset of styleableLowerQ1, which is in turn a subset of
        // styleableLowerR1. Each added id shifts later positions, so 2130969364 is index 4 here,
        // index 6 in styleableLowerQ1 and index 11 in styleableLowerR1.
        styleableLowerA0 = new int[] {
                2130968611, 2130968612, 2130968658, 2130968734, 2130969364,
                2130969365, 2130969411, 2130969412, 2130969413, 2130969414,
                2130969415, 2130969610, 2130969631
        };
        styleableLowerB0 = new int[] {
                2130968631, 2130968632, 2130968657, 2130968817, 2130968929,
                2130969028, 2130969463, 2130969566
        };
        styleableLowerC0 = new int[] {
                2130968813, 2130968941, 2130968974, 2130969043, 2130969443,
                2130969450
        };
        styleableLowerD0 = new int[] { 2130968662, 2130968663 };
        styleableLowerE0 = new int[] { 2130968991, 2130969274 };
        styleableLowerF0 = new int[] {
                2130968962, 2130968976, 2130969308, 2130969400, 2130969424,
                2130969425, 2130969598
        };
        styleableLowerG0 = new int[] {
                16842766, 2130968652, 2130968653, 2130968682, 2130968941,
                2130968954, 2130968983, 2130968984, 2130969043, 2130969055,
                2130969256, 2130969375, 2130969399, 2130969429, 2130969433,
                2130969443, 2130969632
        };
        // The single id 2130968662 is also index 0 of styleableLowerD0, but this is a distinct
        // one-element array.
        styleableLowerH0 = new int[] { 2130968662 };
        styleableLowerI0 = new int[] { 2130969106, 2130969201 };
        styleableLowerJ0 = new int[] {
                2130969015, 2130969016, 2130969017, 2130969018, 2130969019,
                2130969020, 2130969021
        };
        styleableLowerK0 = new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969013,
                2130969022, 2130969023, 2130969024, 2130969628
        };
        styleableLowerL0 = new int[] {
                16843017, 16843264, 2130969026
        };
        // There are three lower-band entries. styleableLowerN0 drops the middle one, 16842960, so
        // 16842961 is index 2 here but index 1 there.
        styleableLowerM0 = new int[] {
                16842755, 16842960, 16842961
        };
        styleableLowerN0 = new int[] { 16842755, 16842961 };
        styleableLowerO0 = new int[] {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        styleableLowerP0 = new int[] { 16843173, 16844052 };
        styleableLowerQ0 = new int[] {
                2130968617, 2130968842, 2130968843, 2130969315, 2130969403,
                2130969404, 2130969633
        };
        styleableLowerR0 = new int[] {
                16842996, 16842997, 16842998, 16842999, 16843000, 16843001,
                16843002, 2130969133, 2130969134, 2130969135, 2130969187,
                2130969191, 2130969192, 2130969193
        };
        styleableLowerS0 = new int[] {
                2130968624, 2130968699, 2130968867, 2130968888, 2130969317,
                2130969401, 2130969402, 2130969405, 2130969642
        };
        styleableLowerT0 = new int[] {
                2130969319, 2130969321, 2130969322, 2130969325
        };
        styleableLowerU0 = new int[] {
                2130969065, 2130969066
        };
        styleableLowerV0 = new int[] { 2130969113, 2130969114 };
        // There are 18 entries. Indices 1 to 11 match styleableLowerC2 entry for entry, so
        // styleableLowerC2[i] equals styleableLowerW0[i + 1] for i from 0 to 10. Index 0,
        // 16843551, is the only lower-band id here that styleableLowerC2 lacks.
        styleableLowerW0 = new int[] {
                16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
                2130968890, 2130969027, 2130969290, 2130969292, 2130969621,
                2130969623
        };
        // There are 20 entries. The first 16 are identical to the first 16 of styleableUpperC0,
        // and only the tail differs: here indices 16 to 19 hold 2130969644 to 2130969647, and
        // there they hold 2130969643 to 2130969646. A shared id such as 2130969644 is index 16
        // here and index 17 there.
        styleableLowerX0 = new int[] {
                16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130968890, 2130969027,
                2130969290, 2130969292, 2130969621, 2130969623, 2130969644,
                2130969645, 2130969646, 2130969647
        };
        // This line and the two after it create zero-length arrays. All three are non-null with
        // length 0, so iteration does nothing and any indexed read throws.
        styleableLowerY0 = new int[0];
        styleableLowerZ0 = new int[0];
        styleableUpperA0 = new int[0];
        styleableUpperB0 = new int[] {
                2130968890, 2130968924, 2130969027, 2130969116, 2130969292,
                2130969334, 2130969336, 2130969337, 2130969338, 2130969339,
                2130969456, 2130969621
        };
        // This array has the same 20-entry length as styleableLowerX0 and the same first 16 ids.
        // It starts its tail one id lower, at 2130969643.
        styleableUpperC0 = new int[] {
                16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130968890, 2130969027,
                2130969290, 2130969292, 2130969621, 2130969623, 2130969643,
                2130969644, 2130969645, 2130969646
        };
        styleableUpperD0 = new int[] {
                2130969027, 2130969292, 2130969293, 2130969294, 2130969309,
                2130969311, 2130969312, 2130969625, 2130969626, 2130969627
        };
        styleableUpperE0 = new int[] {
                16843087, 2130969196, 2130969203
        };
        // There are 66 entries. The long run from 2130969136 to 2130969186 mostly matches the runs
        // in styleableUpperS and styleableUpperT, but this array skips 2130969167, which those two
        // include. From that point on, the ids in this run are one index closer to the run's start
        // than in those arrays.
        styleableUpperF0 = new int[] {
                16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
                16843002, 16843701, 16843702, 2130968659, 2130968660, 2130968661,
                2130968760, 2130968848, 2130968849, 2130969136, 2130969137,
                2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
                2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
                2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
                2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
                2130969163, 2130969164, 2130969165, 2130969166, 2130969168,
                2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
                2130969174, 2130969175, 2130969176, 2130969177, 2130969179,
                2130969180, 2130969181, 2130969182, 2130969183, 2130969184,
                2130969185, 2130969186, 2130969255, 2130969259, 2130969263,
                2130969267
        };
        styleableUpperG0 = new int[] {
                2130969119
        };
        styleableUpperH0 = new int[] {
                16842927, 16842948, 16843046, 16843047, 16843048, 2130968917,
                2130968919, 2130969260, 2130969442
        };
        styleableUpperI0 = new int[] {
                16842931, 16842996, 16842997, 16843137
        };
        styleableUpperJ0 = new int[] {
                2130969072, 2130969077
        };
        styleableUpperK0 = new int[] {
                16843436, 16843437
        };
        styleableUpperL0 = new int[] {
                2130968791, 2130969068, 2130969069
        };
        styleableUpperM0 = new int[] {
                2130968645, 2130968646, 2130968647, 2130968648
        };
        styleableUpperN0 = new int[] {
                2130969223, 2130969224, 2130969225, 2130969226, 2130969227
        };
        styleableUpperO0 = new int[] {
                16843296
        };
        styleableUpperP0 = new int[] {
                16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
                2130968652, 2130968653, 2130968876, 2130968941, 2130969056,
                2130969058, 2130969059, 2130969060, 2130969062, 2130969063,
                2130969399, 2130969429, 2130969433, 2130969484, 2130969485
        };
        styleableUpperQ0 = new int[] {
                2130968762, 2130969423, 2130969454
        };
        // The last entry, at index 9, is 2130969660, the highest value in any array of the class.
        // The first entry, 16843277, is the only lower-band id here.
        styleableUpperR0 = new int[] {
                16843277, 2130968900, 2130968901, 2130968902, 2130968903,
                2130969305, 2130969385, 2130969658, 2130969659, 2130969660
        };
        styleableUpperS0 = new int[] {
                16843191, 16843192, 16843193, 16843194, 2130969090, 2130969099,
                2130969100, 2130969107, 2130969108, 2130969112
        };
        styleableUpperT0 = new int[] {
                16843237, 2130968754, 2130968764, 2130968766, 2130968767,
                2130968768, 2130969399, 2130969429, 2130969433, 2130969478,
                2130969484, 2130969485
        };
        // The contents match styleableUpperV0 exactly, but the two fields hold separate array
        // objects.
        styleableUpperU0 = new int[] {
                2130968747, 2130969634
        };
        styleableUpperV0 = new int[] {
                2130968747, 2130969634
        };
        styleableUpperW0 = new int[] {
                2130969429, 2130969433
        };
        // This array differs from styleableUpperY0 only at index 0, where it has 16843958 against
        // 16842804. Indices 1 and 2 hold the same ids in both.
        styleableUpperX0 = new int[] {
                16843958, 16844159, 2130969200
        };
        styleableUpperY0 = new int[] {
                16842804, 16844159, 2130969200
        };
        styleableUpperZ0 = new int[] {
                2130968801, 2130969117
        };
        styleableLowerA1 = new int[] {
                2130969299, 2130969489, 2130969586
        };
        styleableLowerB1 = new int[] {
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232
        };
        styleableLowerC1 = new int[] {
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
                16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
                16843375, 2130968589, 2130968607, 2130968609, 2130968623,
                2130968852, 2130969062, 2130969063, 2130969307, 2130969440,
                2130969606
        };
        styleableLowerD1 = new int[] {
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
                16843057, 2130969374, 2130969486
        };
        styleableLowerE1 = new int[] {
                2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
                2130969273
        };
        styleableLowerF1 = new int[] {
                2130968626, 2130968924, 2130969289, 2130969291, 2130969334,
                2130969621
        };
        styleableLowerG1 = new int[] { 2130969310, 2130969313 };
        styleableLowerH1 = new int[] {
                2130968629, 2130968889, 2130969125, 2130969275, 2130969290,
                2130969444
        };
        styleableLowerI1 = new int[] { 2130968904, 2130969126 };
        styleableLowerJ1 = new int[] {
                2130969530, 2130969531, 2130969532
        };
        styleableLowerK1 = new int[] {
                2130968652, 2130968941, 2130969089, 2130969094, 2130969095,
                2130969098, 2130969110, 2130969111, 2130969112, 2130969122,
                2130969261
        };
        styleableLowerL1 = new int[] {
                2130969035, 2130969262
        };
        styleableLowerM1 = new int[] {
                16842964, 16842973, 16843039, 2130968941, 2130969035, 2130969089,
                2130969091, 2130969093, 2130969094, 2130969095, 2130969096,
                2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
                2130969104, 2130969105, 2130969109, 2130969112, 2130969261,
                2130969429, 2130969433
        };
        styleableLowerN1 = new int[] {
                2130968798, 2130969529
        };
        styleableLowerO1 = new int[] {
                2130968921, 2130968922, 2130968923, 2130969199, 2130969251,
                2130969258, 2130969295, 2130969303, 2130969314, 2130969607,
                2130969608, 2130969609
        };
        // The 18 entries form one unbroken run, so index i holds 2130969341 + i. Index 17 is
        // 2130969358.
        styleableLowerP1 = new int[] {
                2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
                2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
                2130969351, 2130969352, 2130969353, 2130969354, 2130969355,
                2130969356, 2130969357, 2130969358
        };
        // There are 20 entries. The array contains all 13 ids of styleableLowerA0 plus seven more,
        // and the additions interleave in ascending order rather than being appended at the end.
        styleableLowerQ1 = new int[] {
                2130968611, 2130968612, 2130968658, 2130968734, 2130968869,
                2130968990, 2130969364, 2130969365, 2130969394, 2130969398,
                2130969411, 2130969412, 2130969413, 2130969414, 2130969415,
                2130969448, 2130969449, 2130969582, 2130969610, 2130969631
        };
        // There are 32 entries. The array contains every id of styleableLowerQ1, and 2130969395,
        // the only entry of styleableLowerS, sits at index 15.
        styleableLowerR1 = new int[] {
                2130968611, 2130968612, 2130968641, 2130968658, 2130968734,
                2130968869, 2130968909, 2130968990, 2130969046, 2130969047,
                2130969115, 2130969364, 2130969365, 2130969366, 2130969394,
                2130969395, 2130969398, 2130969411, 2130969412, 2130969413,
                2130969414, 2130969415, 2130969447, 2130969448, 2130969449,
                2130969451, 2130969497, 2130969582, 2130969610, 2130969631,
                2130969635, 2130969636
        };
        styleableLowerS1 = new int[] {
                16843126, 16843465, 2130969316
        };
        styleableLowerT1 = new int[] {
                2130969475
        };
        styleableLowerU1 = new int[] {
                2130968625, 2130968905, 2130968906, 2130969042, 2130969071,
                2130969082, 2130969222, 2130969422, 2130969630
        };
        styleableLowerV1 = new int[] {
                16842972, 16843551, 2130969167, 2130969290, 2130969640
        };
        styleableLowerW1 = new int[] {
                2130969246
        };
        styleableLowerX1 = new int[] {
                2130969265, 2130969637
        };
        styleableLowerY1 = new int[] {
                2130969318, 2130969324
        };
        styleableLowerZ1 = new int[] {
                16842948, 16842987, 16842993, 2130968985, 2130968986,
                2130968987, 2130968988, 2130968989, 2130969127, 2130969397,
                2130969462, 2130969468
        };
        styleableUpperA1 = new int[] { 2130969086 };
        styleableUpperB1 = new int[] { 2130968669 };
        styleableUpperC1 = new int[] {
                16842970, 16843039, 16843296, 16843364, 2130968803, 2130968844,
                2130968907, 2130969030, 2130969064, 2130969124, 2130969381,
                2130969382, 2130969416, 2130969417, 2130969487, 2130969496,
                2130969641
        };
        styleableUpperD1 = new int[] {
                2130969219
        };
        styleableUpperE1 = new int[] {
                2130968871, 2130968872, 2130968873, 2130968874, 2130968875,
                2130968877, 2130968878, 2130968879, 2130968880, 2130968881
        };
        styleableUpperF1 = new int[] {
                16843087, 2130969430, 2130969435, 2130969436, 2130969437
        };
        // Indices 0 to 6 hold the unbroken run 2130968859 to 2130968865. Indices 7 to 10 hold
        // 2130969429, 2130969433, 2130969484 and 2130969485, the same four ids that close
        // styleableUpperT0 and styleableUpperP0.
        styleableUpperG1 = new int[] {
                2130968859, 2130968860, 2130968861, 2130968862, 2130968863,
                2130968864, 2130968865, 2130969429, 2130969433, 2130969484,
                2130969485
        };
        styleableUpperH1 = new int[] {
                2130968744, 2130968836, 2130969407
        };
        styleableUpperI1 = new int[] {
                16842766, 16842788, 16843078, 16843486, 16843487, 2130969032,
                2130969033, 2130969120, 2130969121, 2130969567, 2130969568,
                2130969569, 2130969570, 2130969571, 2130969575, 2130969576,
                2130969577, 2130969581, 2130969612, 2130969613, 2130969614,
                2130969616
        };
        styleableUpperJ1 = new int[] {
                2130969458, 2130969459, 2130969460
        };
        styleableUpperK1 = new int[] {
                16843039, 2130968608, 2130968627, 2130968649, 2130968652,
                2130968653, 2130968941, 2130969252
        };
        styleableUpperL1 = new int[] {
                16842930, 16843126, 16843131, 16843362, 2130969369
        };
        styleableUpperM1 = new int[] {
                16842960, 2130968850
        };
        styleableUpperN1 = new int[] {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533
        };
        styleableUpperO1 = new int[] {
                16843161
        };
        styleableUpperP1 = new int[] {
                2130968908
        };
        styleableUpperQ1 = new int[] {
                2130968673
        };
        styleableUpperR1 = new int[] {
                16843044, 16843045, 16843074, 2130969445, 2130969466, 2130969498,
                2130969499, 2130969501, 2130969572, 2130969573, 2130969574,
                2130969611, 2130969618, 2130969619
        };
        styleableUpperS1 = new int[] {
                2130969634
        };
        styleableUpperT1 = new int[] {
                16842754, 16842994, 16843087
        };
        // There are 26 entries from a run that skips one id. Index i holds 2130969502 + i for i up
        // to 22, where index 22 is 2130969524. Index 23 is 2130969526, because 2130969525 is
        // absent, and from there the offset is one greater.
        styleableUpperU1 = new int[] {
                2130969502, 2130969503, 2130969504, 2130969505, 2130969506,
                2130969507, 2130969508, 2130969509, 2130969510, 2130969511,
                2130969512, 2130969513, 2130969514, 2130969515, 2130969516,
                2130969517, 2130969518, 2130969519, 2130969520, 2130969521,
                2130969522, 2130969523, 2130969524, 2130969526, 2130969527,
                2130969528
        };
        // There are 16 entries. Index 11 holds 16844165, the highest lower-band value in the
        // class, and the upper-band ids follow it at indices 12 to 15.
        styleableUpperV1 = new int[] {
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
                2130969014, 2130969023, 2130969534, 2130969562
        };
        styleableUpperW1 = new int[] {
                2130969560
        };
        // There are 65 entries. Five lower-band ids fill indices 0 to 4. Indices 5 to 15 run
        // unbroken from 2130968688 to 2130968698, so index 15 is 2130968698, and index 16 jumps to
        // 2130968882.
        styleableUpperX1 = new int[] {
                16842766, 16842906, 16843039, 16843071, 16843088, 2130968688,
                2130968689, 2130968690, 2130968691, 2130968692, 2130968693,
                2130968694, 2130968695, 2130968696, 2130968697, 2130968698,
                2130968882, 2130968883, 2130968884, 2130968885, 2130968886,
                2130968887, 2130968946, 2130968947, 2130968948, 2130968949,
                2130968950, 2130968951, 2130968955, 2130968956, 2130968957,
                2130968958, 2130968959, 2130968960, 2130968961, 2130968965,
                2130969037, 2130969038, 2130969039, 2130969040, 2130969048,
                2130969049, 2130969050, 2130969051, 2130969329, 2130969330,
                2130969331, 2130969332, 2130969333, 2130969360, 2130969361,
                2130969362, 2130969371, 2130969372, 2130969373, 2130969429,
                2130969433, 2130969470, 2130969471, 2130969472, 2130969473,
                2130969474, 2130969493, 2130969494, 2130969495
        };
        styleableUpperY1 = new int[] {
                16842804, 2130968952, 2130968953
        };
        // There are 30 entries. The run 2130968853 to 2130968858 is shared with styleableLowerA
        // but starts at index 5 here instead of index 3 there, because two lower-band ids and two
        // other upper-band ids come earlier.
        styleableUpperZ1 = new int[] {
                16842927, 16843072, 2130968741, 2130968811, 2130968812,
                2130968853, 2130968854, 2130968855, 2130968856, 2130968857,
                2130968858, 2130969220, 2130969221, 2130969253, 2130969261,
                2130969297, 2130969298, 2130969369, 2130969488, 2130969490,
                2130969491, 2130969585, 2130969589, 2130969590, 2130969591,
                2130969592, 2130969593, 2130969594, 2130969595, 2130969596
        };
        styleableLowerA2 = new int[] {
                16842804, 16842965, 16842998, 16843071, 16843072, 16843087,
                2130968652
        };
        styleableLowerB2 = new int[] {
                2130969031, 2130969599
        };
        // All 11 entries are from the lower band and equal indices 1 to 11 of styleableLowerW0.
        styleableLowerC2 = new int[] {
                16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843770, 16843840
        };
        styleableLowerD2 = new int[] {
                16842960, 2130968640, 2130968846, 2130968847, 2130968937,
                2130969126, 2130969287, 2130969334, 2130969469, 2130969620,
                2130969622
        };
        styleableLowerE2 = new int[] {
                16843087, 2130969376, 2130969377, 2130969378
        };
        styleableLowerF2 = new int[] {
                2130968850, 2130969390, 2130969391, 2130969392, 2130969393
        };
        // Index 0 holds 16842752, the lowest value in any array of the class. The upper-band ids
        // start at index 2.
        styleableLowerG2 = new int[] {
                16842752, 16842970, 2130969320, 2130969323, 2130969564
        };
        styleableLowerH2 = new int[] {
                16842964, 2130968652, 2130968653
        };
        // A single-entry array: index 0 is the only valid position.
        styleableLowerI2 = new int[] {
                16842948
        };
        // This is the final assignment of the static initializer. Once it completes, all 166
        // fields are set, and the class is marked initialized, so later reads never run this block
        // again.
        styleableLowerJ2 = new int[] {
                16842960, 16842994, 16842995
        };
    }
}
