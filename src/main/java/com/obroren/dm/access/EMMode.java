package com.obroren.dm.access;

/**
 * Modes of the switch (element manager modes) that change what the GUI offers: the interop
 * modes, a non-primary FCS switch, and Web Tools without the EGM license. The constants of this
 * class are those of Type.
 */
public final class EMMode
{
    /**
     * One mode.
     */
    public static final class Type
    {
        public static final Type OpenFabric = new Type("OpenFabric", "Open Fabric");
        public static final Type McDATAFabric = new Type("McDATAFabric", "McDATA Fabric");
        public static final Type McDATAOpenFabric = new Type("McDATAOpenFabric", "McDATA Open Fabric");
        public static final Type NonPrimaryFCS = new Type("NonPrimaryFCS", "Non-Primary FCS");
        public static final Type WTWithoutEGMLicense = new Type("WTWithoutEGMLicense", "Web Tools without EGM License");

        public static final Type[] all = { OpenFabric, McDATAFabric, McDATAOpenFabric, NonPrimaryFCS,
                                           WTWithoutEGMLicense };

        private final String name;
        private final String displayName;

        private Type(String name, String displayName)
        {
            this.name = name;
            this.displayName = displayName;
        }

        public String getName()
        {
            return name;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public String toString()
        {
            return name;
        }
    }

    public static final Type OpenFabric = Type.OpenFabric;
    public static final Type McDATAFabric = Type.McDATAFabric;
    public static final Type McDATAOpenFabric = Type.McDATAOpenFabric;
    public static final Type NonPrimaryFCS = Type.NonPrimaryFCS;
    public static final Type WTWithoutEGMLicense = Type.WTWithoutEGMLicense;

    private EMMode()
    {
    }
}
