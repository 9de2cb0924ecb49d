package com.drarevio.mercury.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpannableStrings {
    /**
     * set color for keyword in text
     *
     * @param text        text
     * @param keyword     keyword
     * @param color       keyword color
     * @return the text with colored keyword, return empty SpannableString if text is empty
     */
    public static SpannableString colorKeyword(String text, String keyword, int color){
        if (TextUtils.isEmpty(text)){
            return new SpannableString("");
        }
        if (!TextUtils.isEmpty(keyword)) {
            SpannableString spannableString = new SpannableString(text);
            String textLowerCase = text.toLowerCase();
            String keywordLowerCase = keyword.toLowerCase();
            int offset = 0;
            while (offset < textLowerCase.length()) {
                offset = textLowerCase.indexOf(keywordLowerCase, offset);
                if (offset < 0) break;
                spannableString.setSpan(new ForegroundColorSpan(color), offset, offset + keywordLowerCase.length(), 0);
                offset += keywordLowerCase.length();
            }
            return spannableString;
        }
        return new SpannableString(text);
    }
    private SpannableStrings() {}
}
