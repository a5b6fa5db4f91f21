/*
 * Defines the fixed set of operation codes as ObrorenEnum constants. Each constant pairs an
 * integer code and a string name with three flags: whether it acts on a whole class, whether it
 * acts on a single instance, and whether the response must name the target class. getOpCode finds
 * a code by its name through a map. getOpcodes and getSupportedEnums both return one shared array
 * of all codes. The constants, the array and the map are all built once when the class is
 * initialised.
 */
package com.obroren.da;

import java.util.HashMap;

/**
 * Operation codes.
 */
public class OpCode extends ObrorenEnum
{

    /**
     * Integer codes 0 to 12, all distinct; each constant below passes its value to the superclass
     * as both of the first two arguments.
     */
    public static final int CREATE_INSTANCE_VALUE                   = 0;
    public static final int GET_INSTANCE_VALUE                      = 1;
    public static final int SET_INSTANCE_VALUE                      = 2;
    public static final int DELETE_INSTANCE_VALUE                   = 3;
    public static final int RENAME_INSTANCE_VALUE                   = 4;
    public static final int ENUMERATE_INSTANCE_KEYS_VALUE = 5;
    public static final int ENUMERATE_INSTANCES_VALUE               = 6;
    public static final int ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE= 7;
    public static final int ENUMERATE_ASSOCIATED_INSTANCES_VALUE    = 8;
    public static final int CREATE_ASSOCIATED_INSTANCES_VALUE       = 9;
    public static final int DELETE_ASSOCIATED_INSTANCES_VALUE       = 10;
    public static final int MULTI_OPCODE_VALUE                      = 11;
    public static final int ENUMERATE_SELECTED_INSTANCES_VALUE      = 12;

    /**
     * Keys for getOpCode, matched by exact case: "GetInstance" finds GET_INSTANCE, but
     * "getinstance" gives null.
     */
    public static final String CREATE_INSTANCE_STRING                    = "CreateInstance";
    public static final String GET_INSTANCE_STRING                       = "GetInstance";
    public static final String SET_INSTANCE_STRING                       = "SetInstance";
    public static final String DELETE_INSTANCE_STRING                    = "DeleteInstance";
    public static final String RENAME_INSTANCE_STRING                    = "RenameInstance";
    public static final String ENUMERATE_INSTANCE_KEYS_STRING            = "EnumerateInstanceKeys";
    public static final String ENUMERATE_INSTANCES_STRING                = "EnumerateInstances";
    public static final String ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING = "EnumerateAssociatedInstanceKeys";
    public static final String ENUMERATE_ASSOCIATED_INSTANCES_STRING     = "EnumerateAssociatedInstances";
    public static final String CREATE_ASSOCIATED_INSTANCES_STRING        = "CreateAssociatedInstances";
    public static final String DELETE_ASSOCIATED_INSTANCES_STRING        = "DeleteAssociatedInstances";
    /**
     * getOpCode("MultiCode") returns MULTI_OPCODE; the name does not match the constant's
     * spelling.
     */
    public static final String MULTI_OPCODE_STRING                       = "MultiCode";
    public static final String ENUMERATE_SELECTED_INSTANCES_STRING       = "EnumerateSelectedInstances";
      

    /**
     * Flags are classOpCode, singleInstanceOpCode, targetClassNeededInResponse. The five
     * single-instance operations and ENUMERATE_SELECTED_INSTANCE_OPCODE set the last two. The two
     * plain enumerations set only the first, the four associated-instance operations set only the
     * third, and MULTI_OPCODE sets none.
     */
    public static final OpCode CREATE_INSTANCE                    = new OpCode(CREATE_INSTANCE_VALUE,                    CREATE_INSTANCE_STRING,                    false, true,  true);
    public static final OpCode GET_INSTANCE                       = new OpCode(GET_INSTANCE_VALUE,                       GET_INSTANCE_STRING,                       false, true,  true);
    public static final OpCode SET_INSTANCE                       = new OpCode(SET_INSTANCE_VALUE,                       SET_INSTANCE_STRING,                       false, true,  true);
    public static final OpCode DELETE_INSTANCE                    = new OpCode(DELETE_INSTANCE_VALUE,                    DELETE_INSTANCE_STRING,                    false, true,  true);
    public static final OpCode RENAME_INSTANCE                    = new OpCode(RENAME_INSTANCE_VALUE,                    RENAME_INSTANCE_STRING,                    false, true,  true);
    public static final OpCode ENUMERATE_INSTANCE_KEYS            = new OpCode(ENUMERATE_INSTANCE_KEYS_VALUE,            ENUMERATE_INSTANCE_KEYS_STRING,            true,  false, false);
    public static final OpCode ENUMERATE_INSTANCES                = new OpCode(ENUMERATE_INSTANCES_VALUE,                ENUMERATE_INSTANCES_STRING,                true,  false, false);
    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCE_KEYS = new OpCode(ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE, ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING, false, false, true);
    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES     = new OpCode(ENUMERATE_ASSOCIATED_INSTANCES_VALUE,     ENUMERATE_ASSOCIATED_INSTANCES_STRING,     false, false, true);
    public static final OpCode CREATE_ASSOCIATED_INSTANCES        = new OpCode(CREATE_ASSOCIATED_INSTANCES_VALUE,        CREATE_ASSOCIATED_INSTANCES_STRING,        false, false, true);
    public static final OpCode DELETE_ASSOCIATED_INSTANCES        = new OpCode(DELETE_ASSOCIATED_INSTANCES_VALUE,        DELETE_ASSOCIATED_INSTANCES_STRING,        false, false, true);
    public static final OpCode MULTI_OPCODE                       = new OpCode(MULTI_OPCODE_VALUE,                       MULTI_OPCODE_STRING,                       false, false, false);      
    public static final OpCode ENUMERATE_SELECTED_INSTANCE_OPCODE = new OpCode(ENUMERATE_SELECTED_INSTANCES_VALUE,       ENUMERATE_SELECTED_INSTANCES_STRING,       false, true,  true);

    /**
     * Set once by the constructor and never changed, since there are no setters.
     */
    private boolean classOpCode;
    private boolean singleInstanceOpcode;
    private boolean targetClassNeededInResponse;

    /**
     * Private, so the thirteen constants above are the only instances.
     */
    private OpCode(int ordinal, String stringValue, boolean classOpCode, boolean singleInstanceOpCode, boolean targetClassNeededInResponse)
    {
        super(ordinal, ordinal, stringValue);

        this.classOpCode          = classOpCode;
        this.singleInstanceOpcode = singleInstanceOpCode;
        this.targetClassNeededInResponse = targetClassNeededInResponse;
    }

    /**
     * Declared after the constants because static initialisers run in textual order; placed above
     * them, it would hold nulls. Its order is not the numeric order: ENUMERATE_INSTANCES (6) comes
     * before ENUMERATE_INSTANCE_KEYS (5), so a code value cannot be used as an index into this
     * array.
     */
    private static final OpCode opcodes[] =
    {
        CREATE_INSTANCE,
        GET_INSTANCE,
        SET_INSTANCE,
        DELETE_INSTANCE,
        RENAME_INSTANCE,
        ENUMERATE_INSTANCES,
        ENUMERATE_INSTANCE_KEYS,
        ENUMERATE_ASSOCIATED_INSTANCES,
        ENUMERATE_ASSOCIATED_INSTANCE_KEYS,
        CREATE_ASSOCIATED_INSTANCES,
        DELETE_ASSOCIATED_INSTANCES, 
        MULTI_OPCODE,
        ENUMERATE_SELECTED_INSTANCE_OPCODE
    };

    /**
     * Raw map from name string to OpCode, filled once by the static block below with all thirteen
     * codes.
     */
    private static final HashMap map = new HashMap(); 
    static {
       map.put(CREATE_INSTANCE_STRING, CREATE_INSTANCE);
       map.put(GET_INSTANCE_STRING, GET_INSTANCE);
       map.put(SET_INSTANCE_STRING, SET_INSTANCE);
       map.put(DELETE_INSTANCE_STRING, DELETE_INSTANCE);
       map.put(RENAME_INSTANCE_STRING, RENAME_INSTANCE);
       map.put(ENUMERATE_INSTANCE_KEYS_STRING, ENUMERATE_INSTANCE_KEYS);
       map.put(ENUMERATE_INSTANCES_STRING, ENUMERATE_INSTANCES);
       map.put(ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING, ENUMERATE_ASSOCIATED_INSTANCE_KEYS);
       map.put(ENUMERATE_ASSOCIATED_INSTANCES_STRING, ENUMERATE_ASSOCIATED_INSTANCES);
       map.put(CREATE_ASSOCIATED_INSTANCES_STRING, CREATE_ASSOCIATED_INSTANCES);
       map.put(DELETE_ASSOCIATED_INSTANCES_STRING, DELETE_ASSOCIATED_INSTANCES);
       map.put(MULTI_OPCODE_STRING, MULTI_OPCODE);
       map.put(ENUMERATE_SELECTED_INSTANCES_STRING, ENUMERATE_SELECTED_INSTANCE_OPCODE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ObrorenEnum[] getSupportedEnums()
    {
        // Returns the shared array itself, so a change to one of its elements is seen by every
        // later caller.
        return opcodes;
    }

    /**
     * Returns the op codes.
     *
     * @return an array of opcodes currently defined
     */
    public static OpCode[] getOpcodes()
    {
        // Same array as getSupportedEnums, typed as OpCode[].
        return opcodes;
    }

    /**
     * Answers whether the opcode is a class opcode (applies to the entire class)
     * or object opcode.
     *
     * @return class opcode or object opcode
     */
    public boolean isClassOpcode()
    {
        return classOpCode;
    }

    /**
     * Answers whether the opcode applies to a single instance.
     *
     * @return single instance opcode
     */
    public boolean isSingleInstanceOpcode()
    {
        return singleInstanceOpcode;
    }

    /**
     * Answers whether the class name is needed in the response.
     *
     * @return class name is needed in the response
     */
    public boolean isTargetClassNeededInResponse()
    {
        return targetClassNeededInResponse;
    }
    

    public static OpCode getOpCode(String opcode) {
       // Returns null for an unknown name or a null argument, because no null key is stored. The
       // cast cannot fail, since the map holds only OpCode values.
       return (OpCode) map.get(opcode);
    }
}
