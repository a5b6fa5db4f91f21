package com.obroren.web.common;

/**
 * Marks the classes of the document framework (Doc, DocClient, DocPanel) that work with the
 * switch's pages.
 */
public interface SwitchConstantsIf {
}
