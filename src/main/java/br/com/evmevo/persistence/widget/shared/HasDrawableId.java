package br.com.evmevo.persistence.widget.shared;

/**
 * Implemented by items that expose a drawable id as an int.
 */
public interface HasDrawableId {

    /**
     * Gets drawable id.
     *
     * @return the drawable id
     */
    int getDrawableId();

}
