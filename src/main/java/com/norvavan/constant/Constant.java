/*
 * Holds dialog widths and heights in dp for three size tiers, with and without a title; the values
 * are public, static and non-final, so any code can reassign them at runtime.
 */
package com.norvavan.constant;

public class Constant {
    /**
     * 对话框尺寸（dp）
     */
    public static int DialogWithTitleW1 = 280;
    public static int DialogNoTitleW1 = 280;
    public static int DialogWithTitleH1 = 130;
    public static int DialogNoTitleH1 = 120;
    public static int DialogWithTitleW2 = 280;
    public static int DialogNoTitleW2 = 280;
    public static int DialogWithTitleH2 = 140;
    public static int DialogNoTitleH2 = 130;
    public static int DialogWithTitleW3 = 280;
    public static int DialogNoTitleW3 = 280;
    public static int DialogWithTitleH3 = 160;
    public static int DialogNoTitleH3 = 150;

}
