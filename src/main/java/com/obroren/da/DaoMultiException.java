package com.obroren.da;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

	/**
	 * Dao exception encapsulating multiple exceptions
	 * (e.g. if multiple clients are unreachable,
	 * each client would raise its own exception).
	 */

	public class DaoMultiException extends DaoException {
		List exceptions;

		/**
		 * Leaves the list null, so getExceptions returns null until addException is called.
		 */
		public DaoMultiException() {
		}

		/**
		 * The list must be non-empty; its first element becomes the cause.
		 */
		public DaoMultiException(List exceptions) {
			super((Exception) exceptions.get(0));
			this.exceptions = exceptions;
		}

		public void addException(Exception e) {
			if (exceptions == null) {
				exceptions = new ArrayList();
			}

			exceptions.add(e);
		}
		
		 /**
		  * Return list of exceptions. New list is NOT created.
		  */
		public List getExceptions () {
			return exceptions;
		}

		public String getSimplifiedMessage() {
			// A single exception gets no header line, and every message ends with a newline; two
			// errors give the header plus two lines.
			int n = exceptions == null ? 0 : exceptions.size();

			if (n == 0) {
				return "";
			}

			StringBuffer sb = new StringBuffer();
			
			if (n > 1) {
				sb.append("Multiple errors encountered:\n");
			}
			
			Iterator i = exceptions.iterator();

			while (i.hasNext()) {
				Exception e = (Exception) i.next();
				
				// Nested DaoExceptions, including other multi-exceptions, contribute their own
				// simplified text.
				if (e instanceof DaoException) {
				  DaoException de = (DaoException) e;
				  sb.append (de.getSimplifiedMessage());
				}
				else {
					sb.append (e.getMessage());
				}
				sb.append("\n");
			}

			return sb.toString();
		}

	}
