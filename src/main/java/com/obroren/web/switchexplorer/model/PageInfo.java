/*
 * Holds a page's text with its IP and page name; setData appends rather than replaces, and getData
 * returns the live buffer.
 */
package com.obroren.web.switchexplorer.model;

public class PageInfo 
{
	private String ipAddress;
	private String pageName;
	private StringBuffer page = new StringBuffer();
	
	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String i) {
		ipAddress = i;
	}
	
	public String getPageName() {
			return pageName;
	}

	public void setPageName(String p) {
			pageName = p;
	}

	public StringBuffer getData() {
			return page;
	}

	public void setData(String d) {
			page.append(d);
	}

}
