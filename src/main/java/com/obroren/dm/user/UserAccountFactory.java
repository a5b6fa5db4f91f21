/*
 * Builds user-account objects and AD objects from DTOs, reading each named property and failing
 * with MissingAttributeException when one is absent. Text values are cast to String and turned
 * into ints or booleans as needed, and one shared factory instance comes from getInstance.
 */
package com.obroren.dm.user;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.dm.ad.AD;
import com.obroren.transport.Property;

import java.util.Collection;

public class UserAccountFactory implements UserAccountConstantsIf {
    private static UserAccountFactory factory = null;   
    
    public static UserAccountFactory getInstance() {
        if (factory == null)
            factory = new UserAccountFactory();        
        return factory;
    }   
    
    /**
     * All nine properties are required and read in a fixed order, so the first missing one names
     * the exception; a value that is not a String throws ClassCastException.
     */
    public UserAccountImpl getUser(DTO dto) throws DataException {
        if (dto == null)
            throw new IllegalArgumentException( "null dto" );
        Property property = null;
                
        // Name
        property = dto.getProperty( "Name" );
        if (property == null)
            throw new MissingAttributeException( "Name" );
        String name = (String)property.getValue();
        
        // UserID
        property = dto.getProperty( "UserID" );
        if (property == null)
            throw new MissingAttributeException( "UserID" );
        String userID = (String)property.getValue();
        
        // OldPassword
        property = dto.getProperty( "OldPassword" );
        if (property == null)
            throw new MissingAttributeException( "OldPassword" );
        String oldPassword = (String)property.getValue();
        
        // NewPassword
        property = dto.getProperty( "NewPassword" );
        if (property == null)
            throw new MissingAttributeException( "NewPassword" );
        String newPassword = (String)property.getValue();
        
        // Role
        property = dto.getProperty( "Role" );
        if (property == null)
            throw new MissingAttributeException( "Role" );
        String role = (String)property.getValue();
        
        // Description
        property = dto.getProperty( "Description" );
        if (property == null)
            throw new MissingAttributeException( "Description" );
        String desc = (String)property.getValue();
        
        // Status
        property = dto.getProperty( "Status" );
        if (property == null)
            throw new MissingAttributeException( "Status" );
        String s = (String)property.getValue();
        // Status must hold decimal digits: "2" gives 2, while "x" throws NumberFormatException.
        int status = Integer.valueOf(s).intValue();
        
        // PromptChange
        property = dto.getProperty( "PromptChange" );
        if (property == null)
            throw new MissingAttributeException( "PromptChange" );
        s = (String)property.getValue();
        boolean promptChange = false;
        // Only the exact text "1" means true; "0", "true" or "yes" all give false.
        if (s.equals("1"))
            promptChange = true;
        
        // Locked
        property = dto.getProperty( "Locked" );
        if (property == null)
            throw new MissingAttributeException( "Locked" );
        s = (String)property.getValue();
        boolean locked = false;
        if (s.equals("1"))
            locked = true;
        
        // ADList
        Collection adList = null;
        AD homeAD = null;

        // PfAdmin
        boolean pfAdmin = false;

        // Construct user object
        return new UserAccountImpl(name, userID, newPassword, oldPassword, role, desc, status, promptChange, locked, adList, homeAD, pfAdmin);
    }

    /**
     * Builds a single AD from the lowercase keys "name", "id" and "active", unlike the capitalised
     * keys read by getUser.
     */
    public AD getADList(DTO dto) throws DataException {
        if (dto == null)
            throw new IllegalArgumentException( "null dto" );
        Property property = null;

        property = dto.getProperty( "name" );
        if (property == null)
            throw new MissingAttributeException( "name" );
        // Read through getStringValue instead of the String cast used for the other properties.
        String name = property.getStringValue();
        
        // id
        property = dto.getProperty( "id" );
        if (property == null)
            throw new MissingAttributeException( "id" );
        String s = (String)property.getValue();
        // The id must be decimal digits, or NumberFormatException is thrown.
        int id = Integer.valueOf(s).intValue();
        
        // active
        property = dto.getProperty( "active" );
        if (property == null)
            throw new MissingAttributeException( "active" );
        s = (String)property.getValue();
        boolean status = false;
        // As with the user flags, active is true only for the exact text "1".
        if (s.equals("1"))
            status = true;

        // Constructor order is name, id, then the active flag.
        return new AD(name, id ,status);
    }
}
