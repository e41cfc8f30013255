/*
 * Counts the plain files directly inside the directory named by the first argument whose whole
 * name matches the regular expression given second; subdirectories are neither counted nor
 * entered.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

import java.io.File;
import java.util.regex.Pattern;

/** Counts the files of a directory whose names match a regular expression. */
public class GetFileCountMatchingRegexFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        Pattern pattern = Pattern.compile(stringOf(arguments[1]));
        File[] files = new File(stringOf(arguments[0])).listFiles();
        int count = 0;
        // listFiles returns null when the path is not a readable directory, so the count then
        // stays 0.
        if (files != null)
            for (File file : files)
                if (file.isFile() && pattern.matcher(file.getName()).matches())
                    count++;
        return count;
    }
}
