package com.obroren.web.newperf;

/**
 * Constants shared by the performance monitor classes, which implement this interface; the
 * code names none of them.
 */
public interface PerfConstants {
}
