package com.elrorio.inet.mft;

import java.util.regex.Pattern;

/** A file operation rule that names its files with a regular expression. */
public class RegularExpressionFileOperationRule extends FileOperationRule {
    private String pattern;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        Pattern.compile(pattern);
        this.pattern = pattern;
    }

    @Override
    public boolean matches(String fileName) {
        return pattern != null && Pattern.matches(pattern, fileName);
    }
}
