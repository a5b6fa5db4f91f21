/*
 * Holds one file-like element of a USB device (its type, name, path, size, file type and creation
 * date) as a domain object. The factory builds an instance from a DTO through the constructor and
 * setters. getKey joins type and name into one string, toString adds size, file type and date
 * after that key, and compareTo orders elements by the text toString produces.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;

import java.util.Date;

/**
 * USB DeviceElement Implementation. 
 */
public class USBDeviceElementImpl extends DomainObject implements USBDeviceElement, Comparable
{
    // Element Type Firmware|Config
	private String elementType;
    // Element Name
    private String name;
    // Element Size
    private long size;
    // Element File Type
    private String fileType;
    // creation Date
    private Date creationDate;
    private String path;
    
	/**
	 * Labels and separators used only to build the getKey and toString text. They are not the DTO
	 * property names the factory reads.
	 */
	private static final String ELEMENTTYPE = "elementType";
	private static final String ELEMENTNAME = "elementName";
    private static final String SIZE = "size";
    private static final String FILETYPE = "fileType";
    private static final String CREATIONDATE = "creationDate";
    private static final char EQUAL = '=';
    private static final char COMA = ',';
    
    /**
     * Element type values a caller may compare against; the constructor and setElementType do not
     * check elementType against them.
     */
    public static final String FIRMWARE = "firmware";
    public static final String CONFIG = "config";
    public static final String FIRMWAREKEY = "firmwarekey";
    
    /**
     * Sets only the two parts of the key. Size stays 0, and path, file type and date stay null
     * until their setters run.
     */
    public USBDeviceElementImpl(String elementType, String name)
    {
        this.elementType = elementType;
        this.name = name;     
    }

    /**
     * @return Returns the fileType.
     */
    public String getFileType() {
        return fileType;
    }
    /**
     * @param fileType The fileType to set.
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
    
    /** @return Returns the deviceElement type (firmware|config) */
    public String getElementType() {
		return elementType;
	}
    
    public void setElementType(String elementType) {
		this.elementType = elementType;
	}
    
    /** @return Returns the creationDate */
    public Date getCreationDate() {
        return creationDate;
    }
    
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * @return Returns the deviceElement path.
     */
	public String getPath() {
		return path;
	}

	public void setPath(String elementPath) {
		this.path = elementPath;
	}
	
	public String toString() {
		// Starts from getKey, then appends the other fields with no separator after the key. For
		// example, type config, name a.cfg and size 12 give text beginning
		// elementType=configelementName=a.cfgsize=12,fileType=. A null date prints as null.
		StringBuffer buffer = new StringBuffer((String) getKey());
		buffer.append(SIZE).append(EQUAL).append(getSize()).append(COMA);
		buffer.append(FILETYPE).append(EQUAL).append(getFileType());
		buffer.append(COMA).append(CREATIONDATE).append(EQUAL)
				.append(getCreationDate());
		return buffer.toString();
	}
	
	public int compareTo(Object obj)
    {
		// Any object that is not a USBDeviceElement sorts before this one. Otherwise the result is
		// the lexical order of the two toString texts, so every field that toString prints takes
		// part in the order.
		USBDeviceElement usbDeviceElementToCompare = null;
		try {
			usbDeviceElementToCompare = (USBDeviceElement)obj;
		} catch (ClassCastException e) {
			return -1;
		}
		return this.toString().compareTo(usbDeviceElementToCompare.toString());
    }
	
    public void addError(ErrorInfo errorInfo)
    {
    	super.addError(errorInfo);
    }

	public Object getKey() {
        // Type and name are joined directly, so firmware and img.bin give
        // elementType=firmwareelementName=img.bin.
        StringBuffer key = new StringBuffer();
        key.append(ELEMENTTYPE).append(EQUAL).append(getElementType())
        	.append(ELEMENTNAME).append(EQUAL).append(getName());
	    return key.toString();
	}
	
	public void updateFrom(DomainObjectI domainObject) {
		
	}

	public String toChecksumString() {
		return null;
	}
}
