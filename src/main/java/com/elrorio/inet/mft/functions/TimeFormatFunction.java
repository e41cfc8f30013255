package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;
import com.elrorio.util.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats a time in milliseconds, or the current time, with a date pattern. */
public class TimeFormatFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        long time = arguments.length > 1 ? longOf(arguments[1]) : Clock.currentTimeMillis();
        return new SimpleDateFormat(stringOf(arguments[0])).format(new Date(time));
    }
}
