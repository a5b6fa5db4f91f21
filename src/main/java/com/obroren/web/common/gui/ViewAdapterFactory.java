package com.obroren.web.common.gui;

import com.obroren.wtcommon.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Creates ViewAdapter instances from class names listed in ViewAdapter.properties, one per
 * identification key.
 */
public class ViewAdapterFactory
{
    private static    ViewAdapterFactory  m_instance         = null;
    private           Properties          m_properties       = null;
    private static    String              PROPERTIES_FILE_PATH = "ViewAdapter.properties";


    // this is a Singleton.
    public static ViewAdapterFactory getInstance()
    {
        if( m_instance == null )
            m_instance = new ViewAdapterFactory();

        return m_instance;
    }

    /**
     * Returns a ViewAdapter instance bound to the given model
     * @param  vaIdentificationKey identification key to reqeuest
     *         specific type of view Adapter.
     * @param  model the model to set on the view adapter
     *
     * @return the ViewAdapter, or null if it could not be created
     */
    public ViewAdapter getViewAdapter( String vaIdentificationKey, Object model )
    {
        ViewAdapter viewAdapter = null;
        try
        {
            String viewAdapterName = m_properties.getProperty( vaIdentificationKey );
            // A missing key gives a null name, which fails at trim(). That failure, like any load,
            // instantiation or cast error, is caught, and the caller gets null.
            viewAdapter   = (ViewAdapter)Class.forName( viewAdapterName.trim()).newInstance();
            viewAdapter.setModel( model );
        }
        catch( Exception e )
        {
            Debug.printTrace( e );
        }

        return viewAdapter;
    }

    private ViewAdapterFactory()
    {
        loadPropertiesFile();
    }

    private void loadPropertiesFile()
    {
        InputStream is = null;
        try
        {
            // The path has no leading slash, so it resolves in this class's package.
            is = getClass().getResourceAsStream( PROPERTIES_FILE_PATH );
            m_properties = new Properties();
            m_properties.load( is );
        }
        catch( IOException e )
        {
            Debug.printTrace( e );
        }
        finally
        {
            if( is != null )
            {
                try
                {
                    is.close();
                }
                catch( IOException e )
                {
                    Debug.printTrace( e );
                }
            }
        }
    }

    public static void clearInstance()
    {
        // The next getInstance() builds a new instance and rereads the properties.
        m_instance = null;
    }

}
