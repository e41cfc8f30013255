package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.util.VisitorException;

/** Renders a labelled series of values as an HTML chart. */
public interface ChartFormatter {

    String format(String[] labels, double[] values) throws VisitorException;
}
