package com.obroren.web.zoning;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The strings of zoning: labels, titles, tooltips and messages, read once from
 * ProgramResource.properties beside this class. The images of zoning are loaded relative to this
 * class, from its images folder.
 */
public class ProgramResource extends ResourceBundle
{
    private static ProgramResource instance = null;

    private Properties strings = new Properties();

    private ProgramResource()
    {
        InputStream in = ProgramResource.class.getResourceAsStream("ProgramResource.properties");
        if (in == null)
        {
            throw new MissingResourceException("ProgramResource.properties not found",
                    ProgramResource.class.getName(), "");
        }
        try
        {
            strings.load(in);
        }
        catch (IOException e)
        {
            throw new MissingResourceException("ProgramResource.properties unreadable: " + e.getMessage(),
                    ProgramResource.class.getName(), "");
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Returns the shared bundle, loading it on the first call after start or dispose.
     */
    public static synchronized ProgramResource getBundle()
    {
        if (instance == null)
        {
            instance = new ProgramResource();
        }
        return instance;
    }

    /**
     * Releases the shared bundle; the next getBundle loads it again.
     */
    public void dispose()
    {
        synchronized (ProgramResource.class)
        {
            if (instance == this)
            {
                instance = null;
            }
        }
    }

    protected Object handleGetObject(String key)
    {
        return strings.getProperty(key);
    }

    public Enumeration<String> getKeys()
    {
        return (Enumeration<String>) strings.propertyNames();
    }
}
