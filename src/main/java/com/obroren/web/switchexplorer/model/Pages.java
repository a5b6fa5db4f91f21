/*
 * Parses a stream of marked pages into a map keyed by IP address; all the parsing happens once, in
 * the constructor. readPages scans for lines starting with PAGE_START. getPageHeader takes the
 * third and fourth space-separated tokens of that line as the IP and page name. getPageData reads
 * on through the same shared BufferedReader field, consuming lines up to and including the
 * PAGE_END line. Each finished page is stored as a PageInfo under its IP, and getPage looks it up
 * later.
 */
package com.obroren.web.switchexplorer.model;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Pages {
    
    /**
     * Maps each IP string to its PageInfo; a later page with the same IP replaces the earlier
     * entry.
     */
    private Hashtable pages = new Hashtable();
    private BufferedReader reader;
    
    public static final String PAGE_START = "--BEGIN PAGE";
    public static final String PAGE_END = "--END PAGE";
					
    public Pages(Reader reader) {
		readPages(reader);
    }
    
    /**
     * Returns null when no page was read for this IP.
     */
    public StringBuffer getPage(String ip) {
        PageInfo pageInfo=(PageInfo) pages.get(ip);
        if(pageInfo!=null)
            return pageInfo.getData();
        return null;
    }
    
    private void getPageHeader(String input, StringBuffer ip, StringBuffer page) {
    	StringTokenizer tokens = new StringTokenizer(input, " ", false);
    	
    	// A header with fewer than four tokens throws here and the exception is swallowed, so ip
    	// and page keep whatever tokens were found and may stay empty.
    	try {
    		tokens.nextToken(); // token is "--BEGIN"
    		tokens.nextToken(); // token is "PAGE"
    		ip.append(tokens.nextToken());
	        page.append(tokens.nextToken());
    	
    	} catch (NoSuchElementException nsee) {
    	}
    }
    
    private void getPageData(StringBuffer data) {
        String input;
        
		try {
			// Must use the reader field set in readPages, so that the lines this method consumes
			// are not seen again by the outer loop.
			input = reader.readLine();
			
			// skip header lines up to the first blank line
			while (input != null && input.length() != 0) {
				input = reader.readLine();
			}
			
			// The blank separator line is still in input at this point, so it is appended as a
			// newline: for lines "X: y", "", "<p>", "--END PAGE" the data is "\n<p>\n"; if the
			// stream ends first, everything read so far is kept.
			while ((input != null) && (input.startsWith(PAGE_END) == false)) {
			    data.append(input);
			    data.append("\n");
				input = reader.readLine();
			}
		} catch (IOException e) {
		}
    }
    
    private void readPages(Reader reader) {
    	StringBuffer ip = new StringBuffer();
        StringBuffer document = new StringBuffer();
        StringBuffer data = new StringBuffer();
        PageInfo page = null;
        
        try {
            this.reader = new BufferedReader(reader);
            String input = this.reader.readLine();
            
            while (input != null) {
                // check if page starts with "--BEGIN PAGE"
        		if (input.startsWith(PAGE_START) == true) {
                    // The ip and document buffers are reused across pages, so they are cleared
                    // before each header is parsed.
                    ip.setLength(0);
                    document.setLength(0);
                    getPageHeader(input, ip, document);
                    
                    data = new StringBuffer();
                    getPageData(data);
                    
                    String temp = data.toString();
                    page = new PageInfo();
                    page.setIpAddress(ip.toString());
                    page.setPageName(document.toString());
                    page.setData(temp);
                    pages.put(ip.toString(), page);
                }
                
                input = this.reader.readLine();
            }
        } catch (FileNotFoundException e) {
        	System.out.println("C:\\java\\redirect.html not found");
        } catch (Exception e) {
        	e.printStackTrace();
        	System.out.println("Exception");
        }
    }
    
    public static void main(String[] args) {
    }
    
}
