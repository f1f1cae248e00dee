package com.huawei.music.common.core.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.huawei.music.common.core.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for String operations.
 */
public final class StringUtils
{
    private static final String TAG = "StringUtils";

    /**
     * Read once from the system property when the class loads.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * The backslash must stay first: it is escaped before the others, so the backslashes added for
     * later characters are not doubled again.
     */
    private static final String[] REGEX_SPECIAL_CHARS = new String[] {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
    private static final String[] CHINESE_NUMERALS = new String[] {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    /**
     * A line break followed by one or more empty or whitespace-only lines, e.g. "a\n\n  \nb". A
     * single line break does not match.
     */
    private static final Pattern BLANK_LINE_PATTERN = Pattern.compile("(\r?\n(\\s*\r?\n)+)");

    /**
     * Returns a spannable string that highlights the keywords.
     */
    public static SpannableString highlightKeywords(int colorRes, String target, List<String> keywords)
    {
        // An empty target gives an empty span. Null or empty keywords give the target with no
        // spans.
        if (StringUtils.isEmptyChars(target))
        {
            return new SpannableString("");
        }

        if (ArrayUtils.isEmpty(keywords))
        {
            return new SpannableString(target);
        }

        SpannableString spannableString = new SpannableString(target);
        List<String> existSearchTitle = new ArrayList<>();
        for (String item : keywords)
        {
            if (!target.contains(item) || TextUtils.isEmpty(item))
            {
                continue;
            }

            // Repeated keywords are skipped, so the same ranges do not get a second color span.
            if (existSearchTitle.contains(item))
            {
                continue;
            }
            try
            {
                existSearchTitle.add(item);
                // Escaping makes the keyword match literally, e.g. "c++" becomes "c\+\+".
                Pattern pattern = Pattern.compile(escapeRegex(item));
                Matcher matcher = pattern.matcher(spannableString);
                while (matcher.find())
                {
                    int start = matcher.start();
                    int end = matcher.end();
                    SpannableUtils.setSpanSafely(spannableString, new ForegroundColorSpan(colorRes), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            catch (Exception e)
            {
                AppLogger.errorWithThrowable(TAG, "matcherSearchTitle:", e);
            }
        }
        existSearchTitle.clear();
        return spannableString;
    }

    /**
     * Create a string chain.
     */
    public static StringChain createStringChain()
    {
        return createStringBuilderChain("");
    }

    /**
     * Returns the substring from the "from" index.
     */
    public static String substringFrom(String str, int from)
    {
        return com.huawei.secure.android.common.util.c.a(str, from);
    }

    /**
     * Returns the substring from the "from" index to the "to" index.
     */
    public static String substringRange(String str, int from, int to)
    {
        return com.huawei.secure.android.common.util.c.a(str, from, to);
    }

    /**
     * Replace all occurrences of the specified substring in a string with another substring.
     */
    public static String replaceSafely(String baseStr, CharSequence oldStr, CharSequence newStr)
    {
        // Any null argument returns baseStr unchanged, which may itself be null.
        if (baseStr == null || oldStr == null || newStr == null)
        {
            return baseStr;
        }

        String newBaseStr = baseStr;
        try
        {
            newBaseStr = baseStr.replace(oldStr, newStr);
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(TAG, "replace failed:", e);
        }
        return newBaseStr;
    }

    /**
     * Returns the formatted string using the specified format string and arguments.
     */
    public static String formatString(String format, Object... args)
    {
        // A fixed locale keeps digits and decimal marks stable, e.g. "%.1f" of 1.5 is always
        // "1.5", never "1,5".
        return String.format(Locale.ENGLISH, format, args);
    }

    /**
     * Returns a new String that contains the characters currently contained in the character sequence
     * beginning at the specified index through to the end of the sequence.
     */
    public static String substringFromBuffer(StringBuffer stringBuffer, int index)
    {
        // An index equal to the length gives "". A negative index or one past the end also returns
        // "" instead of throwing.
        if (stringBuffer == null || stringBuffer.length() < index || index < 0)
        {
            return "";
        }
        try
        {
            return stringBuffer.substring(index);
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(TAG, "substring exception: ", e);
            return "";
        }
    }

    /**
     * Returns an array of string parts joined together.
     */
    public static String joinStrings(String[] args)
    {
        if (args == null || args.length == 0)
        {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String arg : args)
        {
            // A null element is appended as the text "null".
            stringBuilder.append(arg);
        }

        return stringBuilder.toString();
    }

    /**
     * Returns a list of strings containing substrings obtained by jointly matching strings between start and end.
     */
    public static List<String> findAllBetween(String source, String start, String end)
    {
        List<String> dataList = new ArrayList<>();
        // start and end are used as raw regex, so their metacharacters act as regex. The lazy
        // group takes the shortest match, e.g. "<a>x</a><a>y</a>" with "<a>" and "</a>" gives
        // ["x", "y"]. '.' does not cross line breaks.
        String patternStr = start + "(.*?)" + end;
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(source);

        while (m.find())
        {
            String s = m.group(1);
            if (s == null || s.contains(start) || s.contains(end))
            {
                continue;
            }
            dataList.add(s);
        }

        return dataList;
    }

    /**
     * Returns whether the str is blank.
     */
    public static boolean isBlank(String str)
    {
        // trim drops every char up to ' ', so whitespace-only strings count as blank.
        return str == null || str.length() == 0 || "".equals(str.trim());
    }

    /**
     * Determine whether a string starts with a specified string.
     */
    public static boolean startsWithSafe(String str, String prefix)
    {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    /**
     * Obtain the string length, or -1 for null.
     */
    public static int lengthOf(CharSequence charSequence)
    {
        // -1 keeps null distinct from an empty sequence, which gives 0.
        return charSequence == null ? -1 : charSequence.length();
    }

    /**
     * Returns a copy of this character sequence with leading and trailing whitespace omitted.
     */
    public static String trimSafe(String str)
    {
        if (str == null)
        {
            return "";
        }
        return str.trim();
    }

    /**
     * Determine whether a string ends with a specified string.
     */
    public static boolean endsWithSafe(String str, String suffix)
    {
        return str != null && suffix != null && str.endsWith(suffix);
    }

    /**
     * Determines whether the specified string is empty or null.
     */
    public static boolean isEmptyChars(CharSequence chars)
    {
        return chars == null || chars.length() == 0;
    }

    public static int safeLength(CharSequence chars)
    {
        return lengthOf(chars);
    }

    public static String nullToEmpty(String string)
    {
        return string == null ? "" : string;
    }

    /**
     * Compare whether the checked objects are the same.
     */
    public static boolean equalsSafe(String str, String compare)
    {
        // A null str is never equal, not even to a null compare.
        return (str != null) && str.equals(compare);
    }

    public static String trimOrEmpty(String string)
    {
        return string == null ? "" : string.trim();
    }

    public static boolean equalsIgnoreCaseSafe(String str, String compare)
    {
        return str != null && str.equalsIgnoreCase(compare);
    }

    public static String toUpperCaseSafe(String str) {
        // Null and empty input are returned as is, so null stays null. The fixed locale keeps case
        // mapping the same on every device.
        return isEmptyChars(str) ? str : str.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Returns the number as a string by removing all non-numeric characters.
     */
    public static String extractDigits(String digitStr) {
        // Null or empty input returns "1", not "". Input without digits returns "", e.g. "12ab3"
        // gives "123" and "ab" gives "".
        if (isEmptyChars(digitStr)) {
            return "1";
        }

        return Pattern.compile("[^0-9]").matcher(digitStr).replaceAll("").trim();
    }

    /**
     * Compare whether both parties are equal and not empty.
     */
    public static boolean equalsNonEmpty(String str, String compare)
    {
        return !(isEmptyChars(str)) && str.equals(compare);
    }

    /**
     * Escapes the special characters of regular expressions in the string.
     */
    public static String escapeRegex(String regex)
    {
        String tempRegex = regex;
        if (!TextUtils.isEmpty(regex))
        {
            for (String input : REGEX_SPECIAL_CHARS)
            {
                if (regex.contains(input))
                {
                    tempRegex = StringUtils.replaceSafely(tempRegex, input, "\\" + input);
                }
            }
        }
        return tempRegex;
    }

    /**
     * Compare whether the string is empty or equal.
     */
    public static boolean emptyArgOrEqual(String str, String compare)
    {
        // An empty compare matches anything. An empty str matches only an empty compare.
        if (TextUtils.isEmpty(compare))
        {
            return true;
        }
        else if (!TextUtils.isEmpty(str))
        {
            return str.equals(compare);
        }
        return false;
    }

    /**
     * Compare whether both strings are empty or equal.
     */
    public static boolean bothEmptyOrEqual(String str, String compare)
    {
        // null and "" both count as empty, so (null, "") is true.
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(compare))
        {
            return true;
        }
        else if (!TextUtils.isEmpty(str))
        {
            return str.equals(compare);
        }
        return false;
    }

    /**
     * Modify the newline character to a targeted newline character (when there is no content in the current line,
     * the consecutive newline is directly modified to a newline character)
     */
    public static String normalizeNewlines(String input)
    {
        return input == null ? "" : BLANK_LINE_PATTERN.matcher(input).replaceAll("\r\n");
    }

    /**
     * Compare whether the strings are empty or equal.
     */
    public static boolean eitherEmptyOrEqual(String str, String compare)
    {
        // Returns true as soon as either side is null or empty.
        if (TextUtils.isEmpty(str))
        {
            return true;
        }
        else if (TextUtils.isEmpty(compare))
        {
            return true;
        }
        else if (!TextUtils.isEmpty(str))
        {
            return str.equals(compare);
        }
        return false;
    }

    /**
     * Returns an empty string when the string is null or empty, otherwise the string is returned directly.
     */
    public static String emptyIfBlank(String str) {
        return isEmptyChars(str) ? "" : str;
    }

    /**
     * Split strings as arrays based on symbols.
     **/
    public static String[] splitSafe(String str, String regex)
    {
        // Null or empty input gives an empty array. If the separator is absent, the input comes
        // back as one element without a split. String.split drops trailing empty parts, e.g.
        // "a:b:" gives ["a", "b"].
        if (isEmptyChars(str) || isEmptyChars(regex))
        {
            return new String[0];
        }
        else if (!str.contains(regex))
        {
            return new String[] {str};
        }
        return str.split(Pattern.quote(regex));
    }

    public static String toLowerCaseSafe(String str) {
        return isEmptyChars(str) ? str : str.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Compare strings and return 0 if both are null. If one is null, return -1 or 1.
     */
    public static int compareNullSafe(String str, String compare)
    {
        // null sorts before every non-null string.
        if (str == null && compare == null)
        {
            return 0;
        }
        else if (str == null)
        {
            return -1;
        }
        else if (compare == null)
        {
            return 1;
        }
        return str.compareTo(compare);
    }

    /**
     * use when lots of string operation is needed.
     */
    public static StringChain createStringBuilderChain(final String baseString)
    {
        // The chain changes its own state and returns itself from each step, so one instance must
        // not be shared across threads.
        return new StringChain()
        {
            private String sc;
            {
                this.sc = baseString;
            }

            @Override
            public final StringChain truncate(int from)
            {
                this.sc = substringFrom(this.sc, from);
                return this;
            }

            @Override
            public final StringChain replace(CharSequence oldChar, CharSequence newChar)
            {
                this.sc = replaceSafely(this.sc, oldChar, newChar);
                return this;
            }

            @Override
            public final StringChain append(String str)
            {
                if (str != null)
                {
                    // value() turns a null base into "" before the append. build() still returns
                    // null when the base was null and nothing was appended.
                    this.sc = this.value().concat(str);
                }
                return this;
            }

            @Override
            public final String build()
            {
                return this.sc;
            }

            public final String value()
            {
                return this.sc == null ? "" : this.sc;
            }

            @Override
            public final String toString()
            {
                return this.value();
            }
        };
    }

    /**
     * Truncate strings that exceed the length limit.
     */
    public static String truncateByBytes(String content)
    {
        // Strings of 40 chars or fewer are returned without counting bytes.
        if (TextUtils.isEmpty(content))
        {
            return content;
        }
        char[] charArray = content.toCharArray();
        int length = charArray.length;
        int minLength = 40;
        if (length <= minLength)
        {
            return content;
        }

        int maxSumLen = 80;
        int oneCharLength;
        int nowLengthSum = 0;

        for (int i = 0; i < charArray.length; i++)
        {
            // Bytes are counted per char in CharsetUtils.DEFAULT_CHARSET. The string is cut just
            // before the char that pushes the total past 80, e.g. with 3 bytes per char the 27th
            // char reaches 81, so 26 chars are kept.
            oneCharLength =
                String.valueOf(charArray[i]).getBytes(CharsetUtils.DEFAULT_CHARSET).length;
            nowLengthSum += oneCharLength;

            if (nowLengthSum > maxSumLen)
            {
                return substringRange(content, 0, i);
            }
        }
        return content;
    }

    /**
     * Split the character set through the custom regular expression string.
     */
    public static ArrayList<String> splitToList(String oldStr, String split)
    {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(oldStr) || TextUtils.isEmpty(split))
        {
            return list;
        }

        // oldStr and split are both non-empty here. A result that is a single empty element is
        // still turned into an empty list.
        String[] array = oldStr.split(split);
        if (array.length == 1 && TextUtils.isEmpty(array[0]))
        {
            return list;
        }

        Collections.addAll(list, array);
        return list;
    }

    /**
     * Returns an empty string when the string is null, otherwise the string is returned directly.
     */
    public static String nullSafeString(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * Returns the default string when the string is null or empty, or an empty string when both are.
     */
    public static String defaultIfEmpty(String str, String defaultStr) {
        // An empty str and an empty default both give "", never null.
        String value = isEmptyChars(str) ? defaultStr : str;
        return isEmptyChars(value) ? "" : value;
    }

    /**
     * Parses a size string ending with a unit symbol (b|k|m|g|t) into a size in bytes.
     *
     * @param sizeStr the string size, may have ambiguity（such as MB and mb)
     * @return the true size (byte)
     */
    public static long parseSizeToBytes(String sizeStr)
    {
        if (isEmptyChars(sizeStr))
        {
            return 0;
        }
        // The last char picks the multiplier. Results are computed in float, so large sizes lose
        // precision before the cast to long.
        char unit = sizeStr.charAt(sizeStr.length() - 1);
        float size = NumberUtils.parseFloat(substringRange(sizeStr, 0, sizeStr.length() - 1), 0);
        float result;
        switch (unit)
        {
            case 'G':
            case 'g':
                result = size * 1024 * 1024 * 1024;
                break;
            case 'M':
            case 'm':
                result = size * 1024 * 1024;
                break;
            case 'T':
            case 't':
                result = size * 1024 * 1024 * 1024 * 1024;
                break;
            case 'K':
            case 'k':
                result = size * 1024;
                break;
            case 'B':
            case 'b':
                result = size;
                break;
            default:
                // A string whose last char is not a unit letter is parsed whole as a long, e.g.
                // "2048" gives 2048. Parse failures give 0.
                return NumberUtils.parseLong(sizeStr, 0);
        }
        return (long) result;
    }

    /**
     * Returns whether the str contains the searchStr.
     */
    public static boolean containsSafe(String str, String searchStr)
    {
        return str != null && searchStr != null && str.contains(searchStr);
    }

    /**
     * A chain of string operations whose result is returned by build.
     */
    public static boolean isEmpty(CharSequence chars)
    {
        return isEmptyChars(chars);
    }

    public static boolean isEqual(String str, String compare)
    {
        return equalsSafe(str, compare);
    }

    public static String[] split(String str, String regex)
    {
        return splitSafe(str, regex);
    }

    public static String trim(String str)
    {
        return trimSafe(str);
    }

    public static boolean endsWith(String str, String suffix)
    {
        return endsWithSafe(str, suffix);
    }

    public static StringChain chain(String baseString)
    {
        return createStringBuilderChain(baseString);
    }

    public interface StringChain
    {
        /**
         * Truncate this.sc to the specified index to the end of the sequence.
         */
        StringChain truncate(int from);

        /**
         * Replace all occurrences of the specified character in this.sc with another character.
         */
        StringChain replace(CharSequence oldChar, CharSequence newChar);

        /**
         * Append the passed substring to this.sc, if the substring isn't null.
         * Otherwise do nothing.
         */
        StringChain append(String str);

        /**
         * Build and returns the appended string as a string.
         */
        String build();

        default StringChain substring(int from)
        {
            return truncate(from);
        }

        default String get()
        {
            return build();
        }
    }
}
