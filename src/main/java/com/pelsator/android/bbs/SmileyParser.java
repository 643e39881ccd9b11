/*
 * Turns smiley codes in text into inline images. The constructor reads the code strings from a
 * resource array, pairs them by index with smileyIcons into a map and compiles one alternation
 * regex of all the codes; replaceSmileys then spans each match with its icon. The map and pattern
 * must be built after smileyTexts is loaded, as the constructor does.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmileyParser {

    /** Context as a handle. */
    private Context context;

    /** Smiley text definitions. */
    private String[] smileyTexts;

    /** Smiley map. */
    private HashMap smileyMap;

    /** Smiley patterns. */
    private Pattern smileyPattern;

    /** Smiley icon resources. */
    public static final int[] smileyIcons = new int[] {
            R.drawable.smiley_sk01, R.drawable.smiley_sk02,
            R.drawable.smiley_sk03, R.drawable.smiley_sk04,
            R.drawable.smiley_sk05, R.drawable.smiley_sk06,
            R.drawable.smiley_sk07, R.drawable.smiley_sk08,
            R.drawable.smiley_sk09, R.drawable.smiley_sk10,
			R.drawable.smiley_sk11, R.drawable.smiley_sk12,
            R.drawable.smiley_sk13, R.drawable.smiley_sk14,
            R.drawable.smiley_sk15, R.drawable.smiley_sk16,
            R.drawable.smiley_sk17, R.drawable.smiley_sk18,
            R.drawable.smiley_sk19, R.drawable.smiley_sk20,

			R.drawable.smiley_smile, R.drawable.smiley_sad,
            R.drawable.smiley_biggrin, R.drawable.smiley_cry,
            R.drawable.smiley_huffy, R.drawable.smiley_shocked,
            R.drawable.smiley_tongue, R.drawable.smiley_shy,
            R.drawable.smiley_titter, R.drawable.smiley_sweat,
			R.drawable.smiley_mad, R.drawable.smiley_lol,
            R.drawable.smiley_loveliness, R.drawable.smiley_funk,
            R.drawable.smiley_curse, R.drawable.smiley_dizzy,
            R.drawable.smiley_shutup, R.drawable.smiley_sleepy,
            R.drawable.smiley_hug, R.drawable.smiley_victory,
            R.drawable.smiley_time, R.drawable.smiley_kiss,
            R.drawable.smiley_handshake, R.drawable.smiley_call,

			R.drawable.smiley_g01, R.drawable.smiley_g02,
            R.drawable.smiley_g03, R.drawable.smiley_g04,
            R.drawable.smiley_g05, R.drawable.smiley_g06,
            R.drawable.smiley_g07, R.drawable.smiley_g08,
            R.drawable.smiley_g09, R.drawable.smiley_g10,
            R.drawable.smiley_g11, R.drawable.smiley_g12,
            R.drawable.smiley_g13, R.drawable.smiley_g14,
            R.drawable.smiley_g15, R.drawable.smiley_g16,
            R.drawable.smiley_g17, R.drawable.smiley_g18,
            R.drawable.smiley_g19, R.drawable.smiley_g20,
            R.drawable.smiley_g21, R.drawable.smiley_g22,
            R.drawable.smiley_g23, R.drawable.smiley_g24,

			R.drawable.smiley_m01, R.drawable.smiley_m02,
            R.drawable.smiley_m03, R.drawable.smiley_m04,
            R.drawable.smiley_m05, R.drawable.smiley_m06,
            R.drawable.smiley_m07, R.drawable.smiley_m08,
            R.drawable.smiley_m09, R.drawable.smiley_m10,
            R.drawable.smiley_m11, R.drawable.smiley_m12,
            R.drawable.smiley_m13, R.drawable.smiley_m14,
            R.drawable.smiley_m15, R.drawable.smiley_m16
    };

    /** 
     * Constructor.
     * @param ctx Context.
     */
    public SmileyParser(final Context ctx) {
        this.context = ctx;
        // default_smiley_texts must list the codes in the same order as smileyIcons and with the
        // same count, 84, since entry i of one pairs with entry i of the other.
        smileyTexts = this.context.getResources()
            .getStringArray(R.array.default_smiley_texts);
        smileyMap = buildSmileyMap();
        smileyPattern = buildSmileyPattern();
    }

    /**
     * Build smiley map.
     * @return HashMap Smiley map.
     */
    private HashMap buildSmileyMap() {
        // A length mismatch throws at construction rather than pairing codes with the wrong icons;
        // since smileyIcons is not empty, this also rules out an empty text array reaching
        // buildSmileyPattern.
        if (smileyIcons.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        HashMap iconMap = new HashMap(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            // A code listed twice keeps the icon of its last occurrence.
            iconMap.put(smileyTexts[i], smileyIcons[i]);
        }
        return iconMap;
    }

    /** 
     * Build smiley pattern.
     * @return Pattern Smiley pattern.
     */
    private Pattern buildSmileyPattern() {
        // The capacity is only a starting hint; the builder grows as needed.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s: smileyTexts) {
            // Quoting makes codes such as ":)" match literally instead of as regex syntax.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replaces the trailing "|" with ")", e.g. codes ":)" and ":(" give (\Q:)\E|\Q:(\E).
        patternString.replace(patternString.length() - 1,
            patternString.length(), ")");
        // Alternatives are tried left to right, so where a code is a prefix of a later one at the
        // same position, the earlier, shorter code matches.
        return Pattern.compile(patternString.toString());
    }

    /** 
     * Call this to replace smiley tags in string with spanned graphics.
     * @param text The text in which to replace smileys.
     * @return CharSequence Original text with the appropriate image spans.
     */
    public final CharSequence replaceSmileys(final CharSequence text) {
        // Matching runs on the original text while spans go on this copy; both share the same
        // indices.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = smileyPattern.matcher(text);
        while (matcher.find()) {
            // Every match is a key in smileyMap because the pattern is built from the same
            // strings; the value is unboxed to a resource id.
            int resId = (Integer) smileyMap.get(matcher.group());
            // The code characters stay in the text, and the ImageSpan draws the icon over that
            // range.
            builder.setSpan(new ImageSpan(this.context, resId), matcher.start(),
                matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
