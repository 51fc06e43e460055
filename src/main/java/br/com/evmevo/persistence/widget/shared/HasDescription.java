package br.com.evmevo.persistence.widget.shared;

/**
 * Implemented by items that expose a text description.
 */
public interface HasDescription {

    /**
     * Gets description.
     *
     * @return the description
     */
    String getDescription();

}
