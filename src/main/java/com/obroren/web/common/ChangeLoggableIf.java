package com.obroren.web.common;

/**
 * A document whose attribute changes can be written to the change log.
 */
public interface ChangeLoggableIf {

	/**
	 * The label of the attribute at the index.
	 */
	public String getAttributeLabel(int index);

	/**
	 * Describes the change of the attribute at the index from oldV to newV, worded as done when
	 * afterCommit is true.
	 */
	public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit);
}
