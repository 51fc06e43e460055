package br.com.evmevo.persistence.widget.shared;

/**
 * Implemented by items that expose a string id as an int, not the text itself.
 */
public interface HasStringId {

    /**
     * Gets string id.
     *
     * @return the string id
     */
    int getStringId();

}
