// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The colours are this stand-in's own choice.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] LIBERTY_COLORS = {0xFF4F86C6, 0xFF7FB7BE, 0xFFD3C0CD, 0xFF2E5077, 0xFF9DB4C0};
    public static final int[] VORDIPLOM_COLORS = {0xFFE8C547, 0xFF9BC45A, 0xFFE07A5F, 0xFF81B2D9, 0xFFC08BC7};
    public static final int[] COLORFUL_COLORS = {0xFFD1495B, 0xFFEDAE49, 0xFF00798C, 0xFF30638E, 0xFF66A182};
    public static final int[] JOYFUL_COLORS = {0xFFF4A259, 0xFF8CB369, 0xFFF4E285, 0xFFBC4B51, 0xFF5B8E7D};
    public static final int[] MATERIAL_COLORS = {0xFF3A9E8F, 0xFFE3B23C, 0xFFD8634A, 0xFF6A72B8};

    public static int getHoloBlue() {
        return 0xFF1E88D8;
    }
}
