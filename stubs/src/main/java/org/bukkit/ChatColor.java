package org.bukkit;

/**
 * Stand-in for the game server's API: only the colour code translation the plug-in calls.
 */
public final class ChatColor {

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    private ChatColor() {
    }

    /**
     * Turns altColorChar followed by a colour or format code character into '§' and that
     * character. Any other altColorChar is left alone.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00A7';
            }
        }
        return new String(chars);
    }
}
