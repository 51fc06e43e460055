/*
 * Lets a widget accept a mask string through setMask.
 */
package br.com.evmevo.persistence.widget.shared;

public interface Maskable {

    void setMask(String mask);
}
