/*
 * Gives an enum the stable integer id that EnumHasIdDataType stores for it.
 */
package br.com.evmevo.persistence.dao.ormlite;

public interface HasId {
    int getId();
}
