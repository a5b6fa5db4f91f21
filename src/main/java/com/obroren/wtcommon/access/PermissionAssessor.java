package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;

/**
 * Computes the permission of an entity for a user role within a context.
 */
public interface PermissionAssessor
{
    public UIPermission assess( ContextAwareEntity entity, UserRole role, Context context );
}
