package com.obroren.dm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

/**
 *
 * A Stubbing utility class that can be used to stub out
 * AbstractRefresher implementations and to set a flag for error generation
 * for a particular AbstractRefresher method.
 *
 * Classes and methods are identified by their fully qualified names.
 * A method is stubbed if it is in the stubbed method lists, or if its class
 * is in the stubbed class lists; methods and classes marked as real are
 * never stubbed.
 *
 * This class defines two kinds of methods; one is to check
 * contains in the stubbed lists and the other is to add instances to the lists.
 * Since the data structures for this class are static, there will be a single
 * copy of the various lists for the entire product.
 *
 */
public class StubUtil {

	/**
	 * Static, so every caller in the process shares these lists; contains is a linear scan.
	 */
	static private Collection m_stubbedClasses = new ArrayList();
	static private Collection m_realClasses = new ArrayList();
	static private Collection m_stubbedMethods = new ArrayList();
	static private Collection m_realMethods = new ArrayList();

	//key is method name, value is boolean flag
	static private HashMap m_methodsWithError;


	static private final String[] STUBBED_CLASSES = {"", ""};

	static private final String[] STUBBED_METHODS = {"", ""};

	static private final String[] REAL_METHODS = {"", ""};


	static private HashMap METHODS_WITH_ERROR;
	static {
		 METHODS_WITH_ERROR = new HashMap();
		METHODS_WITH_ERROR.put("", "");
	}

	static {
		m_methodsWithError = new HashMap();
	}


	/**
	* Tells whether the given method is stubbed
	* @param methodName fully qualified method name
	* @return true if the method is stubbed
	*/
	static public boolean isStubbed(String methodName) {
		// Precedence: real method, then stubbed method, then real class, then stubbed class;
		// anything unmatched is real. For example, after addStubbedClass("a.B"), "a.B.m" is
		// stubbed unless "a.B.m" was added as real.
		Collection realMethods = Arrays.asList(REAL_METHODS);
		if (m_realMethods.contains(methodName) || realMethods.contains(methodName)) {
			return false;
		} else {

			Collection stubbedMethods = Arrays.asList(STUBBED_METHODS);
			if (m_stubbedMethods.contains(methodName) || stubbedMethods.contains(methodName)) {
				return true;
			}
		}

		// The class is the text before the last dot, so the name must contain a dot, or substring
		// throws StringIndexOutOfBoundsException.
		int ind = methodName.lastIndexOf(".");
		String className = methodName.substring(0, ind);

		if (m_realClasses.contains(className)) {
			return false;
		}

		Collection stubbedClasses = Arrays.asList(STUBBED_CLASSES);
		if (m_stubbedClasses.contains(className) || stubbedClasses.contains(className)) {
			return true;
		}

		return false;
	}

	/**
	 * This method returns the flag regarding generation of erroneous data
	 * @param methodName fully qualified method name
	 * @return true if the method should generate erroneous data
	 */
	public static boolean shouldIntroduceError(String methodName) {
		// Flags set at runtime take priority over the built-in table, so a false flag here
		// overrides a built-in entry.
		Boolean shouldIntroduceError = (Boolean)m_methodsWithError.get(methodName);

		if (shouldIntroduceError != null)
			return shouldIntroduceError.booleanValue();
		else
		{
			Object obj1 = METHODS_WITH_ERROR.get(methodName);
			if (obj1 != null)
				return true;
			else
				return false;
		}
	}

	static public void addRealClass(String className) {
		if (!m_realClasses.contains(className)) {
			m_realClasses.add(className);
		}
	}

	static public void addStubbedClass(String className) {
		if (!m_stubbedClasses.contains(className)) {
			m_stubbedClasses.add(className);
		}
	}

	/**
	 * Moves the method from the real list to the stubbed list, so the latest call wins; the error
	 * flag is replaced every time.
	 */
	static public void addStubbedMethod(String methodName, boolean introduceError) {
		if (!m_stubbedMethods.contains(methodName)) {
			m_stubbedMethods.add(methodName);
		}

		if(m_realMethods.contains(methodName))
		{
			m_realMethods.remove(methodName);
		}
		m_methodsWithError.put(methodName, new Boolean(introduceError));
	}

	/**
	 * Mirror of addStubbedMethod: moves the method to the real list and replaces its error flag.
	 */
	static public void addRealMethod(String methodName, boolean introduceError) {
		if (!m_realMethods.contains(methodName)) {
			m_realMethods.add(methodName);
		}

		if(m_stubbedMethods.contains(methodName))
		{
			m_stubbedMethods.remove(methodName);
		}

		m_methodsWithError.put(methodName, new Boolean(introduceError));
	}

}
