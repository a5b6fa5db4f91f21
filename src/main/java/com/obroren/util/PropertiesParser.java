package com.obroren.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Reads a page of property sets: each "--BEGIN ..." ... "--END ..." block of key=value lines
 * gives one Properties. A page without any block is one set as a whole.
 */
public class PropertiesParser
{
	private static final String BEGIN = "--BEGIN";
	private static final String END = "--END";

	private List sets = new ArrayList();

	/**
	 * Reads the whole stream; the caller closes it.
	 */
	public PropertiesParser(InputStream is) throws IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
		StringBuffer all = new StringBuffer();
		StringBuffer block = null;
		String line;
		while ((line = br.readLine()) != null)
		{
			all.append(line).append('\n');
			String s = line.trim();
			if (s.startsWith(BEGIN))
			{
				block = new StringBuffer();
			}
			else if (s.startsWith(END))
			{
				if (block != null)
				{
					sets.add(load(block.toString()));
				}
				block = null;
			}
			else if (block != null)
			{
				block.append(line).append('\n');
			}
		}
		if (sets.isEmpty())
		{
			sets.add(load(all.toString()));
		}
	}

	private static Properties load(String text) throws IOException
	{
		Properties p = new Properties();
		p.load(new StringReader(text));
		return p;
	}

	/**
	 * The Properties of each set in page order.
	 */
	public Iterator iterator()
	{
		return sets.iterator();
	}
}
