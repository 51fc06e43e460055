package br.com.evmevo.persistence.widget.shared;

/**
 * The interface Valued.
 *
 * @param <T> generic value.
 */
public interface Valued<T> {

    /**
     * Gets value.
     *
     * @return the value.
     */
    T getValue();

    /**
     * Sets value.
     *
     * @param value the value.
     */
    void setValue(T value);

    /**
     * The listener is typed by the same T as getValue and setValue.
     */
    void setOnValueChangedListener(OnValueChangedListener<T> listener);

    interface OnValueChangedListener<T> {

        void onValueChanged(T value);

    }

}
