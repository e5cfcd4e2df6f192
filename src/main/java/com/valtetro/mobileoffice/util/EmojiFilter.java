/*
 * Strips emoji-range code points from a string and keeps every other character; null passes
 * through as null.
 */
package com.valtetro.mobileoffice.util;

/**
 * 过滤字符串中的emoji表情
 */
public class EmojiFilter {

    /**
     * 去掉emoji，只保留其他语言字符
     * @param source
     * @return String
     */
    public static String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            // Steps by code point, not by char, so a surrogate pair is tested and kept or dropped
            // as one unit: "a" followed by U+1F600 and "b" gives "ab".
            int codePoint = source.codePointAt(i);
            if (!isEmojiCharacter(codePoint)) {
                buf.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return buf.toString();
    }

    /**
     * 是否为emoji（辅助平面字符、杂项符号、装饰符号、变体选择符、零宽连接符）
     */
    private static boolean isEmojiCharacter(int codePoint) {
        // Every code point from 0x10000 up counts, so all supplementary-plane characters are
        // removed, not only emoji.
        return codePoint >= 0x10000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D
                || codePoint == 0x20E3;
    }
}
