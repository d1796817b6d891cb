/*
 * Holds one server ad id per AdValueType number, each in a static field whose name is adIdForType
 * followed by that number. get builds that name and reads the field by reflection, so the fields
 * and the numbers are tied only by naming. Numbers without a field, such as 12, 13, 15, 23 to 26
 * or 70 to 72, have no slot. Adding a type therefore means adding a public static String with that
 * exact name.
 */
package com.draviza.mediation.models;

/**
 * Ad ids from the server, one per AdValueType ordinal N in adIdForTypeN (set by MediationManager).
 */
public class AdIdConfig {
    /**
     * Each slot starts null and stays null until assigned, so get cannot tell an unset slot from a
     * missing one.
     */
    public static String adIdForType1;
    public static String adIdForType2;
    public static String adIdForType3;
    public static String adIdForType4;
    public static String adIdForType5;
    public static String adIdForType6;
    public static String adIdForType7;
    public static String adIdForType8;
    public static String adIdForType9;
    public static String adIdForType10;
    public static String adIdForType11;
    public static String adIdForType14;
    public static String adIdForType16;
    public static String adIdForType17;
    public static String adIdForType18;
    public static String adIdForType19;
    public static String adIdForType20;
    public static String adIdForType21;
    public static String adIdForType22;
    public static String adIdForType27;
    public static String adIdForType28;
    public static String adIdForType29;
    public static String adIdForType30;
    public static String adIdForType31;
    public static String adIdForType32;
    public static String adIdForType33;
    public static String adIdForType34;
    public static String adIdForType35;
    public static String adIdForType36;
    public static String adIdForType37;
    public static String adIdForType38;
    public static String adIdForType39;
    public static String adIdForType40;
    public static String adIdForType41;
    public static String adIdForType42;
    public static String adIdForType43;
    public static String adIdForType44;
    public static String adIdForType45;
    public static String adIdForType46;
    public static String adIdForType47;
    public static String adIdForType48;
    public static String adIdForType49;
    public static String adIdForType50;
    public static String adIdForType51;
    public static String adIdForType52;
    public static String adIdForType53;
    public static String adIdForType54;
    public static String adIdForType55;
    public static String adIdForType56;
    public static String adIdForType57;
    public static String adIdForType58;
    public static String adIdForType59;
    public static String adIdForType60;
    public static String adIdForType61;
    public static String adIdForType62;
    public static String adIdForType63;
    public static String adIdForType64;
    public static String adIdForType65;
    public static String adIdForType66;
    public static String adIdForType67;
    public static String adIdForType68;
    public static String adIdForType69;
    public static String adIdForType73;
    public static String adIdForType74;
    public static String adIdForType75;
    public static String adIdForType76;
    public static String adIdForType77;
    public static String adIdForType78;
    public static String adIdForType79;
    public static String adIdForType80;
    public static String adIdForType81;
    public static String adIdForType82;
    public static String adIdForType83;
    public static String adIdForType84;
    public static String adIdForType85;
    public static String adIdForType86;
    public static String adIdForType87;
    public static String adIdForType88;
    public static String adIdForType89;
    public static String adIdForType90;
    public static String adIdForType91;
    public static String adIdForType92;
    public static String adIdForType93;
    public static String adIdForType94;
    public static String adIdForType95;
    public static String adIdForType96;

    /** The id stored for AdValueType ordinal n, or null when that type has no slot. */
    public static String get(int n) {
        try {
            // getField finds only public fields, and get(null) works because they are static;
            // get(5) reads adIdForType5, while get(12), get(0) or a negative number finds no
            // field.
            return (String) AdIdConfig.class.getField("adIdForType" + n).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
