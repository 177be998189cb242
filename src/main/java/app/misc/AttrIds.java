/*
 * Holds three public static int arrays of six, eight and ten values, each in ascending order. The
 * second and third are runs of consecutive values. A caller that indexes them by position would
 * see meanings shift if entries were inserted or reordered.
 */
package app.misc;

public final class AttrIds {
    public static final int[] ATTRS_PRIMARY = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843173,
            16843233,
    };

    public static final int[] ATTRS_SECONDARY = {
            2130968696,
            2130968697,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968702,
            2130968703,
    };

    public static final int[] ATTRS_TERTIARY = {
            2130968899,
            2130968900,
            2130968901,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
    };
}
