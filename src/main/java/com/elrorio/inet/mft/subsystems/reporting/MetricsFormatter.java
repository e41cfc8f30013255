package com.elrorio.inet.mft.subsystems.reporting;

import com.elrorio.util.BaseVisitor;

/** Renders metrics it visits into a report document. */
public interface MetricsFormatter extends BaseVisitor {
}
