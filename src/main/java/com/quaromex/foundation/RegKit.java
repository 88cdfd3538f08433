package com.quaromex.foundation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression helpers.
 */
public class RegKit {

    /** The first part of content that the expression matches, or null when nothing matches. */
    public static String match(String content, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(content);
        return matcher.find() ? matcher.group() : null;
    }
}
