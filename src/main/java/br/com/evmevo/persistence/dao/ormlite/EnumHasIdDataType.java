/*
 * OrmLite persister that stores an enum implementing HasId as an INTEGER column holding getId(),
 * rather than the enum's name or ordinal. makeConfigObject builds an id-to-constant map once per
 * field, and sqlArgToJava and resultStringToJava use that map to turn stored ids back into
 * constants.
 */
package br.com.evmevo.persistence.dao.ormlite;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseEnumType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class EnumHasIdDataType extends BaseEnumType {

    private final static EnumHasIdDataType singleton = new EnumHasIdDataType();

    public static EnumHasIdDataType getSingleton() {
        return singleton;
    }

    private EnumHasIdDataType() {
        // No associated classes are given, so OrmLite never picks this type by itself; a field
        // must name it explicitly.
        super(SqlType.INTEGER, new Class[0]);
    }

    protected EnumHasIdDataType(SqlType sqlType, Class<?>[] classes) {
        super(sqlType, classes);
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) {
        // A field's default value must be written as the numeric id, for example "3"; non-numeric
        // text throws NumberFormatException.
        return Integer.parseInt(defaultStr);
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int dbColumnPos) throws SQLException {
        return results.getInt(dbColumnPos);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int field) throws SQLException {
        if (fieldType == null)
            return sqlArg;
        Integer id = (Integer) sqlArg;
        @SuppressWarnings("unchecked")
        Map<Integer, Enum<?>> map = (Map<Integer, Enum<?>>) fieldType.getDataTypeConfigObj();
        Enum<?> enumVal = map == null ? null : map.get(id);
        // When the id has no constant, BaseEnumType.enumVal falls back to the field's configured
        // unknown enum value.
        return enumVal(fieldType, id, enumVal, fieldType.getUnknownEnumVal());
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaValue) {
        // An enum that does not implement HasId fails here with ClassCastException.
        return ((HasId) javaValue).getId();
    }

    @Override
    public Object makeConfigObject(FieldType fieldType) throws SQLException {
        Map<Integer, Enum<?>> map = new HashMap<Integer, Enum<?>>();
        Enum<?>[] enums = (Enum<?>[]) fieldType.getType().getEnumConstants();
        if (enums == null)
            throw new SQLException("Field " + fieldType + " improperly configured as type " + this);
        for (Enum<?> enumVal : enums) {
            // Constants sharing an id overwrite each other: if A and B both return 1, B comes
            // later, so reading 1 yields B.
            map.put(((HasId) enumVal).getId(), enumVal);
        }
        return map;
    }

    @Override
    public Object resultStringToJava(FieldType fieldType, String dbStr, int columnPos) throws SQLException {
        // A string column value such as "2" is parsed and then mapped exactly as an Integer
        // argument would be.
        Integer id = Integer.parseInt(dbStr);
        return sqlArgToJava(fieldType, id, columnPos);
    }

    @Override
    public Class<?> getPrimaryClass() {
        return int.class;
    }

    @Override
    public boolean isEscapedValue() {
        // Values are plain integers, so they are written into SQL without quoting.
        return false;
    }

}
